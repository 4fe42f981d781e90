/*
 * One imported row binding a salesman to a store for a customer: the sheet columns first, followed
 * by id, salesman detail and pattern fields.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import lombok.Data;

/**
 * 人店考核关系导入行
 */
@Data
public class CustomerCheckRelationExportReqDto {

    private String customerCode;

    private String customerName;

    private String storeNo;

    private String storeName;

    private String salesmanCode;

    /** 操作方式 CustomerCheckRelationExportOperateTypeEnum 的名称 */
    private String operateType;

    private Long orgId;

    private Long merchantId;

    private String customerThirdPartyId;

    private String storeId;

    private String storeCustomerThirdPartyId;

    private String salesmanId;

    private String salesmanName;

    private String salesmanType;

    private String salesmanTypeName;

    private String salesmanPhone;

    private CheckPatternTypeEnum checkPatternTypeEnum;

    /**
     * Primitive boolean, so it starts as false, can never be null, and Lombok names its getter
     * isSkipFlag.
     */
    private boolean skipFlag;
}
