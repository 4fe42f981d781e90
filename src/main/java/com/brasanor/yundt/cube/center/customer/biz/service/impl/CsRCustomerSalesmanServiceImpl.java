/*
 * Manages customer–salesman relation records by converting request DTOs into entity objects with
 * DtoHelper, passing them to the injected CsRCustomerSalesmanDas, and converting what comes back
 * into response DTOs. Removal can be driven by a comma-separated id string, by the id list inside
 * a request DTO, or by a list of org ids. The id-based forms call logicDeleteById once per id. The
 * paged query parses a JSON filter into the request DTO and uses the resulting entity as the
 * criteria, then rebuilds the PageInfo with DTOs in place of entities. The only state is the DAS
 * reference.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CsRCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CsRCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICsRCustomerSalesmanService;
import com.brasanor.yundt.cube.center.customer.dao.das.CsRCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CsRCustomerSalesmanEo;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CsRCustomerSalesmanServiceImpl implements ICsRCustomerSalesmanService {
    private static final Logger log = LoggerFactory.getLogger(CsRCustomerSalesmanServiceImpl.class);

    @Resource
    private CsRCustomerSalesmanDas csRCustomerSalesmanDas;

    @Override
    public Long addCsRCustomerSalesman(CsRCustomerSalesmanReqDto addReqDto) {
        // The returned id is read back from the same entity after insert, so it is whatever value
        // the insert wrote into that object.
        CsRCustomerSalesmanEo csRCustomerSalesmanEo = new CsRCustomerSalesmanEo();
        DtoHelper.dto2Eo(addReqDto, csRCustomerSalesmanEo);
        csRCustomerSalesmanDas.insert(csRCustomerSalesmanEo);
        return csRCustomerSalesmanEo.getId();
    }

    @Override
    public void modifyCsRCustomerSalesman(CsRCustomerSalesmanReqDto modifyReqDto) {
        CsRCustomerSalesmanEo csRCustomerSalesmanEo = new CsRCustomerSalesmanEo();
        DtoHelper.dto2Eo(modifyReqDto, csRCustomerSalesmanEo);
        csRCustomerSalesmanDas.updateSelective(csRCustomerSalesmanEo);
    }

    /**
     * The transaction wraps the whole loop and rolls back on any Exception. A bad id such as "5,x"
     * fails on "x" and undoes the delete already made for 5. The instanceId argument is not read.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCsRCustomerSalesman(String ids, Long instanceId) {
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            // Long.valueOf rejects spaces and empty entries. " 7" or a leading comma (",5" yields
            // "") throws NumberFormatException. A trailing comma is harmless because split drops
            // trailing empty strings, so "5,7," deletes 5 and 7.
            csRCustomerSalesmanDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public CsRCustomerSalesmanRespDto queryById(Long id) {
        // A new response DTO is returned on every call, filled from whatever the primary-key
        // lookup gave.
        CsRCustomerSalesmanEo csRCustomerSalesmanEo = csRCustomerSalesmanDas.selectByPrimaryKey(id);
        CsRCustomerSalesmanRespDto csRCustomerSalesmanRespDto = new CsRCustomerSalesmanRespDto();
        DtoHelper.eo2Dto(csRCustomerSalesmanEo, csRCustomerSalesmanRespDto);
        return csRCustomerSalesmanRespDto;
    }

    @Override
    public PageInfo<CsRCustomerSalesmanRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter is a JSON object whose keys match the request DTO fields. The populated
        // entity then serves as the match criteria for selectPage.
        CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto = JSON.parseObject(filter, CsRCustomerSalesmanReqDto.class);
        CsRCustomerSalesmanEo csRCustomerSalesmanEo = new CsRCustomerSalesmanEo();
        DtoHelper.dto2Eo(csRCustomerSalesmanReqDto, csRCustomerSalesmanEo);

        PageInfo<CsRCustomerSalesmanEo> eoPageInfo = csRCustomerSalesmanDas.selectPage(csRCustomerSalesmanEo, pageNum, pageSize);

        PageInfo<CsRCustomerSalesmanRespDto> dtoPageInfo = new PageInfo<>();
        // Copies the paging metadata between the two PageInfo objects but skips list, whose
        // element type differs and which is rebuilt below, and navigatepageNums.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");

        List<CsRCustomerSalesmanRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CsRCustomerSalesmanRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public Integer removeCustomerSalesmanByOrgIds(List<Long> orgIds) {
        // A null or empty org id list is rejected with a BizException before the DAS is reached.
        // Otherwise the DAS result is returned as the count.
        if (orgIds != null && orgIds.size() > 0) {
            return csRCustomerSalesmanDas.removeCustomerSalesmanByOrgIds(orgIds);
        } else {
            throw new BizException("数据不能为空");
        }
    }

    @Override
    public void removeCustomerSalesman(String ids) {
        // distinct drops repeated id strings, so "4,4,9" calls delete for 4 and 9 only, but "4,04"
        // still deletes 4 twice. There is no transaction on this method, so a bad entry midway
        // leaves earlier deletes in place unless the caller supplies one.
        Arrays.stream(ids.split(",")).distinct().forEach(c -> csRCustomerSalesmanDas.logicDeleteById(Long.valueOf(c)));
    }

    @Override
    public void removeCustomerSalesman(CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto) {
        // Each id in getIds is deleted in list order with no de-duplication. A null id list fails
        // with NullPointerException before any delete.
        csRCustomerSalesmanReqDto.getIds().forEach(c -> csRCustomerSalesmanDas.logicDeleteById(c.longValue()));
    }

    @Override
    public List<RCustomerSalesmanRespDto> queryCustomerSalesman(CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto) {
        // The full request is logged as JSON at info level before querying.
        log.info("query customer salesman relation req params : {} . ", JSON.toJSONString(csRCustomerSalesmanReqDto));
        List<RCustomerSalesmanRespDto> customerSalesmanRespDtos = Lists.newArrayList();
        CsRCustomerSalesmanEo csRCustomerSalesmanEo = new CsRCustomerSalesmanEo();
        DtoHelper.dto2Eo(csRCustomerSalesmanReqDto, csRCustomerSalesmanEo);
        // Non-null request fields become equality criteria on the example entity. An empty result
        // gives an empty list, never null, because the target list is created up front.
        List<CsRCustomerSalesmanEo> csRCustomerSalesmanEos = csRCustomerSalesmanDas.select(csRCustomerSalesmanEo);
        DtoHelper.eoList2DtoList(csRCustomerSalesmanEos, customerSalesmanRespDtos, RCustomerSalesmanRespDto.class);
        return customerSalesmanRespDtos;
    }
}
