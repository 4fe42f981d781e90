/*
 * Assessment pattern for a customer, with merge fields naming a second customer assessed together
 * with it; each side has code, name and organization, and the code lists allow batch lookups.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

import java.util.List;

/**
 * 客户考核方式
 */
@Data
public class CustomerCheckPatternReqDto {

    private Long id;

    /** 考核方式 CheckPatternTypeEnum */
    private Integer patternType;

    private String customerCode;

    private String customerName;

    private Long orgId;

    private String mergeCustomerCode;

    private String mergeCustomerName;

    private Long mergeOrgId;

    /** 按客户编码查询(含被合并客户) */
    private List<String> customerCodes;

    /** 合并考核的客户编码 */
    private List<String> mergeCustomerCodes;
}
