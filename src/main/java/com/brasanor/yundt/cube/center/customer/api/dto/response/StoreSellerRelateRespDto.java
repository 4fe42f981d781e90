/*
 * Link between a seller and a store within an organization, where governSource records, as a
 * string, where the jurisdiction came from.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "StoreSellerRelateRespDto", description = "商家管辖药店关系")
public class StoreSellerRelateRespDto {

    private Long id;

    private Long sellerId;

    private Long organizationId;

    private String storeId;

    private String governSource;
}
