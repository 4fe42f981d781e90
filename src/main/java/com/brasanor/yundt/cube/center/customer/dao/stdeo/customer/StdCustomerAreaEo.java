/*
 * Entity for a customer area: a code, a name and the code of its parent area, on top of BaseEo.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户区域（标准字段）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StdCustomerAreaEo extends BaseEo {

    private String code;

    private String name;

    private String parentCode;
}
