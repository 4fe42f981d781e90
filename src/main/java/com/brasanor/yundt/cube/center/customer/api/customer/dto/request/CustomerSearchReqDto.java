/*
 * Filter fields for a customer search, mirroring CustomerReqDto's core fields plus ifCertification
 * to select by certification flag.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import lombok.Data;

@Data
public class CustomerSearchReqDto {

    private String code;

    private String name;

    private Integer type;

    private Long statusId;

    private Long merchantId;

    private Long orgInfoId;

    private String creditCode;

    private Integer ifCertification;
}
