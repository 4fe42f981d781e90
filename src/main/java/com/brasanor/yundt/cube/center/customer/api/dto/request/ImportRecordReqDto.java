/*
 * Record of one import run: its type, file name and location, time, status and row counts, scoped
 * by tenant and instance.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
@ApiModel(value = "ImportRecordReqDto", description = "导入记录")
public class ImportRecordReqDto {

    @ApiModelProperty(name = "id", value = "主键")
    private Long id;

    @ApiModelProperty(name = "importType", value = "导入类型")
    private String importType;

    @ApiModelProperty(name = "fileName", value = "文件名")
    private String fileName;

    @ApiModelProperty(name = "fileUrl", value = "文件地址")
    private String fileUrl;

    @ApiModelProperty(name = "importTime", value = "导入时间")
    private Date importTime;

    @ApiModelProperty(name = "status", value = "导入状态")
    private Integer status;

    @ApiModelProperty(name = "totalNum", value = "总条数")
    private Integer totalNum;

    /**
     * failNum counts the failed rows within totalNum, so the successful rows are the difference;
     * for example, 100 total with 3 failures leaves 97.
     */
    @ApiModelProperty(name = "failNum", value = "失败条数")
    private Integer failNum;

    @ApiModelProperty(name = "instanceId", value = "实例id")
    private Long instanceId;

    @ApiModelProperty(name = "tenantId", value = "租户id")
    private Long tenantId;
}
