/*
 * Reply to a customer creation, carrying only the id of the new customer record.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "CustomerAddResultDto", description = "新增客户结果")
public class CustomerAddResultDto {

    @ApiModelProperty(name = "customerId", value = "客户id")
    private Long customerId;
}
