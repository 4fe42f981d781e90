/*
 * Provides create, update, logical delete, lookup by id and paging for import records. Each call
 * copies between the request or response DTOs and ImportRecordEo with DtoHelper and hands
 * persistence to ImportRecordDas. Paged results come back with the newest import first.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.dto.request.ImportRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.ImportRecordRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IImportRecordService;
import com.brasanor.yundt.cube.center.customer.dao.das.ImportRecordDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.ImportRecordEo;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>ImportRecord 服务实现</p>
 *
 */
@Service
public class ImportRecordServiceImpl implements IImportRecordService {
    @Resource
    private ImportRecordDas importRecordDas;

    @Override
    public Long addImportRecord(ImportRecordReqDto addReqDto) {
    ImportRecordEo importRecordEo = new ImportRecordEo();
    DtoHelper.dto2Eo(addReqDto,importRecordEo);

    importRecordDas.insert(importRecordEo);
    // Returns whatever id the entity holds once the insert returns.
    return importRecordEo.getId();
    }

    @Override
    public void modifyImportRecord(ImportRecordReqDto modifyReqDto) {
    ImportRecordEo importRecordEo = new ImportRecordEo();
    DtoHelper.dto2Eo(modifyReqDto,importRecordEo);
    importRecordDas.updateSelective(importRecordEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeImportRecord(String ids, Long instanceId) {
    // ids is comma-separated: "5,9" deletes two records one at a time. A non-numeric piece throws,
    // and the transaction undoes the earlier deletes made in the same call.
    String[] removeIds = ids.split(",");
    for (String id : removeIds){
    importRecordDas.logicDeleteById(Long.valueOf(id));
    }
    }

    @Override
    public ImportRecordRespDto queryById(Long id) {
    ImportRecordEo importRecordEo = importRecordDas.selectByPrimaryKey(id);

    ImportRecordRespDto importRecordRespDto = new ImportRecordRespDto();
    DtoHelper.eo2Dto(importRecordEo,importRecordRespDto);
    return importRecordRespDto;
    }

    @Override
    public PageInfo<ImportRecordRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
    ImportRecordReqDto importRecordReqDto = JSON.parseObject(filter,ImportRecordReqDto.class);
    ImportRecordEo importRecordEo = new ImportRecordEo();
    DtoHelper.dto2Eo(importRecordReqDto,importRecordEo);
        //排序
    importRecordEo.setOrderByDesc("import_time");
    PageInfo<ImportRecordEo> eoPageInfo = importRecordDas.selectPage(importRecordEo,pageNum,pageSize);
    PageInfo<ImportRecordRespDto> dtoPageInfo = new PageInfo<>();
    // Page counters come from the entity page. The list and navigatepageNums are excluded, and the
    // list is then refilled with converted DTOs.
    CubeBeanUtils.copyProperties(dtoPageInfo,eoPageInfo,"list","navigatepageNums");
    List<ImportRecordRespDto> dtoList = new ArrayList<>();
    DtoHelper.eoList2DtoList(eoPageInfo.getList(),dtoList,ImportRecordRespDto.class);
    //转换后dto列表放回
    dtoPageInfo.setList(dtoList);
    return dtoPageInfo;
    }

}
