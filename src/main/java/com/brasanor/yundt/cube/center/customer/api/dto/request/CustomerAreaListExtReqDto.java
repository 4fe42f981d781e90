/*
 * Area query by a list of area names rather than by codes.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "CustomerAreaListExtReqDto", description = "按名称查询区域")
public class CustomerAreaListExtReqDto {

    @ApiModelProperty(name = "nameList", value = "区域名称列表")
    private List<String> nameList;
}
