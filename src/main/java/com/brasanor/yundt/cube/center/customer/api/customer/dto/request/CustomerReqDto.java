/*
 * Customer create or update payload: code, name and type form the core, joined by tenant,
 * instance, status, merchant, organization, third-party and credit-code links and a list of
 * sales-region codes.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "CustomerReqDto", description = "客户")
public class CustomerReqDto {

    @ApiModelProperty(name = "id", value = "客户id，修改时必填")
    private Long id;

    private Long tenantId;

    private Long instanceId;

    @ApiModelProperty(name = "code", value = "客户编码，必填")
    private String code;

    @ApiModelProperty(name = "name", value = "客户名称，必填")
    private String name;

    /**
     * Values match CustomerTypeEnum codes, so CustomerTypeEnum.getByCode(type) turns 1 into
     * DISTRIBUTOR; any other value yields null there.
     */
    @ApiModelProperty(name = "type", value = "客户类型：1 经销商，2 零售商")
    private Integer type;

    private Long statusId;

    private Long merchantId;

    private Long orgInfoId;

    private String thirdPartyId;

    private String thirdParentPartyId;

    private String creditCode;

    private Long userId;

    @ApiModelProperty(name = "regionCodeList", value = "销售区域编码")
    private List<String> regionCodeList;
}
