/*
 * Entity for cs_employee_region, linking an employee id to a region code under a merchant id.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 人员管辖区域
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_employee_region")
public class EmployeeRegionEo extends BaseEo {

    private Long employeeId;

    private String regionCode;

    private Long merchantId;

    /**
     * Static factory with the same effect as the no-argument constructor.
     */
    public static EmployeeRegionEo newInstance() {
        return new EmployeeRegionEo();
    }
}
