/*
 * Jurisdiction assignment for a seller, holding seller identity, organization, relation status and
 * timestamps, plus four string lists described as export columns.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
@ApiModel(value = "StoreSellerGovernRespDto", description = "商家管辖分配")
public class StoreSellerGovernRespDto {

    private Long id;

    private Long sellerId;

    private String sellerCode;

    private String sellerName;

    private Long organizationId;

    private Integer relateStatus;

    private Date createTime;

    private Date updateTime;

    /**
     * This field and the three lists below are documented as export output, and each holds plain
     * strings rather than nested objects.
     */
    @ApiModelProperty(name = "areas", value = "管辖区域（导出）")
    private List<String> areas;

    @ApiModelProperty(name = "storeIds", value = "管辖药店（导出）")
    private List<String> storeIds;

    @ApiModelProperty(name = "storeParentIds", value = "管辖上级药店（导出）")
    private List<String> storeParentIds;

    /**
     * The stores listed here are the ones marked as blacklisted for this seller, according to the
     * field's description.
     */
    @ApiModelProperty(name = "blacklistIds", value = "黑名单药店（导出）")
    private List<String> blacklistIds;
}
