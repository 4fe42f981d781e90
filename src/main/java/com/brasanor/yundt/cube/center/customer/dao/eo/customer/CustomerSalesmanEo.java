/*
 * Entity for cs_customer_salesman, holding a salesman's name, job number, phone and org id.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_salesman")
public class CustomerSalesmanEo extends BaseEo {

    private String name;

    private String jobNumber;

    private String phone;

    private Long orgId;
}
