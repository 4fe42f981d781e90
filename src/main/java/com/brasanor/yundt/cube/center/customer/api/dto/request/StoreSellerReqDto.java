/*
 * Relation between a seller and one pharmacy: supply permission, upper distributor by id and code,
 * brands, the seller-side pharmacy category, and tenant and instance scope.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "StoreSellerReqDto", description = "商家药店关系")
public class StoreSellerReqDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "sellerId", value = "商家id")
    private Long sellerId;

    @ApiModelProperty(name = "storeId", value = "药店机构id")
    private String storeId;

    /**
     * Boxed 0 or 1 flag, so null is possible alongside the two documented values.
     */
    @ApiModelProperty(name = "ifSupply", value = "是否可以供货 0否 1是")
    private Integer ifSupply;

    @ApiModelProperty(name = "parentDistributionId", value = "上级分销商id")
    private Long parentDistributionId;

    @ApiModelProperty(name = "parentDistributionCode", value = "上级分销商编码")
    private String parentDistributionCode;

    /**
     * All brands share one string; for example, codes A and B are held as "A;B", while
     * UpdateStoreSellerReqDto carries them as a list instead.
     */
    @ApiModelProperty(name = "brand", value = "品牌编码，分号分隔")
    private String brand;

    @ApiModelProperty(name = "storeCategoryCode", value = "商家药店分类")
    private String storeCategoryCode;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
