/*
 * Pharmacy filters: the credit number comes singly or as a list, parents' numbers can also be
 * listed, and the paging fields have no defaults.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

import java.util.List;

/**
 * 药店查询
 */
@Data
public class StoreQueryReqDto {

    private String storeName;

    private String socialCreditNum;

    private List<String> socialCreditNums;

    private List<String> parentSocialCreditNums;

    private String storeType;

    private Integer state;

    private String areaCode;

    private Integer pageNum;

    private Integer pageSize;
}
