/*
 * Entity for cs_employee_customer. EmployeeCustomerMapper counts its non-deleted rows per
 * employeeId, optionally narrowed to one merchantId.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导购员与可见客户绑定
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_employee_customer")
public class EmployeeCustomerEo extends BaseEo {

    private Long employeeId;

    private Long customerId;

    private Long merchantId;
}
