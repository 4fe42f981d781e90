package com.brasanor.yundt.cube.center.customer.biz.service.impl;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.huieryun.lock.api.ILockService;
import com.brasanor.huieryun.lock.api.Mutex;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;
    @Resource
    private StoreAndSalesmanHelper storeAndSalesmanHelper;
    @Resource
    private ICustomerQueryService customerQueryService;
    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;
    @Resource
    private ILockService lockService;


    private List<CustomerCheckRelationBindErrorRespDto> handleBatchBindStoreAndSalesmanRelation(List<CustomerCheckRelationReqDto> addReqDtoList) {
        List<CustomerCheckRelationBindErrorRespDto> respDtoList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(addReqDtoList)) {
            return null;
        }
        // 根据组织ID集合 key：orgId val:Customer
        List<CustomerRespDto> customerRespDtoList = Lists.newArrayList();
        Map<Long, CustomerRespDto> CustomerOrgIdMap = new HashMap<>(16);
        List<Long> orgIds = addReqDtoList.stream().filter(a -> org.apache.commons.lang3.ObjectUtils.isNotEmpty(a.getOrgId())).map(a -> a.getOrgId()).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(orgIds)) {
            orgIds = orgIds.stream().distinct().collect(Collectors.toList());
            customerRespDtoList = customerQueryService.queryCustomerByOrgId(orgIds);
        }
        if (CollectionUtils.isNotEmpty(customerRespDtoList)) {
            CustomerOrgIdMap = customerRespDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getOrgInfoId, (obj) -> obj,(o, n) -> o));
        }

        // 根据经销商ID集合 业务员id集合 门店id集合查询考核关系 key：storeId-orgId-status val:CustomerCheckRelationRespDto列表
        List<String> thirdPartyIds = addReqDtoList.stream().filter(a -> StringUtils.isNotBlank(a.getThirdPartyId())).map(c -> c.getThirdPartyId()).collect(Collectors.toList());
        List<String> salesmanIds = addReqDtoList.stream().filter(a -> StringUtils.isNotBlank(a.getSalesmanId())).map(c -> c.getSalesmanId()).collect(Collectors.toList());
        List<String> storeIds = addReqDtoList.stream().filter(a -> StringUtils.isNotBlank(a.getStoreId())).map(c -> c.getStoreId()).collect(Collectors.toList());
        Map<String, List<CustomerCheckRelationRespDto>> customerCheckRelationStoreIdOrgIdMap = new HashMap<>(16);
        // orgIds 、storeIds 有一个为空 表示查询到数据也没用
        if (CollectionUtils.isNotEmpty(orgIds) && CollectionUtils.isNotEmpty(storeIds)) {
            storeIds = storeIds.stream().distinct().collect(Collectors.toList());
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStoreIds(storeIds);
            customerCheckRelationReqDto.setOrgIds(orgIds);
            List<CustomerCheckRelationRespDto> customerCheckRelationList = queryByPage(JSON.toJSONString(customerCheckRelationReqDto), 1, Integer.MAX_VALUE).getList();
            if (CollectionUtils.isNotEmpty(customerCheckRelationList)) {
                customerCheckRelationStoreIdOrgIdMap = customerCheckRelationList.stream().collect(Collectors.groupingBy(c -> c.getStoreId() + "-" + c.getOrgId() + "-" + c.getStatus()));
            }
        }

        List<String> customerThirdPartyIds = Lists.newArrayList();
        HashMap<String, BizChannelEnum> thirdPartyIdBizChannelEnumMap= new HashMap<>(16);
        // 批量绑定数据校验
        batchBindStoreAndSalesmanRelationCheckBefore_V1(addReqDtoList, respDtoList, CustomerOrgIdMap, customerThirdPartyIds, thirdPartyIdBizChannelEnumMap);

        if (addReqDtoList.size() == respDtoList.size()) {
            // 返回错误信息  校验全部失败
            return respDtoList;
        }

        List<CustomerCheckRelationEo> insertList = Lists.newArrayList();
        List<CustomerCheckRelationEo> updateList = Lists.newArrayList();

        // 远程调其他服务 获取personPartnerRelRespDtoMap
        Map<String,List<TbPersonPartnerRelRespDto>> personPartnerRelRespDtoMap = new HashMap<>(16);
        personPartnerRelRespDtoMap = getPersonPartnerRelRespDtoMap(salesmanIds, thirdPartyIds, customerThirdPartyIds, personPartnerRelRespDtoMap);

        // 人员关系 key：salesmanId-thirdPartyId-masterOuId val:TbPersonPartnerRelRespDto(人员关系表响应实体)
        Map<String, List<TbPersonPartnerRelRespDto>> finalPersonPartnerRelRespDtoMap = personPartnerRelRespDtoMap;
        Map<String, List<CustomerCheckRelationRespDto>> finalCustomerCheckRelationStoreIdOrgIdMap = customerCheckRelationStoreIdOrgIdMap;
        Map<Long, CustomerRespDto> finalCustomerOrgIdMap = CustomerOrgIdMap;
        addReqDtoList.stream().filter(a -> !a.isSkipFlag()).forEach(reqDto -> {
            List<TbPersonPartnerRelRespDto> personPartnerList = finalPersonPartnerRelRespDtoMap.get(reqDto.getSalesmanId() + "-" + reqDto.getThirdPartyId() + "-" + reqDto.getMasterOuId());
            if (CollectionUtils.isEmpty(personPartnerList)) {
                respDtoList.add(getErrorRespDto(reqDto,"\u5f53\u524d\u7ecf\u9500\u5546\u4e0d\u5b58\u5728\u8be5\u4e1a\u52a1\u5458"));
                reqDto.setSkipFlag(true);
            }
            if (!CustomerCheckStatusEnum.BOUND.getStatus().equals(reqDto.getStatus()) && !CustomerCheckStatusEnum.NOT_BOUND.getStatus().equals(reqDto.getStatus())) {
                respDtoList.add(getErrorRespDto(reqDto,"\u4e0d\u5b58\u5728\u5f53\u524d\u64cd\u4f5c\u7c7b\u578b"));
                reqDto.setSkipFlag(true);
            }

            if (!reqDto.isSkipFlag()) {

                // 类型绑定
                handleBond(reqDto, finalCustomerOrgIdMap, thirdPartyIdBizChannelEnumMap, insertList);

                // 类型解绑
                handleUnBond(reqDto, finalCustomerCheckRelationStoreIdOrgIdMap, respDtoList, updateList);

            }
        });

        // 批量-列表绑定客户渠道门店和BC业务员关系
        customerCheckRelationInsertBatch(insertList);

        // 批量修改客户渠道门店和BC业务员关系
        customerCheckRelationUpdateBatch(updateList);

        return respDtoList;
    }

    /**
     * 校验逻辑V1
     * @param addReqDtoList 请求入参
     * @param respDtoList 返回的报错信息
     * @param CustomerOrgIdMap 组织ID作为key CustomerRespDto 客户返回实体
     * @param customerThirdPartyIds 本次请求参数所涉及的客户集合
     * @param thirdPartyIdBizChannelEnumMap 经销商ID作为key 业务渠道
     */
    private void batchBindStoreAndSalesmanRelationCheckBefore_V1(List<CustomerCheckRelationReqDto> addReqDtoList
            , List<CustomerCheckRelationBindErrorRespDto> respDtoList, Map<Long, CustomerRespDto> CustomerOrgIdMap
            , List<String> customerThirdPartyIds
            , HashMap<String, BizChannelEnum> thirdPartyIdBizChannelEnumMap) {
        for (CustomerCheckRelationReqDto reqDto : addReqDtoList) {
            // 校验逻辑
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(reqDto.getOrgId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u7ec4\u7ec7ID\u4e3a\u7a7a"));
                reqDto.setSkipFlag(true);
                continue;
            }

            CustomerRespDto customerRespDto = CustomerOrgIdMap.get(reqDto.getOrgId());
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(customerRespDto)) {
                respDtoList.add(getErrorRespDto(reqDto, "\u5f53\u524d\u5ba2\u6237\u4e0d\u5b58\u5728"));
                reqDto.setSkipFlag(true);
                continue;
            }

            if (StringUtils.isNotBlank(customerRespDto.getThirdPartyId())) {
                customerThirdPartyIds.add(customerRespDto.getThirdPartyId());
                reqDto.setMasterOuId(customerRespDto.getThirdPartyId());
            } else {
                respDtoList.add(getErrorRespDto(reqDto, "\u5f53\u524d\u5ba2\u6237thirdPartyId\u4e0d\u5b58\u5728"));
                reqDto.setSkipFlag(true);
                continue;
            }

            // 校验客户是否启用
            if (!CustomerStatusExtEnum.ENABLED.getCode().equals(customerRespDto.getStatusId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u5f53\u524d\u5ba2\u6237\u975e\u5408\u6cd5\u72b6\u6001"));
                reqDto.setSkipFlag(true);
                continue;
            }

            if (ObjectUtils.isEmpty(reqDto.getStoreId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u95e8\u5e97ID\u4e3a\u7a7a"));
                reqDto.setSkipFlag(true);
                continue;
            }
            if (ObjectUtils.isEmpty(reqDto.getSalesmanId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u4e1a\u52a1\u5458ID\u4e3a\u7a7a"));
                reqDto.setSkipFlag(true);
                continue;
            }
            if (ObjectUtils.isEmpty(reqDto.getThirdPartyId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u7ecf\u9500\u5546ID\u4e3a\u7a7a"));
                reqDto.setSkipFlag(true);
                continue;
            }
            if (ObjectUtils.isEmpty(reqDto.getStatus())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u8003\u6838\u5173\u7cfb\u72b6\u6001\u4e3a\u7a7a"));
                reqDto.setSkipFlag(true);
                continue;
            }
            CustomerCheckStatusEnum customerCheckStatusEnum = CustomerCheckStatusEnum.enumOfStatus(reqDto.getStatus());
            if (ObjectUtils.isEmpty(customerCheckStatusEnum)) {
                respDtoList.add(getErrorRespDto(reqDto, "\u4e0d\u5b58\u5728\u5f53\u524d\u4e1a\u52a1\u65b9\u5f0f"));
                reqDto.setSkipFlag(true);
                continue;
            }

            // 根据经销商id 计算业务渠道BizChannelEnum
            BizChannelEnum bizChannelEnum = storeAndSalesmanHelper.calculateBizChannel(reqDto.getThirdPartyId());
            if (org.apache.commons.lang3.ObjectUtils.isNotEmpty(bizChannelEnum)) {
                thirdPartyIdBizChannelEnumMap.put(reqDto.getThirdPartyId(),bizChannelEnum);
            }
        }
    }

    private Map<String, List<TbPersonPartnerRelRespDto>> getPersonPartnerRelRespDtoMap(List<String> salesmanIds, List<String> thirdPartyIds, List<String> customerThirdPartyIds, Map<String, List<TbPersonPartnerRelRespDto>> personPartnerRelRespDtoMap) {
        if (CollectionUtils.isNotEmpty(salesmanIds) && CollectionUtils.isNotEmpty(thirdPartyIds) && CollectionUtils.isNotEmpty(customerThirdPartyIds)) {
            salesmanIds = salesmanIds.stream().distinct().collect(Collectors.toList());
            thirdPartyIds = thirdPartyIds.stream().distinct().collect(Collectors.toList());
            customerThirdPartyIds = customerThirdPartyIds.stream().distinct().collect(Collectors.toList());


            TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            tbPersonPartnerRelReqDto.setRowIds(salesmanIds);
            tbPersonPartnerRelReqDto.setStoreThirdPartyIds(thirdPartyIds);
            tbPersonPartnerRelReqDto.setMasterOuIds(customerThirdPartyIds);

            List<TbPersonPartnerRelRespDto> personPartnerRelRespDtoList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto),1,Integer.MAX_VALUE)).getList();
            if (CollectionUtils.isNotEmpty(personPartnerRelRespDtoList)) {
                personPartnerRelRespDtoMap = personPartnerRelRespDtoList.stream().collect(Collectors.groupingBy(p -> p.getRowId() + "-" + p.getCustomerId() + "-" + p.getMasterOuId()));
            }

        }
        return personPartnerRelRespDtoMap;
    }

    /**
     * 类型绑定
     */
    private void handleBond(CustomerCheckRelationReqDto reqDto, Map<Long, CustomerRespDto> finalCustomerOrgIdMap, HashMap<String, BizChannelEnum> thirdPartyIdBizChannelEnumMap, List<CustomerCheckRelationEo> insertList) {
        if (CustomerCheckStatusEnum.BOUND.getStatus().equals(reqDto.getStatus())) {
            this.checkStoreIdsDisable(reqDto.getStoreId());
            CustomerRespDto customerRespDto = finalCustomerOrgIdMap.get(reqDto.getOrgId());
            this.checkPersonPartnerDisable(reqDto.getOrgId(), reqDto, customerRespDto);
            // 取经销商对应的业务渠道 构造客户考核渠道关系表实体(不直接写数据库)
            BizChannelEnum bizChannelEnum = thirdPartyIdBizChannelEnumMap.get(reqDto.getThirdPartyId());

            this.verifyRelation(reqDto, bizChannelEnum);

            if (!reqDto.isSkipFlag()) {
                CustomerCheckRelationEo eo = getCustomerCheckRelationEo(reqDto, bizChannelEnum);
                insertList.add(eo);
            }
        }
    }

    /**
     * 类型解绑
     */
    private void handleUnBond(CustomerCheckRelationReqDto reqDto, Map<String, List<CustomerCheckRelationRespDto>> finalCustomerCheckRelationStoreIdOrgIdMap, List<CustomerCheckRelationBindErrorRespDto> respDtoList, List<CustomerCheckRelationEo> updateList) {
        if (CustomerCheckStatusEnum.NOT_BOUND.getStatus().equals(reqDto.getStatus())) {
            List<CustomerCheckRelationRespDto> dbList = finalCustomerCheckRelationStoreIdOrgIdMap.get(reqDto.getStoreId()+"-" + reqDto.getOrgId()+"-" + reqDto.getStatus());
            if (CollectionUtils.isEmpty(dbList)) {
                respDtoList.add(getErrorRespDto(reqDto, "\u8003\u6838\u95e8\u5e97\u5173\u7cfb\u5b58\u5728\u5f02\u5e38"));
                reqDto.setSkipFlag(true);
                return;
            }
            CustomerCheckRelationRespDto customerCheckRelation = dbList.stream().findFirst().get();
            if (!customerCheckRelation.getOrgId().equals(reqDto.getOrgId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u5f53\u524d\u89e3\u7ed1\u5173\u7cfb\u4e0e\u6240\u5c5e\u516c\u53f8\u4e0d\u4e00\u81f4"));
                reqDto.setSkipFlag(true);
            }
            if (!customerCheckRelation.getStoreId().equals(reqDto.getStoreId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u89e3\u7ed1\u95e8\u5e97\u4e0e\u5f53\u524d\u7ed1\u5b9a\u95e8\u5e97\u4e0d\u4e00\u81f4"));
                reqDto.setSkipFlag(true);
            }
            if (!customerCheckRelation.getSalesmanId().equals(reqDto.getSalesmanId())) {
                respDtoList.add(getErrorRespDto(reqDto, "\u89e3\u7ed1\u4e1a\u52a1\u5458\u4e0e\u5f53\u524d\u7ed1\u5b9a\u4e1a\u52a1\u5458\u4e0d\u4e00\u81f4"));
                reqDto.setSkipFlag(true);
            }
            if (!reqDto.isSkipFlag()) {
                CustomerCheckRelationEo updateEo = getCustomerCheckRelationUpdateEo(reqDto, dbList);
                updateList.add(updateEo);
            }

        }
    }

    private void customerCheckRelationUpdateBatch(List<CustomerCheckRelationEo> updateList) {
        AtomicReference<Mutex> updateMutex = new AtomicReference<>();
        if (CollectionUtils.isNotEmpty(updateList)) {
            Map<String, List<CustomerCheckRelationEo>> map = updateList.stream().collect(Collectors.groupingBy(a -> a.getOrgId() + "-" + a.getStoreId() + "-" + a.getStatus()));
            if (map.entrySet().size() > 0) {
                map.forEach((key, list) -> {
                    String orgId = key.split("-")[0];
                    String storeId = key.split("-")[1];
                    String status = key.split("-")[2];
                    String lockKey = orgId + "-" + storeId + "-" + status;
                    try {
                        updateMutex.set(lockService.lock("bindStoreAndSalesmanRelation", lockKey, 10, 5, TimeUnit.MINUTES));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        lockService.unlock(updateMutex.get());
                    }
                    customerCheckRelationDas.updateBatch(list);
                });
            }
        }
    }

    private void customerCheckRelationInsertBatch(List<CustomerCheckRelationEo> insertList) {
        AtomicReference<Mutex> mutex = new AtomicReference<>();
        if (CollectionUtils.isNotEmpty(insertList)) {
            Map<String, List<CustomerCheckRelationEo>> map = insertList.stream().collect(Collectors.groupingBy(a->a.getOrgId()+"-"+a.getStoreId()+"-"+a.getStatus()));
            if (map.entrySet().size() > 0) {
                map.forEach((key, list) -> {
                    String orgId = key.split("-")[0];
                    String storeId = key.split("-")[1];
                    String status = key.split("-")[2];
                    String lockKey = orgId + "-" + storeId + "-" + status;
                    try {
                        mutex.set(lockService.lock("bindStoreAndSalesmanRelation", lockKey, 10, 5, TimeUnit.MINUTES));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        lockService.unlock(mutex.get());
                    }
                    customerCheckRelationDas.insertBatch(list);
                });
            }
        }
    }

    @NotNull
    private static CustomerCheckRelationEo getCustomerCheckRelationUpdateEo(CustomerCheckRelationReqDto reqDto, List<CustomerCheckRelationRespDto> dbList) {
        CustomerCheckRelationRespDto relationRespDto = dbList.get(0);
        CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
        BeanUtils.copyProperties(relationRespDto,updateEo);
        updateEo.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
        updateEo.setSourceOperateType(StringUtils.isNotBlank(reqDto.getSourceOperateType())?reqDto.getSourceOperateType():CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
        return updateEo;
    }

    /**
     *  根据请求参数 构造客户考核渠道关系表实体
     *
     * @param reqDto 请求参数
     * @param bizChannelEnum 业务渠道
     * @return 客户考核渠道关系表实体
     */
    private static CustomerCheckRelationEo getCustomerCheckRelationEo(CustomerCheckRelationReqDto reqDto, BizChannelEnum bizChannelEnum) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        // 对象信息转换 把请求参数 赋值给customerCheckRelationEo
        DtoHelper.dto2Eo(reqDto, customerCheckRelationEo);

        customerCheckRelationEo.setBizType(Long.valueOf(bizChannelEnum.getChannelCode()));
        customerCheckRelationEo.setStoreId(reqDto.getStoreId());
        customerCheckRelationEo.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        // 经销商ID(客户三方ID) storeThirdPartyId
        customerCheckRelationEo.setStoreThirdPartyId(reqDto.getThirdPartyId());
        // 业务操作来源类型 sourceOperateType
        customerCheckRelationEo.setSourceOperateType(StringUtils.isNotBlank(reqDto.getSourceOperateType())?reqDto.getSourceOperateType():CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
        return customerCheckRelationEo;

    }

    /**
     *  根据请求参数和错误信息 构造 CustomerCheckRelationBindErrorRespDto
     * @param reqDto 请求参数
     * @param errorDesc 错误信息
     * @return 绑定解绑门店与业务员关系错误返回
     */
    private CustomerCheckRelationBindErrorRespDto getErrorRespDto(CustomerCheckRelationReqDto reqDto, String errorDesc) {
        CustomerCheckRelationBindErrorRespDto respDto = new CustomerCheckRelationBindErrorRespDto();
        // 门店编码 返回的需要用于提示是哪个数据出现的问题
        respDto.setStoreNo(reqDto.getStoreNo());
        // 业务员编码
        respDto.setSalesmanCode(reqDto.getSalesmanCode());
        // 错误信息
        respDto.setResultMsg(errorDesc);
        return respDto;
    }

}
