/*
 * Request body for deleting an organization's addresses of one type and adding a replacement built
 * from the province, city and district names and codes and the detail address. A null addressType
 * is replaced by the company type before both the delete and the insert.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "AddressExtReqDto", description = "按组织删除并重建客户地址")
public class AddressExtReqDto {

    @ApiModelProperty(name = "orgInfoId", value = "组织id")
    private Long orgInfoId;

    @ApiModelProperty(name = "addressType", value = "地址类型，默认 2 公司地址")
    private Integer addressType;

    private String province;

    private String provinceCode;

    private String city;

    private String cityCode;

    private String district;

    private String districtCode;

    @ApiModelProperty(name = "detailAddr", value = "详细地址")
    private String detailAddr;
}
