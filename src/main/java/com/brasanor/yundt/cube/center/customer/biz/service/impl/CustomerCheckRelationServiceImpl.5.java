package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreCheckErrorEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;
    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;
    @Resource
    private ICustomerQueryService customerQueryService;
    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;
    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;
    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;
    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    private List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_add_operateType_check_pattern_type(
            List<CustomerCheckRelationExportReqDto> importAddOrUpdateList,
            List<CustomerCheckRelationBindErrorRespDto> errorList, BizChannelEnum bizChannelEnum) {
        // 根据门店ID查询已绑定的考核关系
        List<CustomerCheckRelationRespDto> customerCheckRelationList = Lists.newArrayList();
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();

        customerCheckRelationReqDto.setStoreIds(importAddOrUpdateList.stream()
                .map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationList = this.queryByPage(JSON.toJSONString(customerCheckRelationReqDto), 1, Integer.MAX_VALUE).getList();
        List<CustomerRespDto> customerRespDtoList = Lists.newArrayList();
        Map<String, List<CustomerCheckRelationRespDto>> checkRelationStoreIdOrgIdStatusMap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(customerCheckRelationList)) {
            /**
             * 门店ID存在门店考核关系时
             * 1、获取客户orgInfoId
             * 2、根据客户id查询客户code信息
             * 3、根据客户code判断客户考核模式
             * 4、判断客户考核模式 比较
             */
            checkRelationStoreIdOrgIdStatusMap = customerCheckRelationList.stream().collect(Collectors.groupingBy(c -> c.getStoreId()));

            // 获取所有客户信息
            List<Long> orgIds = customerCheckRelationList.stream().
                    filter(a -> ObjectUtils.isNotEmpty(a.getOrgId())).map(c -> c.getOrgId()).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(orgIds)) {
                customerRespDtoList = customerQueryService.queryCustomerByOrgId(orgIds.stream().distinct().collect(Collectors.toList()));
            }

        }
        Map<Long, CustomerRespDto> customerOrgInfoIdMap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(customerRespDtoList)) {
            customerOrgInfoIdMap = customerRespDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getOrgInfoId, obj -> obj, (o, n) -> o));
        }
        for (CustomerCheckRelationExportReqDto vo : importAddOrUpdateList) {
            List<CustomerCheckRelationRespDto> dbList = checkRelationStoreIdOrgIdStatusMap.get(vo.getStoreId());
            switch (vo.getCheckPatternTypeEnum()) {
                case ALONE_CHECK:
                    if (CollectionUtils.isNotEmpty(dbList)) {
                        // 门店已存在考核关系则失败
                        CustomerRespDto customer = customerOrgInfoIdMap.get(dbList.get(0).getOrgId());
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                , String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc()
                                , BizChannelEnum.enumOfChannelCode(dbList.get(0).getBizType().toString()).getDesc(), customer.getName())
                        ));
                        vo.setSkipFlag(true);
                    }
                    break;
                case SEPARATE_CHECK:
                    if (CollectionUtils.isNotEmpty(dbList)) {
                        // 排除BY_HEALTH渠道
                        List<CustomerCheckRelationRespDto> notByHealthList = dbList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(notByHealthList)) {
                            Map<Long, CustomerRespDto> finalCustomerOrgInfoIdMap = customerOrgInfoIdMap;
                            notByHealthList.forEach(eo -> {
                                CustomerRespDto customer = finalCustomerOrgInfoIdMap.get(eo.getOrgId());
                                // 已存在【当前bizType】的绑定则失败
                                if (String.valueOf(vo.getMerchantId()).equals(String.valueOf(eo.getBizType()))) {
                                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                            , String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc()
                                                    , BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customer.getName())
                                    ));
                                    vo.setSkipFlag(true);
                                    return;
                                }
                                CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
                                reqDto.setCustomerCodes(Lists.newArrayList(customer.getCode()));
                                // 根据客户code获取客户考核模式
                                List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
                                if (CollectionUtils.isNotEmpty(patternEoList)) {
                                    patternEoList.forEach(patternEo -> {
                                        if (String.valueOf(CheckPatternTypeEnum.MERGE_CHECK.getType()).equals(String.valueOf(patternEo.getPatternType()))) {
                                            // 已绑定客户为合并考核模式则失败
                                            errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                                    , String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc()
                                                            , BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customer.getName())
                                            ));
                                            vo.setSkipFlag(true);
                                            return;
                                        }
                                    });
                                }
                            }
                            );
                        }
                    }
                    break;
                case MERGE_CHECK:
                    // if 自己跟自己绑定输出自定义报错
                    // 如果已经存在MERGE_CHECK别人绑定后 不能选择其他人进行绑定
                    if (CollectionUtils.isNotEmpty(dbList)) {
                        Map<Long, CustomerRespDto> finalCustomerOrgInfoIdMap1 = customerOrgInfoIdMap;
                        dbList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(eo -> {
                            CustomerRespDto customer = finalCustomerOrgInfoIdMap1.get(eo.getOrgId());
                            // 同一组织已绑定则报错
                            if (eo.getOrgId().equals(vo.getOrgId())) {
                                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                        , "门店只可以绑定一个人员进行考核，绑定后若需调整，需解除绑定后才可进行选择"
                                ));
                                vo.setSkipFlag(true);
                                return;
                            }

                            // 收集当前客户考核模式中的组织机构（orgId + mergeOrgId）
                            List<Long> orgIds = Lists.newArrayList();
                            //根据导入数据的customerCode获取该客户的考核模式信息
                            CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
                            reqDto.setCustomerCodes(Lists.newArrayList(vo.getCustomerCode()));
                            // 根据客户code获取客户考核模式
                            List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
                            if (CollectionUtils.isNotEmpty(patternEoList)) {
                                orgIds.addAll(patternEoList.stream().map(c -> c.getOrgId()).collect(Collectors.toList()));
                                orgIds.addAll(patternEoList.stream().map(c -> c.getMergeOrgId()).collect(Collectors.toList()));
                            }
                            // 已绑定的组织不在当前客户的合并考核组织中则失败
                            if (!orgIds.contains(eo.getOrgId())) {
                                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                        , String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc()
                                                , BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customer.getName())
                                ));
                                vo.setSkipFlag(true);
                                return;
                            } else {
                                // 查询这些组织机构的考核配置
                                CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto = new CustomerCheckPatternConfigReqDto();
                                customerCheckPatternConfigReqDto.setOrganizationIds(orgIds);
                                List<CustomerCheckPatternConfigRespDto> configList = customerCheckPatternConfigService.queryByPage(JSON.toJSONString(customerCheckPatternConfigReqDto), 1, Integer.MAX_VALUE).getList();
                                if (!CollectionUtils.isEmpty(configList)) {
                                    //计算组织机构对应的门店ID
                                    List<String> storeIdList = this.calculateStoreIds(configList);
                                    // 管辖门店为空则失败
                                    if (CollectionUtils.isEmpty(storeIdList)) {
                                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                                , "当前经销商管辖存在异常"
                                        ));
                                        vo.setSkipFlag(true);
                                        return;
                                    }
                                    SellerRespDto sellerRespDto = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByOrganizationId(vo.getOrgId()));
                                    List<StoreSellerRelateRespDto> storeSellerRelateRespDtos = storeSellerRelateService.queryStoreSellerRelateBySellerId(sellerRespDto.getId(), storeIdList);
                                    log.info("人店批量导入==>batchBindStoreAndSalesmanRelation_V2_add_operateType_check_pattern_type MERGE_CHECK storeSellerRelateRespDtos:{},eo:{}"
                                            , JSON.toJSONString(storeSellerRelateRespDtos), JSON.toJSONString(eo));
                                    // 存在storeId 则可以选择其他人进行绑定
                                    if (!storeSellerRelateRespDtos.stream().map(c -> c.getStoreId()).distinct().collect(Collectors.toList()).contains(vo.getStoreId())) {
                                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                                , String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc()
                                                        , BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customer.getName())
                                        ));
                                        vo.setSkipFlag(true);
                                        return;
                                    }
                                } else {
                                    // 不存在配置数据直接返回错
                                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                            , String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc()
                                                    , BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customer.getName())
                                    ));
                                    vo.setSkipFlag(true);
                                    return;
                                }
                            }
                        }
                        );
                    }
                    break;
                default:
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                            , "不存在当前操作类型"));
                    vo.setSkipFlag(true);
                    break;

            }
        }
        return importAddOrUpdateList;
    }

    /**
     * 解除门店下已不在经销商人员关系中的人员考核绑定（BY_HEALTH渠道除外）
     *
     * @param importAddOrUpdateList 导入数据
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void batchBindStoreAndSalesmanRelation_V2_add_operateType_check_store_other_person(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList) {
        List<CustomerCheckRelationEo> updateList = Lists.newArrayList();
        List<CustomerCheckRelationRespDto> customerCheckRelationList = Lists.newArrayList();
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
        customerCheckRelationReqDto.setStoreIds(importAddOrUpdateList.stream()
                .map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationList = this.queryByPage(JSON.toJSONString(customerCheckRelationReqDto), 1, Integer.MAX_VALUE).getList();
        List<String> salesmanIds = Lists.newArrayList();
        List<Long> orgIds = Lists.newArrayList();
        List<String> storeThirdPartyIds = Lists.newArrayList();
        List<String> customerThirdPartyIds = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(customerCheckRelationList)) {
            salesmanIds = customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getSalesmanId())).map(c -> c.getSalesmanId()).collect(Collectors.toList());
            orgIds = customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && ObjectUtils.isNotEmpty(a.getOrgId())).map(c -> c.getOrgId()).collect(Collectors.toList());
            storeThirdPartyIds = customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getStoreThirdPartyId())).map(c -> c.getStoreThirdPartyId()).collect(Collectors.toList());
        }
        List<CustomerExtRespDto> customerList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(orgIds)) {
            customerList = customerExtThreeService.queryByOrgIdList(orgIds);
        }
        Map<Long, String> customerOrgIdThirdPartyIdmap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(customerList)) {
            customerThirdPartyIds = customerList.stream().filter(c -> StringUtils.isNotBlank(c.getThirdPartyId())).map(CustomerRespDto::getThirdPartyId).collect(Collectors.toList());
            customerList.stream().filter(a -> ObjectUtils.isNotEmpty(a.getOrgInfoId()) && StringUtils.isNotBlank(a.getThirdPartyId())).forEach(c -> {
                String s = customerOrgIdThirdPartyIdmap.put(c.getOrgInfoId(), c.getThirdPartyId());
            });
        }

        List<TbPersonPartnerRelRespDto> personInfoList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(salesmanIds) && CollectionUtils.isNotEmpty(storeThirdPartyIds) && CollectionUtils.isNotEmpty(customerThirdPartyIds)) {
            TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            tbPersonPartnerRelReqDto.setRowIds(salesmanIds);
            tbPersonPartnerRelReqDto.setMasterOuIds(customerThirdPartyIds);
            tbPersonPartnerRelReqDto.setStoreThirdPartyIds(storeThirdPartyIds);
            personInfoList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE)).getList();
        }
        // 当前该经销商门店下的经销商对应关系全部不存在时 取消该经销商直接解绑关系（考核关系也一并取消）
        if (CollectionUtils.isEmpty(personInfoList) && CollectionUtils.isNotEmpty(customerCheckRelationList)) {
            customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(c -> {
                c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                // 变更类型为删除员工
                c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_EMPLOYEE.getType());
                CustomerCheckRelationEo update = new CustomerCheckRelationEo();
                BeanUtils.copyProperties(c, update);
                updateList.add(update);
            });
            // 存在多条门店员工数据但没全部没绑定对应经销商数据，则取消对应员工数据绑定,其余正常
        } else {
            // 键：rowId-customerId-masterOuId
            Map<String, List<TbPersonPartnerRelRespDto>> personMap = personInfoList.stream().collect(Collectors.groupingBy(p -> p.getRowId() + "-" + p.getCustomerId() + "-" + p.getMasterOuId()));
            customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(c -> {
                if (StringUtils.isNotBlank(customerOrgIdThirdPartyIdmap.get(c.getOrgId())) && CollectionUtils.isEmpty(personMap.get(c.getSalesmanId() + "-" + customerOrgIdThirdPartyIdmap.get(c.getOrgId()) + "-" + c.getStoreThirdPartyId()))) {
                    c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                    // 变更类型为删除员工
                    c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_EMPLOYEE.getType());
                    CustomerCheckRelationEo update = new CustomerCheckRelationEo();
                    BeanUtils.copyProperties(c, update);
                    updateList.add(update);
                }
            });
        }
        if (CollectionUtils.isNotEmpty(updateList)) {
            log.info("batchBindStoreAndSalesmanRelation_V2_add_operateType_check_store_other_person updateList:" + JSON.toJSONString(updateList));
            customerCheckRelationDas.updateBatch(updateList);
        }
    }

}
