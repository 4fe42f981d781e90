package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.tcbj.api.dto.constant.enums.YesOrNoEnum;
import com.brasanor.tcbj.api.dto.request.CustomerStoreReqDto;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.request.ValidInsiderCheckRelReqDto;
import com.brasanor.tcbj.api.dto.response.CustomerStoreResponseDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.tcbj.api.dto.response.ValidInsiderCheckRelRespDto;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreCheckErrorEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreGovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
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
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;

    @Resource
    private ICustomerQueryService customerQueryService;

    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;

    @Resource
    private IStoreService storeService;

    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;

    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    @Resource
    private IStoreSellerRelateService storeSellerRelateService;

    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;

    private void verifyMergeCheckRule(CustomerRespDto customerRespDto, CustomerCheckRelationEo customerCheckRelationEo, String storeId) {
        AssertUtil.isTrue(!customerCheckRelationEo.getOrgId().equals(customerRespDto.getOrgInfoId()), "门店只可以绑定一个人员进行考核，绑定后若需调整，需解除绑定后才可进行选择");
        //查询经销商下邦定的自考核关系base code
        CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
        reqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
        List<CustomerCheckPatternEo> patternEoList =  customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
        List<Long> orgIds = Lists.newArrayList();
        orgIds.addAll(patternEoList.stream().map(c -> c.getOrgId()).collect(Collectors.toList()));
        orgIds.addAll(patternEoList.stream().map(c -> c.getMergeOrgId()).collect(Collectors.toList()));
        CustomerRespDto theCustomerRespDto = customerQueryService.queryByOrgInfoId(customerCheckRelationEo.getOrgId());
        AssertUtil.isTrue(orgIds.contains(customerCheckRelationEo.getOrgId()), String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc(),
                BizChannelEnum.enumOfChannelCode(customerCheckRelationEo.getBizType().toString()).getDesc(), theCustomerRespDto.getName()));
        //根据经销商下的所有考核规则 反算门店
        CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto = new CustomerCheckPatternConfigReqDto();
        customerCheckPatternConfigReqDto.setOrganizationIds(orgIds);
        PageInfo<CustomerCheckPatternConfigRespDto> customerCheckPatternConfigRespDtoPageInfo = customerCheckPatternConfigService.queryByPage(JSON.toJSONString(customerCheckPatternConfigReqDto), 1, Integer.MAX_VALUE);
        AssertUtil.isTrue(!CollectionUtils.isEmpty(customerCheckPatternConfigRespDtoPageInfo.getList()), String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc(),
                BizChannelEnum.enumOfChannelCode(customerCheckRelationEo.getBizType().toString()).getDesc(), theCustomerRespDto.getName()));
        List<String> storeIds = calculateStoreIds(customerCheckPatternConfigRespDtoPageInfo.getList());
        AssertUtil.isTrue(!CollectionUtils.isEmpty(storeIds),"当前经销商管辖存在异常");
        SellerRespDto sellerRespDto = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByOrganizationId(customerRespDto.getOrgInfoId()));
        List<StoreSellerRelateRespDto> storeSellerRelateRespDtos = storeSellerRelateService.queryStoreSellerRelateBySellerId(sellerRespDto.getId(),storeIds);
        AssertUtil.isTrue(storeSellerRelateRespDtos.stream().map(c -> c.getStoreId()).distinct().collect(Collectors.toList()).contains(storeId),
                String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc(), BizChannelEnum.enumOfChannelCode(customerCheckRelationEo.getBizType().toString()).getDesc(), theCustomerRespDto.getName()));
    }

    /**
     * 根据业务类型来计算最终考核规则对应门店
     */
    @Override
    public List<String> calculateStoreIds(List<CustomerCheckPatternConfigRespDto> customerCheckPatternConfigRespDtos) {
        if(CollectionUtils.isEmpty(customerCheckPatternConfigRespDtos)){
            return Lists.newArrayList();
        }
        Map<String,List<CustomerCheckPatternConfigRespDto>> collect = customerCheckPatternConfigRespDtos.stream().collect(Collectors.groupingBy(CustomerCheckPatternConfigRespDto::getConfigType));
        //区域
        List<String> storeIds = Lists.newArrayList();
        storeIds.addAll(storeService.queryByArea(collect.getOrDefault(StoreGovernTypeEnum.AREA.getCode(), Lists.newArrayList()).stream().map(c -> c.getConfigContent()).collect(Collectors.toList())));
        //总店
        List<String> storeParents = collect.getOrDefault(StoreGovernTypeEnum.STORE_PARENT.getCode(), Lists.newArrayList()).stream().map(c -> c.getConfigContent()).collect(Collectors.toList());
        List<StoreRespDto> storeRespDtos = storeService.queryListByIds(storeParents);
        if(!CollectionUtils.isEmpty(storeRespDtos)) {
            List<String> creditNums = storeRespDtos.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
            StoreQueryReqDto storeQueryReqDto = new StoreQueryReqDto();
            storeQueryReqDto.setParentSocialCreditNums(creditNums);
            storeQueryReqDto.setPageNum(1);
            storeQueryReqDto.setPageSize(Integer.MAX_VALUE);
            PageInfo<StoreRespDto> storeRespDtoPageInfo = storeService.queryPage(storeQueryReqDto);
            storeIds.addAll(CollectionUtils.isEmpty(storeRespDtoPageInfo.getList()) ? Lists.newArrayList() : storeRespDtoPageInfo.getList().stream().map(c -> c.getStoreId()).collect(Collectors.toSet()));
        }
        //自定义
        storeIds.addAll(collect.getOrDefault(StoreGovernTypeEnum.STORE.getCode(), Lists.newArrayList()).stream().map(c -> c.getConfigContent()).collect(Collectors.toList()));
        //黑名单去除
        storeIds.removeAll(collect.getOrDefault(StoreGovernTypeEnum.BLACKLIST.getCode(), Lists.newArrayList()).stream().map(c -> c.getConfigContent()).collect(Collectors.toList()));
        return storeIds;
    }

    @Override
    public void customerRelationToTenantScope(Long orgId, List<String> enableRecord) {
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
        customerCheckRelationReqDto.setOrgId(orgId);
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        //更新绑定状态为绑定的车店绑定关系
        List<CustomerCheckRelationRespDto> customerCheckRelationRespDtos = customerCheckRelationService.queryByStoreIds(customerCheckRelationReqDto);
        List<String> disableStoreIds = customerCheckRelationRespDtos.stream().filter(c -> !enableRecord.contains(c.getStoreId())).map(c -> c.getStoreId()).distinct().collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(disableStoreIds)) {
            List<SqlFilter> sqlFilters = Lists.newArrayList();
            CustomerCheckRelationEo customerCheckRelation = new CustomerCheckRelationEo();
            sqlFilters.add(SqlFilter.eq("org_id", orgId));
            sqlFilters.add(SqlFilter.in("store_id", disableStoreIds));
            customerCheckRelation.setSqlFilters(sqlFilters);
            customerCheckRelation.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
            customerCheckRelation.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
            int result = customerCheckRelationDas.updateSelectiveSqlFilter(customerCheckRelation);
            AssertUtil.isTrue(result >= 0, "失效" + "[" + orgId + "]" + "组织人店关系失败");
        }
    }

    @NotNull
    private CustomerCheckStatusEnum verifyBindRelationParams(CustomerCheckRelationReqDto addReqDto, CustomerRespDto customerRespDto) {
        AssertUtil.isTrue(!ObjectUtils.isEmpty(addReqDto.getOrgId()), "组织ID为空!");
        AssertUtil.isTrue(!ObjectUtils.isEmpty(addReqDto.getStoreId()), "门店ID为空!");
        AssertUtil.isTrue(!ObjectUtils.isEmpty(addReqDto.getSalesmanId()), "业务员ID为空!");
        AssertUtil.isTrue(!org.springframework.util.StringUtils.isEmpty(addReqDto.getThirdPartyId()), "经销商ID为空!");
        AssertUtil.isTrue(!org.springframework.util.StringUtils.isEmpty(addReqDto.getStatus()), "考核关系状态为空!");
        CustomerCheckStatusEnum customerCheckStatusEnum = CustomerCheckStatusEnum.enumOfStatus(addReqDto.getStatus());
        AssertUtil.isTrue(!ObjectUtils.isEmpty(customerCheckStatusEnum), "不存在当前业务方式！");
        //判断业务员是否存在
        TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
        tbPersonPartnerRelReqDto.setRowIds(Arrays.asList(addReqDto.getSalesmanId()));
        tbPersonPartnerRelReqDto.setCustomerId(addReqDto.getThirdPartyId());
        tbPersonPartnerRelReqDto.setMasterOuId(customerRespDto.getThirdPartyId());
        PageInfo<TbPersonPartnerRelRespDto> tbPersonPartnerRelRespDtoPageInfo = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE));
        AssertUtil.isTrue(!ObjectUtils.isEmpty(tbPersonPartnerRelRespDtoPageInfo.getList()), "当前经销商不存在该业务员");
        return customerCheckStatusEnum;
    }

    @Override
    public void customerRelationCheckStoreDisable(List<CustomerCheckRelationRespDto> checkRelationRespDtoList) {
        log.info("人店考核关系----"+">"+"调度删除  customerRelationCheckStoreDisable Star ");
        Map<String, List<CustomerStoreResponseDto>>  map = new HashMap<>(16);
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(checkRelationRespDtoList)){
            // 车店考核关系查询是否存在了  门店商户关系,并判断是否存在
            List<String> storeIds = checkRelationRespDtoList.stream().filter(a-> org.apache.commons.lang3.ObjectUtils.isNotEmpty( a.getStoreId())).map(c->c.getStoreId()).collect(Collectors.toList());
            List<Long> orgIds = checkRelationRespDtoList.stream().filter(a-> org.apache.commons.lang3.ObjectUtils.isNotEmpty( a.getOrgId())).map(c->c.getOrgId()).collect(Collectors.toList());
            CustomerStoreReqDto customerStoreReqDto  =new CustomerStoreReqDto();
            customerStoreReqDto.setStoreIds(storeIds);
            customerStoreReqDto.setMerchantIds(orgIds);
           // 查询批量查询  车点-经销商  关系列表;
            List<CustomerStoreResponseDto> customerStoreResponseDtos = RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerStoreByPost(customerStoreReqDto));

            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerStoreResponseDtos)){
                map = customerStoreResponseDtos.stream().collect(Collectors.groupingBy(a->a.getMerchantId()+"-"+a.getStoreId()));
            }else{
                checkRelationRespDtoList.forEach(c->{
                    // 更新人店关系为失效
                    CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
                    DtoHelper.dto2Eo(c,updateEo);
                    updateEo.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                    updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                    int result = customerCheckRelationDas.update(updateEo);
                    AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                    log.info("[bindStoreAndSalesmanRelation.customerRelationCheckStoreDisable]门店列表失效[全不存在],删除人店绑定关系:" + JSON.toJSONString(c));
                });
            }

           Map<String, List<CustomerStoreResponseDto>> finalMap = map;
           checkRelationRespDtoList.forEach(c->{
               List<CustomerStoreResponseDto>list = finalMap.get(c.getOrgId()+"-"+c.getStoreId());
               if(org.apache.commons.collections4.CollectionUtils.isEmpty(list)){
                   // 更新人店关系为失效
                   CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
                   DtoHelper.dto2Eo(c,updateEo);
                   updateEo.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                   updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                   int result = customerCheckRelationDas.update(updateEo);
                   AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                   log.info("[bindStoreAndSalesmanRelation.customerRelationCheckStoreDisable]门店列表失效,删除人店绑定关系:" + JSON.toJSONString(c));
               }
           });

            log.info("人店考核关系----"+">"+"调度删除  customerRelationCheckStoreDisable End ");
        }

    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void DetectionInsiderCheckRel() {
        ValidInsiderCheckRelReqDto validInsiderCheckRelReqDto = new ValidInsiderCheckRelReqDto();
        validInsiderCheckRelReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        validInsiderCheckRelReqDto.setIsException(YesOrNoEnum.YES.getCode());
        List<ValidInsiderCheckRelRespDto> validInsiderCheckRelRespDtos = RestResponseHelper.extractData(customerDistributorsQueryApi.queryValidInsiderCheckRel(validInsiderCheckRelReqDto));

        if(CollectionUtils.isEmpty(validInsiderCheckRelRespDtos)){
            log.info("目前不存在绑定数据不一致考核关系");
            return;
        }
        validInsiderCheckRelRespDtos.forEach(rel->{
            //更新考核关系中关联的客户信息
            CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
            customerCheckRelationEo.setStoreThirdPartyId(rel.getCustomerId());
            customerCheckRelationEo.setSqlFilters(Lists.newArrayList(SqlFilter.eq("id",rel.getRelId())));
            int result = customerCheckRelationDas.updateSelectiveSqlFilter(customerCheckRelationEo);
            AssertUtil.isTrue(result>= 0,"检查更新考核关系关联客户信息失败" );
        });
        List<Long> relIds = validInsiderCheckRelRespDtos.stream().map(c -> c.getRelId()).collect(Collectors.toList());
        List<CustomerCheckRelationEo> customerCheckRelationEos = customerCheckRelationDas.selectByIds(relIds);
        List<CustomerCheckRelationRespDto> checkRelationRespDtoList = Lists.newArrayList();
        DtoHelper.eoList2DtoList(customerCheckRelationEos,checkRelationRespDtoList,CustomerCheckRelationRespDto.class);
        customerRelationCheckStoreDisable(checkRelationRespDtoList);
    }
}
