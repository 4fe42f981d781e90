/*
 * One part of a seller's jurisdiction: the seller relation id, the organization, a govern type and
 * that type's content as a string.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "StoreSellerGovernContentRespDto", description = "商家管辖内容")
public class StoreSellerGovernContentRespDto {

    private Long id;

    private Long storeSellerId;

    private Long organizationId;

    private String governType;

    private String governContent;
}
