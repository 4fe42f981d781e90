/*
 * Query for the regions a person governs, filtered by person, merchant and region; regionCode and
 * regionCodes are the single and list forms of the same filter.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "EmployeeRegionQueryReqDto", description = "人员管辖区域查询")
public class EmployeeRegionQueryReqDto {

    @ApiModelProperty(name = "employeeId", value = "人员id")
    private Long employeeId;

    @ApiModelProperty(name = "regionCode", value = "区域编码")
    private String regionCode;

    @ApiModelProperty(name = "merchantId", value = "商家id（组织id）")
    private Long merchantId;

    @ApiModelProperty(name = "regionCodes", value = "区域编码列表")
    private List<String> regionCodes;
}
