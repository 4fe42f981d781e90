/*
 * Manages customer organization partner records through CustomerOrgPartnerDas. It uses the same
 * DTO-to-entity create, update, logical delete, lookup and paging flow as the sibling services. It
 * adds a sync that replaces the stored set with a supplied list.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerOrgPartnerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerOrgPartnerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerOrgPartnerService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerOrgPartnerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerOrgPartnerEo;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustomerOrgPartnerServiceImpl implements ICustomerOrgPartnerService {

    @Resource
    private CustomerOrgPartnerDas customerOrgPartnerDas;

    @Override
    public Long addCustomerOrgPartner(CustomerOrgPartnerReqDto addReqDto) {
        CustomerOrgPartnerEo customerOrgPartnerEo = new CustomerOrgPartnerEo();
        DtoHelper.dto2Eo(addReqDto, customerOrgPartnerEo);
        customerOrgPartnerDas.insert(customerOrgPartnerEo);
        // The id is read from the entity after insert, as written back by the insert.
        return customerOrgPartnerEo.getId();
    }

    @Override
    public void modifyCustomerOrgPartner(CustomerOrgPartnerReqDto modifyReqDto) {
        CustomerOrgPartnerEo customerOrgPartnerEo = new CustomerOrgPartnerEo();
        DtoHelper.dto2Eo(modifyReqDto, customerOrgPartnerEo);
        customerOrgPartnerDas.updateSelective(customerOrgPartnerEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerOrgPartner(String ids, Long instanceId) {
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            customerOrgPartnerDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public CustomerOrgPartnerRespDto queryById(Long id) {
        CustomerOrgPartnerEo customerOrgPartnerEo = customerOrgPartnerDas.selectByPrimaryKey(id);
        CustomerOrgPartnerRespDto customerOrgPartnerRespDto = new CustomerOrgPartnerRespDto();
        DtoHelper.eo2Dto(customerOrgPartnerEo, customerOrgPartnerRespDto);
        return customerOrgPartnerRespDto;
    }

    @Override
    public PageInfo<CustomerOrgPartnerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The JSON filter is mapped onto the request DTO and then onto an entity that serves as
        // the query criteria.
        CustomerOrgPartnerReqDto customerOrgPartnerReqDto = JSON.parseObject(filter, CustomerOrgPartnerReqDto.class);
        CustomerOrgPartnerEo customerOrgPartnerEo = new CustomerOrgPartnerEo();
        DtoHelper.dto2Eo(customerOrgPartnerReqDto, customerOrgPartnerEo);

        PageInfo<CustomerOrgPartnerEo> eoPageInfo = customerOrgPartnerDas.selectPage(customerOrgPartnerEo, pageNum, pageSize);

        PageInfo<CustomerOrgPartnerRespDto> dtoPageInfo = new PageInfo<>();
        // Page totals and counters are copied across. list and navigatepageNums are skipped
        // because the entity list is converted separately below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");

        List<CustomerOrgPartnerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerOrgPartnerRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * Replaces the whole stored set with reqDtoList: everything is cleared, then the converted
     * list is batch inserted. An empty list still clears the table before insertBatch receives an
     * empty list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void syncCustomerOrgPartner(List<CustomerOrgPartnerReqDto> reqDtoList) {
        // The clear runs first, inside the transaction, so a failure in conversion or in the batch
        // insert rolls it back rather than leaving the table empty.
        this.customerOrgPartnerDas.cleanAll();
        List<CustomerOrgPartnerEo> eoList = new ArrayList<>();
        DtoHelper.dtoList2EoList(reqDtoList, eoList, CustomerOrgPartnerEo.class);
        this.customerOrgPartnerDas.insertBatch(eoList);
    }
}
