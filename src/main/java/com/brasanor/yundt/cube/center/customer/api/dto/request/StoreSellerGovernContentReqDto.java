/*
 * One governance entry of a seller, a type plus a content string, tied to the seller relation and
 * its organization.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "StoreSellerGovernContentReqDto", description = "商家管辖内容")
public class StoreSellerGovernContentReqDto {

    private Long id;

    private Long storeSellerId;

    private Long organizationId;

    private String governType;

    private String governContent;
}
