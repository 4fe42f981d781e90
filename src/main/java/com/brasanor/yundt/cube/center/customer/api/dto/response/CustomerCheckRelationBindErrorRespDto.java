/*
 * The first six fields repeat columns of CustomerCheckRelationExportReqDto, so each rejected row
 * can be matched back to its place in the sheet.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

/**
 * 人店考核关系绑定失败的行及原因
 */
@Data
public class CustomerCheckRelationBindErrorRespDto {

    private String customerCode;

    private String customerName;

    private String storeNo;

    private String storeName;

    private String salesmanCode;

    private String operateType;

    private String resultMsg;
}
