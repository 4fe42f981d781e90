/*
 * Batch status change: a single statusId paired with a list of customer ids.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value = "CustomerV3ReqDto", description = "批量修改客户状态")
public class CustomerV3ReqDto {

    @ApiModelProperty(name = "ids", value = "客户id集合")
    private List<Long> ids;

    @ApiModelProperty(name = "statusId", value = "客户状态id")
    private Long statusId;
}
