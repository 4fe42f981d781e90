/*
 * Customer assessment configuration: a control period bounded by start and end times, a validity
 * flag, and tenant and instance scope.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel(value = "CustomerCheckConfigReqDto", description = "客户考核配置")
public class CustomerCheckConfigReqDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "controlStartTime", value = "管控开始时间")
    private Date controlStartTime;

    @ApiModelProperty(name = "controlEndTime", value = "管控结束时间")
    private Date controlEndTime;

    /**
     * The sense is inverted: 0 marks the current configuration and 1 an expired one, so reading
     * the flag as true meaning valid gets it backwards.
     */
    @ApiModelProperty(name = "valid", value = "0 当前有效配置，1 已失效")
    private Integer valid;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
