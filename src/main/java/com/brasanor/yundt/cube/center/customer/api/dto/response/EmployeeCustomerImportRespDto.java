/*
 * Result of an import that binds employees to visible customers, giving success and failure
 * counts.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "EmployeeCustomerImportRespDto", description = "导购员与可见客户绑定导入结果")
public class EmployeeCustomerImportRespDto {

    @ApiModelProperty(name = "successNum", value = "导入成功数")
    private Integer successNum;

    @ApiModelProperty(name = "failNum", value = "导入失败数")
    private Integer failNum;

    /**
     * Failures are reported only by customer code, with no reason attached to each one.
     */
    @ApiModelProperty(name = "failCustomerCodes", value = "导入失败的客户编码")
    private List<String> failCustomerCodes;
}
