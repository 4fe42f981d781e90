package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.tcbj.api.dto.request.CustomerStoreReqDto;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.response.CustomerStoreResponseDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationExportOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.brasanor.yundt.module.context.api.IContext;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);
    @Resource
    private CustomerCheckRelationServiceImpl thisCustomerCheckRelationServiceImpl;
    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;


    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;

    @Resource
    private ICustomerExtQueryApi customerExtQueryApi;

    @Resource
    private IContext context;

    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;


    @Resource
    private ICustomerExtThreeService customerExtThreeService;


    @Override
    public List<CustomerCheckRelationBindErrorRespDto> batchBindStoreAndSalesmanRelation_V2(List<CustomerCheckRelationExportReqDto> importList) {
        List<CustomerCheckRelationBindErrorRespDto> errorList = Lists.newArrayList();

        if (CollectionUtils.isEmpty(importList)) {
            return errorList;
        }
        log.info("批量绑定客户关系 CustomerCheckRelationServiceImpl batchBindStoreAndSalesmanRelation_V2  " +
                        "导入时间:{},导入总条数:{},  Excel 导入data：=> {} ", DateUtil.now(), importList.size(),
                JSON.toJSONString(importList));

        String userName = context.userName();
        Long orgId = RestResponseHelper.extractData(customerExtQueryApi.queryCurrentUserOrgId());
        BizChannelEnum bizChannelEnum = BizChannelEnum.enumOfChannelCode(String.valueOf(orgId));


        // 第一波校验  Excel是否正常 填写校验
        // 切分指定大小的子集合，方便并行处理
        int everyTimeSize = 100;
        int limit = ((importList.size() + everyTimeSize - 1) / everyTimeSize);
        long startTime_V1 = System.currentTimeMillis();
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v1 = getFutureList_v1(importList,
                limit, everyTimeSize, bizChannelEnum, errorList);
        long endTime_V1 = System.currentTimeMillis();

        log.info("第一波校验Excel是否正常输入填写  v1_方法执行耗时：" + (endTime_V1 - startTime_V1) + "ms , " +
                "执行条数：" + importList.size());

        List<CustomerCheckRelationExportReqDto> importList_v1 = futureList_v1.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(importList_v1)) {
            return errorList;
        }

        if (ObjectUtils.isEmpty(bizChannelEnum)) {
            CustomerRespDto customerRespDto = customerExtQueryApi.queryOneByOrgId(orgId).getData();

            Assert.isTrue(ObjectUtils.isNotEmpty(customerRespDto), "0001", "当前客户信息不存在！");

            // 非2助手 自己操作
            // 默认 只能操作自己所属客户
            importList_v1.stream().filter(a -> !a.isSkipFlag()).forEach(a -> {
                // 客户档案id
                a.setOrgId(customerRespDto.getOrgInfoId());
                // 客户档案 账户编码
                a.setCustomerCode(customerRespDto.getCode());

                // 客户商户id
                a.setMerchantId(customerRespDto.getMerchantId());
                // 客户三方id
                a.setCustomerThirdPartyId(customerRespDto.getThirdPartyId());

            });

        }


        // 基础信息（客户，门店，业务员）关系数据校验


        // 根据客户编码批量查询客户档案
        List<String> customerCodeList = importList_v1.stream().filter(a -> StringUtils.isNotBlank(a.getCustomerCode())).map(c -> c.getCustomerCode()).collect(Collectors.toList());
        List<CustomerExtRespDto> customerExtRespDtoList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(customerCodeList)) {
            customerCodeList = customerCodeList.stream().distinct().collect(Collectors.toList());
            customerExtRespDtoList = customerExtThreeService.queryByCodeList(customerCodeList);
        }
        List<Long> customerOrgIdList = Lists.newArrayList();
        List<Long> customerMerchantIdList = Lists.newArrayList();
        List<String> customerThirdPartyIdList = Lists.newArrayList();
        Map<String, CustomerExtRespDto> customerCodeMap = new HashMap<>(16);


        if (CollectionUtils.isNotEmpty(customerExtRespDtoList)) {

            customerCodeMap = customerExtRespDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getCode, obj -> obj, (o, n) -> o));

            customerMerchantIdList.addAll(customerExtRespDtoList.stream().filter(a -> ObjectUtils.isNotEmpty(a.getMerchantId())).map(c -> c.getMerchantId()).collect(Collectors.toList()));
            customerThirdPartyIdList.addAll(customerExtRespDtoList.stream().filter(a -> StringUtils.isNotBlank(a.getThirdPartyId())).map(c -> c.getThirdPartyId()).collect(Collectors.toList()));
            customerOrgIdList.addAll(customerExtRespDtoList.stream().filter(a -> ObjectUtils.isNotEmpty(a.getOrgInfoId())).map(c -> c.getOrgInfoId()).collect(Collectors.toList()));

        }

        List<String> storeNoList = importList_v1.stream().filter(a -> StringUtils.isNotBlank(a.getStoreNo())).map(c -> c.getStoreNo()).collect(Collectors.toList());
        List<String> salesmanCodeList = importList_v1.stream().filter(a -> StringUtils.isNotBlank(a.getSalesmanCode())).map(c -> c.getSalesmanCode()).collect(Collectors.toList());


        // 通过门店编码和客户档案OrgId批量查询门店信息（客户-门店）
        List<String> storeIds = Lists.newArrayList();
        List<String> ThirdPartyIds = Lists.newArrayList();
        Map<String, List<CustomerStoreResponseDto>> customerStoreStoreNoCustomerMerchantIdMap = new HashMap<>(16);
        Map<String, CustomerStoreResponseDto> customerStoreStoreNoMap = new HashMap<>(16);

        if (CollectionUtils.isNotEmpty(storeNoList) && CollectionUtils.isNotEmpty(customerOrgIdList)) {
            storeNoList = storeNoList.stream().distinct().collect(Collectors.toList());
            customerOrgIdList = customerOrgIdList.stream().distinct().collect(Collectors.toList());
            CustomerStoreReqDto customerStoreReqDto = new CustomerStoreReqDto();
            customerStoreReqDto.setStoreNos(storeNoList);

            customerStoreReqDto.setMerchantIds(customerOrgIdList);

            List<CustomerStoreResponseDto> customerStoreResponseDtoList = RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerStoreByPost(customerStoreReqDto));
            if (CollectionUtils.isNotEmpty(customerStoreResponseDtoList)) {
                customerStoreStoreNoMap = customerStoreResponseDtoList.stream().collect(Collectors.toMap(CustomerStoreResponseDto::getStoreNo, obj -> obj, (o, n) -> o));

                customerStoreStoreNoCustomerMerchantIdMap = customerStoreResponseDtoList.stream().collect(Collectors.groupingBy(c -> c.getStoreNo() + "-" + c.getMerchantId()));
                storeIds.addAll(customerStoreResponseDtoList.stream().filter(c -> StringUtils.isNotBlank(c.getStoreId())).map(a -> a.getStoreId()).collect(Collectors.toList()));
                ThirdPartyIds.addAll(customerStoreResponseDtoList.stream().filter(c -> StringUtils.isNotBlank(c.getCustomerId())).map(a -> a.getCustomerId()).collect(Collectors.toList()));

            }
        }

        // 根据业务员编码、客户三方id、门店三方id批量查询业务员关系
        Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIdMap = new HashMap<>(16);
        // 按业务员-客户-门店分组
        Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap = new HashMap<>(16);
        Map<String, List<TbPersonPartnerRelRespDto>> personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(salesmanCodeList) && CollectionUtils.isNotEmpty(customerThirdPartyIdList) && CollectionUtils.isNotEmpty(ThirdPartyIds)) {
            salesmanCodeList = salesmanCodeList.stream().distinct().collect(Collectors.toList());

            customerThirdPartyIdList = customerThirdPartyIdList.stream().distinct().collect(Collectors.toList());
            TbPersonPartnerRelReqDto personPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            personPartnerRelReqDto.setEmpNos(salesmanCodeList);
            personPartnerRelReqDto.setMasterOuIds(customerThirdPartyIdList);
            personPartnerRelReqDto.setStoreThirdPartyIds(ThirdPartyIds);
            List<TbPersonPartnerRelRespDto> personPartnerList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPost(personPartnerRelReqDto));
            if (CollectionUtils.isNotEmpty(personPartnerList)) {
                personSalesmanCodeCustomerThirdPartyIdMap = personPartnerList.stream().collect(Collectors.groupingBy(p -> p.getEmpNo() + "-" + p.getMasterOuId()));
                personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap = personPartnerList.stream().collect(Collectors.groupingBy(p -> p.getEmpNo() + "-" + p.getMasterOuId() + "-" + p.getCustomerId()));
                personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap = personPartnerList.stream().collect(Collectors.groupingBy(p -> p.getRowId() + "-" + p.getCustomerId() + "-" + p.getMasterOuId()));

            }
        }


        // 基础信息（客户，门店，业务员）关系数据校验
        long startTime_V2 = System.currentTimeMillis();
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v2 = getFutureList_v2(limit, importList_v1,
                everyTimeSize, customerCodeMap, errorList, orgId, customerStoreStoreNoMap, customerStoreStoreNoCustomerMerchantIdMap, personSalesmanCodeCustomerThirdPartyIdMap, personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap);
        long endTime_V2 = System.currentTimeMillis();

        log.info("基础信息（客户，门店，业务员）关系数据校验  getFutureList_v2 方法执行耗时：" + (endTime_V2 - startTime_V2) + "ms , " +
                "执行条数：" + importList_v1.size());


        List<CustomerCheckRelationExportReqDto> importList_v2 = futureList_v2.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(importList_v2)) {
            return errorList;
        }


        // 先处理删除失效的操作类型
        long startTime_V3 = System.currentTimeMillis();
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v3 = getFutureList_v3(limit, importList_v2
                , everyTimeSize, errorList, userName);
        long endTime_V3 = System.currentTimeMillis();
        log.info("先执行一波 删除失效 的操作类型。 方便后面减少查询db  getFutureList_v3 方法执行耗时：" + (endTime_V3 - startTime_V3) + "ms , " +
                "执行条数：" + importList_v2.size());


        List<CustomerCheckRelationExportReqDto> importList_v3 = futureList_v3.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(importList_v3)) {
            return errorList;
        }

        List<CustomerCheckRelationExportReqDto> importList_v4 = Lists.newArrayList();

        // 新增或修改的数据
        if (CollectionUtils.isNotEmpty(importList_v3)) {
            List<CustomerCheckRelationExportReqDto> importAddOrUpdateList = importList_v3.stream().filter(i -> CustomerCheckRelationExportOperateTypeEnum.ADD_OR_UPDATE.getName().equals(i.getOperateType())).collect(Collectors.toList());

            // 覆盖删除已存在的客户考核关系
            thisCustomerCheckRelationServiceImpl.coverDeleteExistCustomerCheckRelation(importAddOrUpdateList, bizChannelEnum);


            // 根据考核模式检验是否能新增人店考核绑定
            long startTime_V4 = System.currentTimeMillis();
            List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v4 = getFutureList_v4(limit, importAddOrUpdateList
                    , everyTimeSize, errorList, bizChannelEnum);
            long endTime_V4 = System.currentTimeMillis();
            log.info("根据考核模式检验是否能新增人店考核绑定  getFutureList_v4 方法执行耗时：" + (endTime_V4 - startTime_V4) + "ms , " +
                    "执行条数：" + importAddOrUpdateList.size());

            importList_v4 = futureList_v4.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                    .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(importList_v4)) {
                return errorList;
            }
        }


        List<CustomerCheckRelationExportReqDto> importList_v5 = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(importList_v4)) {
            long startTime_V5 = System.currentTimeMillis();
            List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v5 = getFutureList_v5(limit, importList_v4
                    , everyTimeSize, customerExtRespDtoList);
            long endTime_V5 = System.currentTimeMillis();
            log.info("batchBindStoreAndSalesmanRelation_V2_add_operate_type 方法执行耗时：" + (endTime_V5 - startTime_V5) + "ms , " +
                    "执行条数：" + importList_v4.size());

            importList_v5 = futureList_v5.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                    .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(futureList_v5)) {
                return errorList;
            }
        }


        List<CustomerCheckRelationEo> insertList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(importList_v5)) {
            insertList = getInsertList(importList_v5, userName);
        }


        // 批量插入 数据库
        if (CollectionUtils.isNotEmpty(insertList)) {
            customerCheckRelationDas.insertBatch(insertList);
        }

        return errorList;
    }

}
