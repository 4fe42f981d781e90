/*
 * Returned assessment pattern, carrying the single-value fields of CustomerCheckPatternReqDto but
 * not its code lists.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

/**
 * 客户考核方式
 */
@Data
public class CustomerCheckPatternRespDto {

    private Long id;

    private Integer patternType;

    private String customerCode;

    private String customerName;

    private Long orgId;

    private String mergeCustomerCode;

    private String mergeCustomerName;

    private Long mergeOrgId;
}
