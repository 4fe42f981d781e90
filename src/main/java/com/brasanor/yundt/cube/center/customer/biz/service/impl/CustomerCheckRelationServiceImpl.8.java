package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.eo.SqlFilter;
import com.brasanor.exceptions.BizException;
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
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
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

    //新增一条已绑定状态的人店考核关系, 未指定来源操作类型时按手工处理
    private void insertCustomerCheckRelationEo(CustomerCheckRelationReqDto addReqDto, BizChannelEnum bizChannelEnum) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(addReqDto, customerCheckRelationEo);
        customerCheckRelationEo.setBizType(Long.valueOf(bizChannelEnum.getChannelCode()));
        customerCheckRelationEo.setStoreId(addReqDto.getStoreId());
        customerCheckRelationEo.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationEo.setStoreThirdPartyId(addReqDto.getThirdPartyId());
        customerCheckRelationEo.setSourceOperateType(StringUtils.isNotBlank(addReqDto.getSourceOperateType())
                ? addReqDto.getSourceOperateType() : CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
        customerCheckRelationDas.insert(customerCheckRelationEo);
    }

    private void checkStoreIdsDisable(String StoreId) {
        //根据store id 查询所有的 当前绑定着的 业务关系
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationReqDto.setStoreId(StoreId);

        List<CustomerCheckRelationRespDto> customerCheckRelationList = this.queryByPage(JSON.toJSONString(customerCheckRelationReqDto),1,Integer.MAX_VALUE).getList();
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckRelationList)) {
            this.customerRelationCheckStoreDisable(customerCheckRelationList);
        }
    }

    @Override
    public void disableRelationByOrgId(String orgId) {
        AssertUtil.isTrue(!StringUtils.isEmpty(orgId), "组织ID为空");
        CustomerCheckRelationEo customerCheckRelation = new CustomerCheckRelationEo();
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        sqlFilters.add(SqlFilter.eq("org_id", orgId));
        sqlFilters.add(SqlFilter.ne("status", CustomerCheckStatusEnum.NOT_BOUND.getStatus()));
        customerCheckRelation.setSqlFilters(sqlFilters);
        customerCheckRelation.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
        customerCheckRelation.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
        int result = customerCheckRelationDas.updateSelectiveSqlFilter(customerCheckRelation);
        AssertUtil.isTrue(result >= 0, "失效[" + orgId + "]组织人店关系失败");
    }

    /**
     * 调用人员管理接口校验门店已绑定的业务员关系是否仍然生效, 已失效的人店考核关系设置为失效状态
     */
    private void checkPersonPartnerDisable(Long orgId,CustomerCheckRelationReqDto addReqDto , CustomerRespDto customerRespDto){
        CustomerCheckRelationEo customerCheckRelationReqDto = new CustomerCheckRelationEo();
        customerCheckRelationReqDto.setStoreId(addReqDto.getStoreId());
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationReqDto.setOrgId(orgId);
        //1、先在生效的人店关系中找出当前组织下该门店的人店关系
        List<CustomerCheckRelationEo> dbList = customerCheckRelationDas.select(customerCheckRelationReqDto);
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbList)) {
            //2、调用人员管理接口，查询当前门店与绑定人员的业务关系是否仍然生效
            TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            tbPersonPartnerRelReqDto.setRowIds(dbList.stream().map(CustomerCheckRelationEo::getSalesmanId).collect(Collectors.toList()));
            tbPersonPartnerRelReqDto.setCustomerId(addReqDto.getThirdPartyId());
            tbPersonPartnerRelReqDto.setMasterOuId(customerRespDto.getThirdPartyId());
            PageInfo<TbPersonPartnerRelRespDto> tbPersonPartnerRelRespDtoPageInfo = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE));
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(tbPersonPartnerRelRespDtoPageInfo.getList())) {
                List<String> rowIds = tbPersonPartnerRelRespDtoPageInfo.getList().stream().map(TbPersonPartnerRelRespDto::getRowId).collect(Collectors.toList());
                // 业务员已不在人员系统返回的关系中, 当前人店关系就更新为失效
                dbList.forEach(c -> {
                    if (!rowIds.contains(c.getSalesmanId())) {
                        //把当前h_store_id所对应的业务员和人店关系设置为失效状态
                        c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                        //标识失效来源为门店人店关系变更
                        c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                        int result = customerCheckRelationDas.update(c);
                        AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                    }
                });
            }else{
                log.error("checkPersonPartnerDisable 删除已经存在绑定的考核关系列表:"+JSON.toJSONString(dbList));
                dbList.forEach(c -> {
                    //把当前h_store_id所对应的业务员和人店关系设置为失效状态
                    c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                    //标识失效来源为门店人店关系变更
                    c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                    int result = customerCheckRelationDas.update(c);
                    AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                });
            }
        }

        CustomerCheckRelationEo reqDto = new CustomerCheckRelationEo();
        reqDto.setStoreId(addReqDto.getStoreId());
        reqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        log.info("校验该门店是否绑定了其他经销商下的业务员, 判断是否已经失效.... 请求参数:" + JSON.toJSONString(reqDto));
        List<CustomerCheckRelationEo> dbList2 = customerCheckRelationDas.select(reqDto);
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbList2)) {
            List<String> rowIds = dbList2.stream().filter(a ->
                    !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getSalesmanId())
            ).map(c -> c.getSalesmanId()).collect(Collectors.toList());
            List<Long> orgIds = dbList2.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && org.apache.commons.lang3.ObjectUtils.isNotEmpty(a.getOrgId())).map(c -> c.getOrgId()).collect(Collectors.toList());
            List<String> storeThirdPartyIds = dbList2.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getStoreThirdPartyId())).map(c -> c.getStoreThirdPartyId()).collect(Collectors.toList());
            List<String> masterOuIds = new ArrayList<>();
            HashMap<Long, String> map = new HashMap<>(16);
            List<CustomerRespDto> customerRespDtoList = new ArrayList<>();
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(orgIds)) {
                customerRespDtoList = customerQueryService.queryCustomerByOrgId(orgIds);
            }
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerRespDtoList)) {
                masterOuIds.addAll(customerRespDtoList.stream().map(a -> a.getThirdPartyId()).collect(Collectors.toList()));
                customerRespDtoList.stream().filter(a -> org.apache.commons.lang3.ObjectUtils.isNotEmpty(a.getOrgInfoId()) && StringUtils.isNotBlank(a.getThirdPartyId())).forEach(c -> {
                    String s = map.put(c.getOrgInfoId(), c.getThirdPartyId());
                });
            }

            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(rowIds) && org.apache.commons.collections4.CollectionUtils.isNotEmpty(storeThirdPartyIds) && org.apache.commons.collections4.CollectionUtils.isNotEmpty(masterOuIds)) {
                TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
                tbPersonPartnerRelReqDto.setRowIds(rowIds);
                tbPersonPartnerRelReqDto.setMasterOuIds(masterOuIds);
                tbPersonPartnerRelReqDto.setStoreThirdPartyIds(storeThirdPartyIds);
                log.info("校验该门店是否绑定了其他经销商下的业务员, 判断报表中心人员是否已经存在.... 请求参数:" + JSON.toJSONString(tbPersonPartnerRelReqDto));
                List<TbPersonPartnerRelRespDto> personInfoList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE)).getList();
                if (org.apache.commons.collections4.CollectionUtils.isEmpty(personInfoList)) {
                    dbList2.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(c -> {
                        c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                        c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_EMPLOYEE.getType());
                        int result = customerCheckRelationDas.update(c);
                        AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                        log.info("bindStoreAndSalesmanRelation.checkPersonPartnerDisable 绑定新增考核人员,查询校验业务员是否存在,(都不存在),删除人店绑定关系:" + JSON.toJSONString(c));
                    });
                } else {
                    Map<String, List<TbPersonPartnerRelRespDto>> personMap = personInfoList.stream().collect(Collectors.groupingBy(p -> p.getMasterOuId() + "-" + p.getCustomerId() + "-" + p.getRowId()));
                    dbList2.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(c -> {
                        String customerThirdPartyId = map.get(c.getOrgId());
                        if (StringUtils.isNotBlank(customerThirdPartyId)) {
                            String key = customerThirdPartyId + "-" + c.getStoreThirdPartyId() + "-" + c.getSalesmanId();
                            List<TbPersonPartnerRelRespDto> partnerRelRespDtoList = personMap.get(key);
                            if (org.apache.commons.collections4.CollectionUtils.isEmpty(partnerRelRespDtoList)) {
                                c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                                c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_EMPLOYEE.getType());
                                int result = customerCheckRelationDas.update(c);
                                AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                                log.info("bindStoreAndSalesmanRelation.checkPersonPartnerDisable 绑定新增考核人员,查询校验业务员是否存在,(人员失效),删除人店绑定关系:" + JSON.toJSONString(c));

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 按当前客户的考核模式, 校验门店已绑定的人店考核关系是否允许再绑定
     */
    private void verifyRelation(CustomerCheckRelationReqDto addReqDto,BizChannelEnum bizChannelEnum) {
        CustomerCheckRelationEo customerCheckRelationReqDto = new CustomerCheckRelationEo();
        customerCheckRelationReqDto.setStoreId(addReqDto.getStoreId());
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        log.info("verifyRelation 查询当前门店是否绑定了其他经销商下的人店考核关系......" +" 请求参数:" + JSON.toJSONString(customerCheckRelationReqDto));
        List<CustomerCheckRelationEo> dbList = customerCheckRelationDas.select(customerCheckRelationReqDto);
        // 查询当前组织对应的客户
        CustomerRespDto theCustomerRespDto = customerQueryService.queryByOrgInfoId(addReqDto.getOrgId());
        CustomerCheckPatternReqDto customerCheckPatternReqDto = new CustomerCheckPatternReqDto();
        customerCheckPatternReqDto.setCustomerCodes(Lists.newArrayList(theCustomerRespDto.getCode()));
        //查询当前客户的考核模式
        List<CustomerCheckPatternEo> customerCheckPatternEos = customerCheckPatternDas.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
        AssertUtil.isTrue(!CollectionUtils.isEmpty(customerCheckPatternEos), "当前客户未指定考核方式！");
        log.info("检测是否存在合并考核经销商 result => {} ", JSON.toJSONString(customerCheckPatternEos));
        CustomerCheckPatternEo customerCheckPatternEo = customerCheckPatternEos.stream().findFirst().get();
        CheckPatternTypeEnum checkPatternTypeEnum = CheckPatternTypeEnum.enumOfType(customerCheckPatternEo.getPatternType());
        AssertUtil.isTrue(!ObjectUtils.isEmpty(checkPatternTypeEnum), "考核模式不存在！");
        //若当前的模式在当前业务线上的模式成员不存在，也就是说，来了一个错误类型！
        AssertUtil.isTrue(bizChannelEnum.getCheckPatternTypes().contains(checkPatternTypeEnum), "当前业务线不存在该考核模式");
        switch (checkPatternTypeEnum) {
            case ALONE_CHECK:
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbList)) {
                    dbList.stream().filter(a -> BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(eo -> {
                        CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(eo.getOrgId());
                        AssertUtil.isTrue(false, String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc(), BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customerRespDto.getName()));

                    });
                }
                break;
            case SEPARATE_CHECK:
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbList)) {
                    List<CustomerCheckRelationEo> notByHealthList = dbList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).collect(Collectors.toList());
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(notByHealthList)) {
                        notByHealthList.forEach(eo -> {
                            CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(eo.getOrgId());
                            /**
                             * 当前业务线下已存在生效的关系，则不允许;
                             */
                            AssertUtil.isTrue(!bizChannelEnum.getChannelCode().equals(String.valueOf(eo.getBizType())), String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc(), BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customerRespDto.getName()));
                            CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
                            reqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
                            List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
                            /**
                             * 查看原考核规则中是否存在[合并考核对应经销商],如果存在，则不允许绑定门店考核关系
                             */
                            patternEoList.forEach(patternEo -> AssertUtil.isTrue(!String.valueOf(CheckPatternTypeEnum.MERGE_CHECK.getType()).equals(String.valueOf(patternEo.getPatternType())), String.format(StoreCheckErrorEnum.IS_EXIT_STORE_CHECK_RELATION.getDesc(), BizChannelEnum.enumOfChannelCode(eo.getBizType().toString()).getDesc(), customerRespDto.getName())));
                        });
                    }
                }
                break;
            case MERGE_CHECK:
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbList)) {
                    dbList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(eo -> verifyMergeCheckRule(theCustomerRespDto, eo, addReqDto.getStoreId()));
                }
                break;
            default:
                throw new BizException("0001", "不存在当前操作类型");
        }
    }
}
