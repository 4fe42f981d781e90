/*
 * Maps the fields of StdCustomerAreaEo to the cs_customer_area table without adding any of its
 * own.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerAreaEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_area")
public class CustomerAreaEo extends StdCustomerAreaEo {
}
