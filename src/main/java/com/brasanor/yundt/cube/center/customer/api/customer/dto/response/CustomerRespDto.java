/*
 * Full customer view: the CustomerReqDto fields plus the certification flag, creation and update
 * timestamps, and region names.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import java.util.Date;
import lombok.Data;

@Data
public class CustomerRespDto {

    private Long id;

    private Long tenantId;

    private Long instanceId;

    private String code;

    private String name;

    private Integer type;

    private Long statusId;

    private Long merchantId;

    private Long orgInfoId;

    private String thirdPartyId;

    private String thirdParentPartyId;

    private String creditCode;

    private Integer ifCertification;

    private Long userId;

    /**
     * Regions come back as one string of names, whereas requests send a list of region codes in
     * regionCodeList.
     */
    private String regionNames;

    private Date createTime;

    private Date updateTime;
}
