/*
 * Manages which customers each guide employee may see, stored as binding rows of employee,
 * merchant and customer. Writes go through EmployeeCustomerDas: single adds and edits copy DTOs
 * straight into entities, while import and save extend or replace an employee's bindings inside
 * one transaction. Binding reads are enriched by withCustomers, which fetches customer code and
 * name in one batch through the customer query service. Customer searches use the customer table
 * or the shared search helper.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerImportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeNumCountReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeCustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.impl.CustomerSearchHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>导购员与可见客户绑定 服务实现</p>
 */
@Service
public class EmployeeCustomerServiceImpl implements IEmployeeCustomerService {

    @Resource
    private EmployeeCustomerDas employeeCustomerDas;

    @Resource
    private CustomerDas customerDas;

    @Resource
    private ICustomerQueryService customerQueryService;

    @Resource
    private CustomerSearchHelper customerSearchHelper;

    @Override
    public Long addEmployeeCustomer(EmployeeCustomerReqDto addReqDto) {
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        DtoHelper.dto2Eo(addReqDto, eo);
        employeeCustomerDas.insert(eo);
        return eo.getId();
    }

    @Override
    public void modifyEmployeeCustomer(EmployeeCustomerReqDto modifyReqDto) {
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        DtoHelper.dto2Eo(modifyReqDto, eo);
        employeeCustomerDas.updateSelective(eo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeEmployeeCustomer(String ids, Long instanceId) {
        // ids is a comma-separated list of binding ids, each logically deleted on its own. A part
        // that is not a number, such as the " 2" in "1, 2", throws NumberFormatException, and the
        // transaction rolls back the deletes already done.
        for (String id : ids.split(",")) {
            employeeCustomerDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public EmployeeCustomerRespDto queryById(Long id) {
        EmployeeCustomerRespDto respDto = new EmployeeCustomerRespDto();
        DtoHelper.eo2Dto(employeeCustomerDas.selectByPrimaryKey(id), respDto);
        return respDto;
    }

    @Override
    public PageInfo<EmployeeCustomerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        // The JSON filter is parsed into a request DTO and copied onto the example entity. Pages
        // are sorted newest first by create time.
        DtoHelper.dto2Eo(JSON.parseObject(filter, EmployeeCustomerReqDto.class), eo);
        eo.setOrderByDesc("create_time");
        PageInfo<EmployeeCustomerEo> eoPageInfo = employeeCustomerDas.selectPage(eo, pageNum, pageSize);
        PageInfo<EmployeeCustomerRespDto> dtoPageInfo = new PageInfo<>();
        // Paging totals are copied with list and navigatepageNums left out; the list is rebuilt as
        // DTOs below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<EmployeeCustomerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, EmployeeCustomerRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * 按客户编码导入导购员的可见客户：找不到的编码和已绑定的客户不导入
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public EmployeeCustomerImportRespDto customerImport(EmployeeCustomerImportReqDto importReqDto) {
        // An employee id is required before anything is read or written.
        Assert.notNull(importReqDto.getEmployeeId(), "-1", "导购员id不能为空");
        // A null code list is treated as empty, so the import returns zero counts.
        List<String> codes = importReqDto.getCustomerCodes() == null ? new ArrayList<>() : importReqDto.getCustomerCodes();
        // All codes are looked up in one batch. If two customers share a code, the first one
        // returned wins.
        Map<String, CustomerRespDto> customerMap = queryCustomerByCodeList(codes).stream()
                .collect(Collectors.toMap(CustomerRespDto::getCode, Function.identity(), (k1, k2) -> k1));
        // Holds the customers already bound to this employee and merchant. Ids inserted during the
        // loop are added to the same set, so a code repeated in the request fails the second time.
        Set<Long> boundIds = boundCustomerIds(importReqDto.getEmployeeId(), importReqDto.getMerchantId());
        List<String> failCodes = new ArrayList<>();
        for (String code : codes) {
            CustomerRespDto customer = customerMap.get(code);
            // A code fails when no customer has it or the customer is already bound. Codes [A, B,
            // A, X], where A is unbound, B is bound and X is unknown, insert one binding for A.
            // They report success 1 and fail 3, with failed codes [B, A, X].
            if (customer == null || !boundIds.add(customer.getId())) {
                failCodes.add(code);
                continue;
            }
            insertBinding(importReqDto.getEmployeeId(), importReqDto.getMerchantId(), customer.getId());
        }
        EmployeeCustomerImportRespDto respDto = new EmployeeCustomerImportRespDto();
        // The success count is derived, so every listed code, duplicates included, counts as
        // exactly one success or one failure.
        respDto.setSuccessNum(codes.size() - failCodes.size());
        respDto.setFailNum(failCodes.size());
        respDto.setFailCustomerCodes(failCodes);
        return respDto;
    }

    @Override
    public List<CustomerRespDto> queryCustomerByIdList(List<Long> customerIds) {
        // A null or empty id list returns an empty list without calling the query service.
        return CollectionUtils.isEmpty(customerIds) ? new ArrayList<>() : customerQueryService.queryCustomerListByIds(customerIds);
    }

    @Override
    public List<CustomerRespDto> queryCustomerByCodeList(List<String> customerCodes) {
        // A null or empty code list returns an empty list without a query; the import relies on
        // this when a request has no codes.
        return CollectionUtils.isEmpty(customerCodes) ? new ArrayList<>() : customerQueryService.queryCustomerListByCodes(customerCodes);
    }

    @Override
    public List<EmployeeCustomerRespDto> queryEmployeeCustomerList(EmployeeCustomerQueryReqDto queryReqDto) {
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        DtoHelper.dto2Eo(queryReqDto, eo);
        // The bindings that match the copied request fields get customer code and name filled in
        // by withCustomers.
        return withCustomers(employeeCustomerDas.select(eo));
    }

    /**
     * 导购员的可见客户改为所给的客户
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveEmployeeBindInfo(EmployeeCustomerAddReqDto addReqDto) {
        Assert.notNull(addReqDto.getEmployeeId(), "-1", "导购员id不能为空");
        EmployeeCustomerEo old = new EmployeeCustomerEo();
        old.setEmployeeId(addReqDto.getEmployeeId());
        old.setMerchantId(addReqDto.getMerchantId());
        // All current bindings of this employee under this merchant are logically deleted first,
        // so the call replaces the whole set. A null customer list leaves the employee with no
        // bindings.
        employeeCustomerDas.logicDelete(old);
        if (addReqDto.getCustomerIds() != null) {
            // LinkedHashSet drops repeated ids but keeps request order, so [5, 3, 5] inserts
            // bindings for 5 and then 3.
            for (Long customerId : new LinkedHashSet<>(addReqDto.getCustomerIds())) {
                insertBinding(addReqDto.getEmployeeId(), addReqDto.getMerchantId(), customerId);
            }
        }
    }

    @Override
    public List<EmployeeCustomerRespDto> queryEmployee(CustomerExtReqDto customerExtReqDto) {
        // The single customerId and the customerIds list are merged into one IN filter; an id
        // present in both does no harm to IN.
        List<Long> customerIds = new ArrayList<>();
        if (customerExtReqDto.getCustomerId() != null) {
            customerIds.add(customerExtReqDto.getCustomerId());
        }
        if (customerExtReqDto.getCustomerIds() != null) {
            customerIds.addAll(customerExtReqDto.getCustomerIds());
        }
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        eo.setMerchantId(customerExtReqDto.getMerchantId());
        eo.setSqlFilters(new ArrayList<>());
        eo.getSqlFilters().add(SqlFilter.in("customer_id", customerIds));
        return withCustomers(employeeCustomerDas.select(eo));
    }

    @Override
    public PageInfo<CustomerRespDto> queryValidCustomerPage(CustomerSearchExtReqDto customerSearchExtReqDto) {
        CustomerEo eo = CustomerEo.newInstance();
        DtoHelper.dto2Eo(customerSearchExtReqDto, eo);
        // The status is always overwritten with the enabled code, whatever status the search asked
        // for.
        eo.setStatusId(CustomerStatusExtEnum.ENABLED.getCode());
        PageInfo<CustomerEo> eoPageInfo = customerDas.selectPage(eo, customerSearchExtReqDto.getPageNum(), customerSearchExtReqDto.getPageSize());
        return customerPage(eoPageInfo);
    }

    @Override
    public List<EmployeeNumCountRespDto> queryCountByEmployeeId(EmployeeNumCountReqDto employeeNumCountReqDto) {
        // A null or empty employee id list returns at once, without running the count query.
        if (CollectionUtils.isEmpty(employeeNumCountReqDto.getEmployeeIds())) {
            return new ArrayList<>();
        }
        return employeeCustomerDas.getMapper().countByEmployeeIds(employeeNumCountReqDto.getEmployeeIds(), employeeNumCountReqDto.getMerchantId());
    }

    /**
     * 按客户名称或编码的关键字分页查询客户
     */
    @Override
    public PageInfo<CustomerRespDto> getCustomerByKeyword(CustomerSearchExtReqDto customerSearchExtReqDto) {
        // The helper builds the condition from the DTO and the keyword, with its last two
        // arguments null. Page number and size come from the same DTO.
        return customerSearchHelper.page(customerSearchHelper.where(customerSearchExtReqDto, customerSearchExtReqDto.getKeyword(), null, null),
                customerSearchExtReqDto.getPageNum(), customerSearchExtReqDto.getPageSize(), CustomerRespDto.class);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveEmployeeBindInfoBatch(List<EmployeeCustomerAddReqDto> addEmployeeCustomerDtoList) {
        // Each entry replaces one employee's bindings through saveEmployeeBindInfo. The outer
        // transaction covers every entry, so a failure in any one rolls back all of them. Because
        // the call stays inside this class, the inner annotation starts no separate transaction.
        // Two entries for the same employee and merchant leave only the later entry's customers.
        for (EmployeeCustomerAddReqDto addReqDto : addEmployeeCustomerDtoList) {
            saveEmployeeBindInfo(addReqDto);
        }
    }

    /**
     * Returns the customer ids of the employee's current bindings under the merchant.
     * customerImport adds to this set to track the ids it binds.
     */
    private Set<Long> boundCustomerIds(Long employeeId, Long merchantId) {
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        eo.setEmployeeId(employeeId);
        eo.setMerchantId(merchantId);
        return employeeCustomerDas.select(eo).stream().map(EmployeeCustomerEo::getCustomerId).collect(Collectors.toSet());
    }

    /**
     * Inserts one binding row with only employee, merchant and customer set.
     */
    private void insertBinding(Long employeeId, Long merchantId, Long customerId) {
        EmployeeCustomerEo eo = new EmployeeCustomerEo();
        eo.setEmployeeId(employeeId);
        eo.setMerchantId(merchantId);
        eo.setCustomerId(customerId);
        employeeCustomerDas.insert(eo);
    }

    /** 绑定关系补上客户编码和名称 */
    private List<EmployeeCustomerRespDto> withCustomers(List<EmployeeCustomerEo> eoList) {
        List<EmployeeCustomerRespDto> respDtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoList, respDtos, EmployeeCustomerRespDto.class);
        // Distinct ids keep the batch lookup to one query per id. A customer that is not found
        // leaves code and name unset on its bindings. If the service returns the same id twice,
        // the first customer is kept.
        List<Long> customerIds = respDtos.stream().map(EmployeeCustomerRespDto::getCustomerId).distinct().collect(Collectors.toList());
        Map<Long, CustomerRespDto> customerMap = queryCustomerByIdList(customerIds).stream()
                .collect(Collectors.toMap(CustomerRespDto::getId, Function.identity(), (k1, k2) -> k1));
        for (EmployeeCustomerRespDto respDto : respDtos) {
            CustomerRespDto customer = customerMap.get(respDto.getCustomerId());
            if (customer != null) {
                respDto.setCustomerCode(customer.getCode());
                respDto.setCustomerName(customer.getName());
            }
        }
        return respDtos;
    }

    private PageInfo<CustomerRespDto> customerPage(PageInfo<CustomerEo> eoPageInfo) {
        // Builds a DTO page with the entity page's paging fields, except list and
        // navigatepageNums, then converts the entity list into DTOs.
        PageInfo<CustomerRespDto> dtoPageInfo = new PageInfo<>();
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<CustomerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }
}
