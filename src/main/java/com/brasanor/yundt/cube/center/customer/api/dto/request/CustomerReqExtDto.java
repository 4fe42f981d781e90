/*
 * Customer payload extended with errorMsg; because callSuper = true, equals and hashCode also
 * include all inherited CustomerReqDto fields.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "CustomerReqExtDto", description = "客户（扩展）")
public class CustomerReqExtDto extends CustomerReqDto {

    @ApiModelProperty(name = "errorMsg", value = "导入解析时该行不可导入的原因")
    private String errorMsg;
}
