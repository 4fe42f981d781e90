/*
 * Entity for cs_import_record. Each row describes one import: its type, file name and URL, import
 * time, status, and total and failed counts.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 导入记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cs_import_record")
public class ImportRecordEo extends BaseEo {

    private String importType;

    private String fileName;

    private String fileUrl;

    private Date importTime;

    private Integer status;

    private Integer totalNum;

    private Integer failNum;
}
