/*
 * Entity for cs_customer_check_pattern. Each row pairs a customer code, name and org id with the
 * merged customer's code, name and org id, plus an Integer pattern type.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 客户考核方式: 合并考核时每个被合并客户一行
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_customer_check_pattern")
public class CustomerCheckPatternEo extends BaseEo {

    private Integer patternType;

    private String customerCode;

    private String customerName;

    private Long orgId;

    private String mergeCustomerCode;

    private String mergeCustomerName;

    private Long mergeOrgId;
}
