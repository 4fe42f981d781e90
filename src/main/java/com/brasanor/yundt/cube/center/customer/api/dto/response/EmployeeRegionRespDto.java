/*
 * Region assigned to a person, holding both the region code and the region name, with merchant,
 * instance and tenant ids for scoping; the employee-region query API returns it.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "EmployeeRegionRespDto", description = "人员管辖区域")
public class EmployeeRegionRespDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "employeeId", value = "人员id")
    private Long employeeId;

    @ApiModelProperty(name = "regionCode", value = "区域编码")
    private String regionCode;

    @ApiModelProperty(name = "regionName", value = "区域名称")
    private String regionName;

    /**
     * The API description gives this as the merchant id and says it is the organization id.
     */
    @ApiModelProperty(name = "merchantId", value = "商家id（组织id）")
    private Long merchantId;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
