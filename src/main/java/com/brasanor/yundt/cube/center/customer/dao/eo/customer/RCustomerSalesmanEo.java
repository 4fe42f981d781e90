/*
 * Entity for cs_r_customer_salesman, linking a customer id to a salesman id within an org.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_r_customer_salesman")
public class RCustomerSalesmanEo extends BaseEo {

    private Long customerId;

    private Long salesmanId;

    private Long orgId;
}
