/*
 * Code and name pair for one customer type, the same shape as a CustomerTypeEnum code and desc.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "CustomerTypeRespDto", description = "客户类型")
public class CustomerTypeRespDto {

    private Integer code;

    private String name;
}
