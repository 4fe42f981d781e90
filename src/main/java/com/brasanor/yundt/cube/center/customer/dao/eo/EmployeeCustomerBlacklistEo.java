/*
 * Entity for cs_employee_customer_blacklist, linking an employee id and a customer id under a
 * merchant id.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导购员与客户黑名单
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_employee_customer_blacklist")
public class EmployeeCustomerBlacklistEo extends BaseEo {

    private Long employeeId;

    private Long customerId;

    private Long merchantId;

    /**
     * Static factory with the same effect as the no-argument constructor.
     */
    public static EmployeeCustomerBlacklistEo newInstance() {
        return new EmployeeCustomerBlacklistEo();
    }
}
