/*
 * Governance allotment for a seller organization with one list per scope kind; the four lists line
 * up with GovernTypeEnum's area, store, parent store and blacklist.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "StoreGovernAllotReqDto", description = "商家管辖分配内容")
public class StoreGovernAllotReqDto {

    @ApiModelProperty(name = "id", value = "商家管辖分配id")
    private Long id;

    @ApiModelProperty(name = "organizationId", value = "商家组织id（分配时）")
    private Long organizationId;

    @ApiModelProperty(name = "areas", value = "管辖区域编码")
    private List<String> areas;

    /**
     * Store, parent and blacklist entries are pharmacy organization ids held as strings, while
     * areas holds region codes.
     */
    @ApiModelProperty(name = "storeIds", value = "管辖药店机构id")
    private List<String> storeIds;

    @ApiModelProperty(name = "storeParentIds", value = "管辖上级药店机构id")
    private List<String> storeParentIds;

    @ApiModelProperty(name = "blacklistIds", value = "黑名单药店机构id")
    private List<String> blacklistIds;
}
