package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户、业务员关联关系：与客户数据层的 RCustomerSalesmanEo 同一张表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_r_customer_salesman")
public class CsRCustomerSalesmanEo extends RCustomerSalesmanEo {
}
