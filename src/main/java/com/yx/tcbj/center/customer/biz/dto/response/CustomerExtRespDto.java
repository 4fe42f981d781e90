/*
 * Extends the inherited customer response with one string field, thirdParentPartyId;
 * ICustomerExtThreeService and ICustomerQueryService use it as their result type for the Ext
 * customer queries.
 */
package com.yx.tcbj.center.customer.biz.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description 客户信息响应Dto
 */
@ApiModel(value = "CustomerRespDto", description = "客户信息响应Dto")
public class CustomerExtRespDto extends CustomerRespDto {

    /** 客户id */
    @ApiModelProperty(name="thirdParentPartyId", value = "客户ID")
    private String thirdParentPartyId;

    public String getThirdParentPartyId() {
        return thirdParentPartyId;
    }

    public void setThirdParentPartyId(String thirdParentPartyId) {
        this.thirdParentPartyId = thirdParentPartyId;
    }
}
