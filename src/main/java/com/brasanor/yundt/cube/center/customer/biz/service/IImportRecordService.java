/*
 * Declares add, modify, remove, fetch-by-id and paged query operations for import records, taking
 * ImportRecordReqDto and returning ImportRecordRespDto.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.ImportRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.ImportRecordRespDto;
import com.github.pagehelper.PageInfo;

/**
 * <p>
 * 数据导记录 服务类
 * </p>
 *
 */
public interface IImportRecordService {

    Long addImportRecord(ImportRecordReqDto dto);

    void modifyImportRecord(ImportRecordReqDto dto);

    /**
     * The ids arrive as a single String alongside an instanceId.
     */
    void removeImportRecord(String ids, Long instanceId);

    ImportRecordRespDto queryById(Long id);

    PageInfo<ImportRecordRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);
}
