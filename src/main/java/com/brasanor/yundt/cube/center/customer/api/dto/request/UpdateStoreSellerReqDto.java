/*
 * Batch change of seller-pharmacy relations: one set of supply flag, upper distributor, brands and
 * category, paired with a list of pharmacy ids.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "UpdateStoreSellerReqDto", description = "批量修改商家药店关系")
public class UpdateStoreSellerReqDto {

    @ApiModelProperty(name = "storeIds", value = "药店机构id")
    private List<String> storeIds;

    @ApiModelProperty(name = "ifSupply", value = "是否可以供货 0否 1是")
    private Integer ifSupply;

    @ApiModelProperty(name = "parentDistributionId", value = "上级分销商id")
    private Long parentDistributionId;

    @ApiModelProperty(name = "parentDistributionCode", value = "上级分销商编码")
    private String parentDistributionCode;

    /**
     * A list of codes, whereas StoreSellerReqDto.brand holds them as one semicolon-separated
     * string.
     */
    @ApiModelProperty(name = "brandCodes", value = "品牌编码")
    private List<String> brandCodes;

    @ApiModelProperty(name = "storeCategoryCode", value = "商家药店分类")
    private String storeCategoryCode;
}
