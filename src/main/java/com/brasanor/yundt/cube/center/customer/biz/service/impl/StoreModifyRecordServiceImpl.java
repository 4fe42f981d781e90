/*
 * Creates, updates, logically deletes and queries store modification records. Each method copies
 * the request DTO onto a StoreModifyRecordEo with DtoHelper, passes it to StoreModifyRecordDas,
 * and converts the entities it gets back into response DTOs. The only state shared between methods
 * is the injected DAS.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreModifyRecordRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreModifyRecordService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreModifyRecordDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreModifyRecordEo;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StoreModifyRecordServiceImpl implements IStoreModifyRecordService {

    @Resource
    private StoreModifyRecordDas storeModifyRecordDas;

    
    @Override
    public Long addStoreModifyRecord(StoreModifyRecordReqDto addReqDto) {
        StoreModifyRecordEo storeModifyRecordEo = new StoreModifyRecordEo();
        DtoHelper.dto2Eo(addReqDto, storeModifyRecordEo);
        storeModifyRecordDas.insert(storeModifyRecordEo);
        return storeModifyRecordEo.getId();
    }

    @Override
    public void modifyStoreModifyRecord(StoreModifyRecordReqDto modifyReqDto) {
        StoreModifyRecordEo storeModifyRecordEo = new StoreModifyRecordEo();
        DtoHelper.dto2Eo(modifyReqDto, storeModifyRecordEo);
        // Which row is updated depends on the id carried in the request DTO and copied onto the
        // entity.
        storeModifyRecordDas.updateSelective(storeModifyRecordEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeStoreModifyRecord(String ids, Long instanceId) {
        // ids is comma-separated; for example, "5,9" logically deletes 5 and 9 in one transaction.
        // A non-numeric token makes Long.valueOf throw, and rollbackFor = Exception.class then
        // rolls back the deletions already made.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            storeModifyRecordDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public StoreModifyRecordRespDto queryById(Long id) {
        StoreModifyRecordEo storeModifyRecordEo = storeModifyRecordDas.selectByPrimaryKey(id);
        StoreModifyRecordRespDto storeModifyRecordRespDto = new StoreModifyRecordRespDto();
        DtoHelper.eo2Dto(storeModifyRecordEo, storeModifyRecordRespDto);
        return storeModifyRecordRespDto;
    }

    @Override
    public PageInfo<StoreModifyRecordRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter JSON becomes the example entity whose values select the page.
        StoreModifyRecordReqDto storeModifyRecordReqDto = JSON.parseObject(filter, StoreModifyRecordReqDto.class);
        StoreModifyRecordEo storeModifyRecordEo = new StoreModifyRecordEo();
        DtoHelper.dto2Eo(storeModifyRecordReqDto, storeModifyRecordEo);
        PageInfo<StoreModifyRecordEo> eoPageInfo = storeModifyRecordDas.selectPage(storeModifyRecordEo, pageNum, pageSize);
        PageInfo<StoreModifyRecordRespDto> dtoPageInfo = new PageInfo<>();
        // Paging metadata is copied except "list" and "navigatepageNums". The entity list is
        // converted to response DTOs and set separately.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<StoreModifyRecordRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, StoreModifyRecordRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public List<StoreModifyRecordRespDto> queryList(StoreModifyRecordReqDto storeModifyRecordReqDto) {
        StoreModifyRecordEo storeModifyRecordEo = new StoreModifyRecordEo();
        DtoHelper.dto2Eo(storeModifyRecordReqDto, storeModifyRecordEo);
        // The entity built from the request is passed to select as the query example, with no
        // paging.
        List<StoreModifyRecordEo> select = storeModifyRecordDas.select(storeModifyRecordEo);
        List<StoreModifyRecordRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(select, dtoList, StoreModifyRecordRespDto.class);
        return dtoList;
    }

}
