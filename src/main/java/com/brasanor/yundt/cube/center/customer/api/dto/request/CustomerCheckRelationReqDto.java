/*
 * Salesman-store assessment binding, identified by store, salesman and dealer ids, with status,
 * organization and business type; storeIds, orgIds and statusList widen a query to several values.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

import java.util.List;

/**
 * 人店考核关系
 */
@Data
public class CustomerCheckRelationReqDto {

    private Long id;

    private String storeId;

    private String storeNo;

    /** 门店所属经销商ID(三方ID) */
    private String storeThirdPartyId;

    /** 绑定时的经销商ID */
    private String thirdPartyId;

    private String masterOuId;

    private String salesmanId;

    private String salesmanCode;

    private String salesmanName;

    private String salesmanType;

    private String salesmanPhone;

    /** 绑定状态，见 CustomerCheckStatusEnum */
    private Integer status;

    private Long orgId;

    private Long bizType;

    private String sourceOperateType;

    private List<String> storeIds;

    private List<Long> orgIds;

    private List<Integer> statusList;

    /**
     * Primitive, so it defaults to false and cannot be null, unlike the boxed fields.
     */
    private boolean skipFlag;
}
