package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户、业务员关联关系
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_r_customer_salesman")
public class CsRCustomerSalesmanEo extends BaseEo {

    private Long customerId;

    private Long salesmanId;

    private Long orgId;
}
