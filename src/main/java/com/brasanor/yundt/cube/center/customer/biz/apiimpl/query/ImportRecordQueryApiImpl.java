/*
 * Exposes import-record lookups by single id and by filtered page, forwarding each call to the
 * injected importRecordService and wrapping the result in a new RestResponse.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.ImportRecordRespDto;
import com.brasanor.yundt.cube.center.customer.api.query.IImportRecordQueryApi;
import com.brasanor.yundt.cube.center.customer.biz.service.IImportRecordService;
import com.github.pagehelper.PageInfo;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 导入记录查询接口实现
 *
 */
@Service
public class ImportRecordQueryApiImpl implements IImportRecordQueryApi {

    /**
     * Injected by the container; the only collaborator, and both methods delegate to it.
     */
    @Resource
    private IImportRecordService importRecordService;

    @Override
    public RestResponse<ImportRecordRespDto> queryById(Long id) {
        return new RestResponse<>(this.importRecordService.queryById(id));
    }

    @Override
    public RestResponse<PageInfo<ImportRecordRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // Paging arguments pass straight through; the PageInfo carries rows and totals.
        return new RestResponse<>(this.importRecordService.queryByPage(filter, pageNum, pageSize));
    }

}
