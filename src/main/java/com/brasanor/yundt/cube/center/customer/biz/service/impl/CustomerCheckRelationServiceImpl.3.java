package com.brasanor.yundt.cube.center.customer.biz.service.impl;
import com.alibaba.fastjson.JSON;
import com.brasanor.tcbj.api.dto.response.CustomerStoreResponseDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationExportOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.brasanor.yundt.module.context.api.IContext;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);

    @Resource
    private CustomerCheckRelationServiceImpl thisCustomerCheckRelationServiceImpl;

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    @Resource
    private IContext context;

    /**
     * 批量人店导入 覆盖删除已有的人店考核关系
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void coverDeleteExistCustomerCheckRelation(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList, BizChannelEnum bizChannelEnum) {
        if (CollectionUtils.isNotEmpty(importAddOrUpdateList)) {
            // 批量查询人店关系
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStoreIds(importAddOrUpdateList.stream().map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
            customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
            List<CustomerCheckRelationRespDto> customerCheckRelationList = queryByPage(JSON.toJSONString(customerCheckRelationReqDto), 1, Integer.MAX_VALUE).getList();
            List<CustomerCheckRelationRespDto> dbList = Lists.newArrayList();
            // 未指定业务渠道 使用 org_id +门店id 匹配
            Map<String, List<CustomerCheckRelationRespDto>> customerCheckRelationOrgIdStoreIdMap = new HashMap<>(16);
            // 指定业务渠道 使用 门店id 匹配
            Map<String, List<CustomerCheckRelationRespDto>> customerCheckRelationStoreIdMap = new HashMap<>(16);
            if (CollectionUtils.isNotEmpty(customerCheckRelationList)) {
                log.info("人店批量导入==>coverDeleteExistCustomerCheckRelation bizChannelEnum:{},importAddOrUpdateList:{}", bizChannelEnum, JSON.toJSONString(customerCheckRelationList));
                if (ObjectUtils.isEmpty(bizChannelEnum)) {
                    customerCheckRelationOrgIdStoreIdMap = customerCheckRelationList.stream().collect(Collectors.groupingBy(s -> s.getOrgId() + "-" + s.getStoreId()));
                } else {
                    customerCheckRelationStoreIdMap = customerCheckRelationList.stream().collect(Collectors.groupingBy(CustomerCheckRelationRespDto::getStoreId));
                }

                for (CustomerCheckRelationExportReqDto vo : importAddOrUpdateList) {
                    if (ObjectUtils.isEmpty(bizChannelEnum)) {
                        List<CustomerCheckRelationRespDto> dtoList = customerCheckRelationOrgIdStoreIdMap.get(vo.getOrgId() + "-" + vo.getStoreId());
                        if (CollectionUtils.isNotEmpty(dtoList)) {
                            dbList.addAll(dtoList);
                        }
                    } else {
                        List<CustomerCheckRelationRespDto> dtoList = customerCheckRelationStoreIdMap.get(vo.getStoreId());
                        if (CollectionUtils.isNotEmpty(dtoList)) {
                            dbList.addAll(dtoList);
                        }

                    }


                }
            }

            List<CustomerCheckRelationEo> updateList = Lists.newArrayList();
            // 如果存在 则更新
            if (CollectionUtils.isNotEmpty(dbList)) {
                log.info("批量绑定客户关系  coverDeleteExistCustomerCheckRelation   存在原有人店考核关系则需要覆盖 dbList：{}", JSON.toJSONString(dbList));
                for (CustomerCheckRelationRespDto relationRespDto : dbList) {
                    CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
                    BeanUtils.copyProperties(relationRespDto, updateEo);
                    updateEo.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
                    updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.EXCEL.getType());
                    updateEo.setUpdatePerson(context.userName());
                    updateList.add(updateEo);
                }
            }
            if (CollectionUtils.isNotEmpty(updateList)) {
                log.info("批量绑定客户关系  coverDeleteExistCustomerCheckRelation   存在原有人店考核关系则需要覆盖 updateBatch：{}", JSON.toJSONString(updateList));
                customerCheckRelationDas.updateBatch(updateList);
            }
        }
    }

    @NotNull
    private static List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v1(List<CustomerCheckRelationExportReqDto> importList, int limit, int applyIdSelectSize, BizChannelEnum bizChannelEnum, List<CustomerCheckRelationBindErrorRespDto> errorList) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v1 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importList.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v1.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_before_check_v1(collect, bizChannelEnum, errorList)));
        });
        return futureList_v1;
    }

    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v2(int limit, List<CustomerCheckRelationExportReqDto> importList_v1, int applyIdSelectSize, Map<String, CustomerExtRespDto> customerCodeMap, List<CustomerCheckRelationBindErrorRespDto> errorList, Long orgId, Map<String, CustomerStoreResponseDto> customerStoreStoreNoMap, Map<String, List<CustomerStoreResponseDto>> customerStoreStoreNoCustomerMerchantIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v2 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importList_v1.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v2.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_before_check_v2(collect, customerCodeMap, errorList, customerStoreStoreNoMap, customerStoreStoreNoCustomerMerchantIdMap, personSalesmanCodeCustomerThirdPartyIdMap, personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap)));
        });
        return futureList_v2;
    }

    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v3(int limit, List<CustomerCheckRelationExportReqDto> importList_v2, int applyIdSelectSize, List<CustomerCheckRelationBindErrorRespDto> errorList, String userName) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v3 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importList_v2.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v3.add(CompletableFuture.supplyAsync(() -> thisCustomerCheckRelationServiceImpl.batchBindStoreAndSalesmanRelation_V2_delete_operate_type(collect, errorList, userName)));
        });
        return futureList_v3;
    }

    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v4(int limit, List<CustomerCheckRelationExportReqDto> importAddOrUpdateList, int applyIdSelectSize, List<CustomerCheckRelationBindErrorRespDto> errorList, BizChannelEnum bizChannelEnum) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v4 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importAddOrUpdateList.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v4.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_add_operateType_check_pattern_type(collect, errorList, bizChannelEnum)));
        });
        return futureList_v4;
    }

    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v5(int limit, List<CustomerCheckRelationExportReqDto> finalImportList_v4, int applyIdSelectSize, List<CustomerExtRespDto> finalCustomerExtRespDtoList) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v5 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = finalImportList_v4.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v5.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_add_operate_type(collect, finalCustomerExtRespDtoList)));
        });
        return futureList_v5;
    }

    private static List<CustomerCheckRelationEo> getInsertList(List<CustomerCheckRelationExportReqDto> importList, String userName) {
        List<CustomerCheckRelationEo> insertList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(importList)) {
            importList.stream().filter(item -> !item.isSkipFlag()).forEach(vo -> {
                if (CustomerCheckRelationExportOperateTypeEnum.ADD_OR_UPDATE.getName().equals(vo.getOperateType())) {
                    CustomerCheckRelationEo addEo = new CustomerCheckRelationEo();
                    addEo.setStoreId(vo.getStoreId());
                    addEo.setSalesmanId(vo.getSalesmanId());
                    addEo.setSalesmanName(vo.getSalesmanName());
                    addEo.setSalesmanCode(vo.getSalesmanCode());
                    addEo.setSalesmanType(vo.getSalesmanType());
                    addEo.setSalesmanPhone(vo.getSalesmanPhone());
                    addEo.setStoreThirdPartyId(vo.getStoreCustomerThirdPartyId());
                    addEo.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
                    addEo.setOrgId(vo.getOrgId());
                    addEo.setBizType(vo.getMerchantId());
                    addEo.setCreatePerson(userName);
                    addEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                    insertList.add(addEo);
                }
            });
        }
        return insertList;
    }
}
