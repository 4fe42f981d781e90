/*
 * Request to build the pharmacy relations a seller governs, naming the seller and its organization
 * by id.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "BuildStoreSellerRelateReqDto", description = "构建商家管辖药店关系")
public class BuildStoreSellerRelateReqDto {

    private Long sellerId;

    private Long organizationId;
}
