/*
 * Change record for a store that shows which jurisdiction type codes changed and whether the
 * change has been handled, scoped by instance and tenant.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "StoreModifyRecordRespDto", description = "药店变更记录")
public class StoreModifyRecordRespDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    /**
     * storeId is a String here, while the record's own id is a Long.
     */
    @ApiModelProperty(name = "storeId", value = "药店id")
    private String storeId;

    /**
     * Several codes share this one string, so callers split on ',' to read them.
     */
    @ApiModelProperty(name = "modifyCode", value = "变更的管辖类型编码，逗号分隔")
    private String modifyCode;

    /**
     * 0 means not yet handled and 1 means handled.
     */
    @ApiModelProperty(name = "isDeal", value = "是否已处理：0 否，1 是")
    private Integer isDeal;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
