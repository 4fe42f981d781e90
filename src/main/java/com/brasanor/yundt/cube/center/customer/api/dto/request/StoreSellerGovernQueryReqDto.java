/*
 * Paged seller governance search by seller code, name and organization.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "StoreSellerGovernQueryReqDto", description = "商家管辖分配查询")
public class StoreSellerGovernQueryReqDto {

    private String sellerCode;

    private String sellerName;

    private Long organizationId;

    /**
     * The defaults give the first page of 10 rows; calling a setter with null still clears them.
     */
    private Integer pageNum = 1;

    private Integer pageSize = 10;
}
