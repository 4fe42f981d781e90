/*
 * Request body for the credit-code customer lookup endpoint.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

/**
 * 按统一社会信用代码和客户类型查询客户
 */
@Data
public class FindCustomerByCreditReqDto {

    private String socialCreditNum;

    /** 客户类型编码 */
    private Integer customerType;
}
