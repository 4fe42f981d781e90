/*
 * Stored salesman-store binding as returned to callers, with the binding fields plus creator,
 * updater and their timestamps.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

import java.util.Date;

/**
 * 人店考核关系
 */
@Data
public class CustomerCheckRelationRespDto {

    private Long id;

    private String storeId;

    private String storeThirdPartyId;

    private String salesmanId;

    private String salesmanCode;

    private String salesmanName;

    private String salesmanType;

    private String salesmanPhone;

    /**
     * Integer status; CustomerCheckRelationReqDto.statusList filters on several of these values at
     * once.
     */
    private Integer status;

    private Long orgId;

    private Long bizType;

    private String sourceOperateType;

    private String createPerson;

    private Date createTime;

    private String updatePerson;

    private Date updateTime;
}
