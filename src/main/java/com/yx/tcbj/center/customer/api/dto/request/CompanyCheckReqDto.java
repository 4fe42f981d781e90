/*
 * Two-field request body used by the store check query endpoint.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

/**
 * 按企业名称、统一社会信用代码校验药店
 */
@Data
public class CompanyCheckReqDto {

    private String companyName;

    private String creditCode;
}
