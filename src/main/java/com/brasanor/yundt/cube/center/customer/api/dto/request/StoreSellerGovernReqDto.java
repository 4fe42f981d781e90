/*
 * Seller governance allotment header: seller id, code and name, organization, and the progress of
 * relation building.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "StoreSellerGovernReqDto", description = "商家管辖分配")
public class StoreSellerGovernReqDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "sellerId", value = "商家id")
    private Long sellerId;

    @ApiModelProperty(name = "sellerCode", value = "商家编号")
    private String sellerCode;

    @ApiModelProperty(name = "sellerName", value = "商家名称")
    private String sellerName;

    @ApiModelProperty(name = "organizationId", value = "商家组织id")
    private Long organizationId;

    /**
     * Uses the GovernStatusEnum keys, 1 for DEAL and 2 for OVER; because it is boxed it may also
     * be null.
     */
    @ApiModelProperty(name = "relateStatus", value = "关系生成状态 1生成中 2已完成")
    private Integer relateStatus;
}
