package com.brasanor.yundt.cube.center.customer.biz.service.impl;
import com.brasanor.tcbj.api.dto.response.CustomerStoreResponseDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationExportOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    @Resource
    private StoreAndSalesmanHelper storeAndSalesmanHelper;

    @Resource
    private ICustomerCheckPatternService customerCheckPatternService;

    @Resource
    private CustomerCheckRelationServiceImpl thisCustomerCheckRelationServiceImpl;

    private List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_before_check_v2(List<CustomerCheckRelationExportReqDto> importList, Map<String, CustomerExtRespDto> customerCodeMap, List<CustomerCheckRelationBindErrorRespDto> errorList, Map<String, CustomerStoreResponseDto> customerStoreStoreNoMap, Map<String, List<CustomerStoreResponseDto>> customerStoreStoreNoCustomerMerchantIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap) {
        for (CustomerCheckRelationExportReqDto vo : importList) {
            CustomerExtRespDto customerExtRespDto = customerCodeMap.get(vo.getCustomerCode());
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(customerExtRespDto)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "客户信息不存在"));
                vo.setSkipFlag(true);
                continue;
            } else if (!CustomerStatusExtEnum.ENABLED.getCode().equals(customerExtRespDto.getStatusId())) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前客户非合法状态"));
                vo.setSkipFlag(true);
                continue;
            }
            vo.setOrgId(customerExtRespDto.getOrgInfoId());
            vo.setCustomerCode(customerExtRespDto.getCode());
            vo.setMerchantId(customerExtRespDto.getMerchantId());
            vo.setCustomerThirdPartyId(customerExtRespDto.getThirdPartyId());
            // 校验客户是否指定考核模式
            CustomerCheckPatternReqDto customerCheckPatternReqDto = new CustomerCheckPatternReqDto();
            customerCheckPatternReqDto.setCustomerCodes(Lists.newArrayList(vo.getCustomerCode()));
            List<CustomerCheckPatternRespDto> customerCheckPatternRespDtoList = this.customerCheckPatternService.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(customerCheckPatternRespDtoList)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前客户未指定考核方式！"));
                vo.setSkipFlag(true);
                continue;
            }
            CustomerCheckPatternRespDto customerCheckPatternRespDto = customerCheckPatternRespDtoList.get(0);
            CheckPatternTypeEnum checkPatternTypeEnum = CheckPatternTypeEnum.enumOfType(customerCheckPatternRespDto.getPatternType());
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(checkPatternTypeEnum)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "考核模式不存在"));
                vo.setSkipFlag(true);
                continue;
            }
            // 根据客户计算业务线，并校验业务线是否支持该考核模式
            BizChannelEnum bizChannelEnum = this.storeAndSalesmanHelper.calculateBizChannel(vo.getCustomerThirdPartyId());
            if (!bizChannelEnum.getCheckPatternTypes().contains(checkPatternTypeEnum)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前业务线不存在该考核模式"));
                vo.setSkipFlag(true);
                continue;
            }
            vo.setCheckPatternTypeEnum(checkPatternTypeEnum);
            // 校验门店信息
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(customerStoreStoreNoMap.get(vo.getStoreNo()))) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "无当前门店数据，请重新确认"));
                vo.setSkipFlag(true);
                continue;
            }
            vo.setStoreId(customerStoreStoreNoMap.get(vo.getStoreNo()).getStoreId());
            vo.setStoreName(customerStoreStoreNoMap.get(vo.getStoreNo()).getStoreName());
            // 校验经销商及门店是否存在
            List<CustomerStoreResponseDto> storeListByStoreNoOrgId = customerStoreStoreNoCustomerMerchantIdMap.get(vo.getStoreNo() + "-" + vo.getOrgId());
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(storeListByStoreNoOrgId)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "请维护客户门店数据,客户：" + customerExtRespDto.getName() + ";门店编码：" + vo.getStoreNo()));
                vo.setSkipFlag(true);
                continue;
            }
            vo.setStoreCustomerThirdPartyId(storeListByStoreNoOrgId.get(0).getCustomerId());
            // 校验业务员与经销商的人店关系是否已维护
            List<TbPersonPartnerRelRespDto> personPartnerRelRespDtoList = personSalesmanCodeCustomerThirdPartyIdMap.get(vo.getSalesmanCode() + "-" + vo.getCustomerThirdPartyId());
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(personPartnerRelRespDtoList)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "未维护该业务员人店关系，请维护后再做人店考核关系绑定"));
                vo.setSkipFlag(true);
                continue;
            }
            // 业务员门店是否存在
            List<TbPersonPartnerRelRespDto> person = personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap.get(vo.getSalesmanCode() + "-" + vo.getCustomerThirdPartyId() + "-" + vo.getStoreCustomerThirdPartyId());
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(person)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前经销商的门店不存在该业务员"));
                vo.setSkipFlag(true);
                continue;
            }
            vo.setSalesmanId(person.get(0).getRowId());
            if (StringUtils.isNotBlank(vo.getSalesmanId()) && StringUtils.isNotBlank(vo.getStoreCustomerThirdPartyId()) && StringUtils.isNotBlank(vo.getCustomerThirdPartyId())) {
                String key = vo.getSalesmanId() + "-" + vo.getStoreCustomerThirdPartyId() + "-" + vo.getCustomerThirdPartyId();
                List<TbPersonPartnerRelRespDto> personPartnerRelRespDtoLists = personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap.get(key);
                if (org.apache.commons.collections4.CollectionUtils.isEmpty(personPartnerRelRespDtoLists)) {
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前经销商不存在该业务员"));
                    vo.setSkipFlag(true);
                    continue;
                }

                vo.setSalesmanName(personPartnerRelRespDtoLists.get(0).getName());
                vo.setSalesmanType(personPartnerRelRespDtoLists.get(0).getRoleType());
                vo.setSalesmanTypeName(personPartnerRelRespDtoLists.get(0).getRoleTypeName());
                vo.setSalesmanPhone(personPartnerRelRespDtoLists.get(0).getPhoneNumber());
            }
        }
        return importList;
    }

    private static List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_before_check_v1(List<CustomerCheckRelationExportReqDto> importList, BizChannelEnum bizChannelEnum, List<CustomerCheckRelationBindErrorRespDto> errorList) {
        // 基础校验
        Map<String, List<CustomerCheckRelationExportReqDto>> repeatSoreNoMap = importList.stream().filter(item -> StringUtils.isNotBlank(item.getStoreNo())).collect(Collectors.groupingBy(CustomerCheckRelationExportReqDto::getStoreNo));
        if (repeatSoreNoMap.entrySet().size() > 0) {
            repeatSoreNoMap.forEach((storeNo, value) -> {
                if (value.size() > 1) {
                    for (CustomerCheckRelationExportReqDto dto : value) {
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(dto, "导入人店考核关系数据重复，请重新确认!门店编码:" + storeNo));
                        dto.setSkipFlag(true);
                    }
                }
            });
        }
        for (CustomerCheckRelationExportReqDto vo : importList) {
            if (!vo.isSkipFlag()) {
                if (org.apache.commons.lang3.ObjectUtils.isNotEmpty(bizChannelEnum)) {
                    if (!StringUtils.isNotBlank(vo.getCustomerCode())) {
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "请填写经销商编码"));
                        vo.setSkipFlag(true);
                        continue;
                    }
                    vo.setCustomerCode(vo.getCustomerCode().trim());
                }
                if (StringUtils.isNotBlank(vo.getStoreNo())) {
                    vo.setStoreNo(vo.getStoreNo().trim());
                } else {
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "请填写门店编码"));
                    vo.setSkipFlag(true);
                    continue;
                }
                if (StringUtils.isNotBlank(vo.getSalesmanCode())) {
                    vo.setSalesmanCode(vo.getSalesmanCode().trim());
                } else {
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "请填写人员编码"));
                    vo.setSkipFlag(true);
                    continue;
                }
                if (StringUtils.isNotBlank(vo.getOperateType())) {
                    vo.setOperateType(vo.getOperateType().trim());
                } else {
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "请填操作方式"));
                    vo.setSkipFlag(true);
                    continue;
                }
                if (null == CustomerCheckRelationExportOperateTypeEnum.getEnumOfName(vo.getOperateType())) {
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "操作方式不存在！"));
                    vo.setSkipFlag(true);
                    continue;
                }
            }
        }
        return importList;
    }

    private List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_add_operate_type(List<CustomerCheckRelationExportReqDto> importList, List<CustomerExtRespDto> customerExtRespDtoList) {
        List<CustomerCheckRelationExportReqDto> importAddOrUpdateList = importList.stream().filter(i -> CustomerCheckRelationExportOperateTypeEnum.ADD_OR_UPDATE.getName().equals(i.getOperateType()) && StringUtils.isNotBlank(i.getStoreId()) && org.apache.commons.lang3.ObjectUtils.isNotEmpty(i.getOrgId())).collect(Collectors.toList());
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(importAddOrUpdateList)) {
            // 校验门店是否停用
            this.thisCustomerCheckRelationServiceImpl.batchBindStoreAndSalesmanRelation_V2_add_operateType_checkStoreIdsDisable(importAddOrUpdateList);
            // 校验已存在的业务员
            this.thisCustomerCheckRelationServiceImpl.batchBindStoreAndSalesmanRelation_V2_add_operateType_check_exist_person(importAddOrUpdateList, customerExtRespDtoList);
            // 校验门店下的其他业务员
            this.thisCustomerCheckRelationServiceImpl.batchBindStoreAndSalesmanRelation_V2_add_operateType_check_store_other_person(importAddOrUpdateList);
        }
        return importList;
    }
}
