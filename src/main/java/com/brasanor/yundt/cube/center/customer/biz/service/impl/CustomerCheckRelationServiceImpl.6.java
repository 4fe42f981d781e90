package com.brasanor.yundt.cube.center.customer.biz.service.impl;
import com.alibaba.fastjson.JSON;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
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
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * 客户考核关系表
 *
 */
@Service
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;

    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    @Resource
    private ICustomerExtThreeService customerExtThreeService;


    /**
     * 批量绑定新改查   新增查询是否该三方客编已绑定人员
     * @param importAddOrUpdateList
     */
    @Override
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void batchBindStoreAndSalesmanRelation_V2_add_operateType_check_exist_person(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList,List<CustomerExtRespDto> customerExtRespDtoList) {
        //更新失效list
        List<CustomerCheckRelationEo> updateList = Lists.newArrayList();
        //步骤一 通过门店编号查询出绑定关系列表
        List<String> storeIds = importAddOrUpdateList.stream().filter(a->StringUtils.isNotBlank(a.getStoreId())).map(CustomerCheckRelationExportReqDto::getStoreId).collect(Collectors.toList());
        List<CustomerCheckRelationRespDto> customerCheckRelationList = Lists.newArrayList();
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(storeIds)){
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStoreIds(importAddOrUpdateList.stream().map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
            customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
            customerCheckRelationList = this.queryByPage(JSON.toJSONString(customerCheckRelationReqDto), 1, Integer.MAX_VALUE).getList();
        }

        //步骤二 获取关联的业务员id和门店thirdPartyId以及公司orgId
        List<String> salesmanIds = Lists.newArrayList();
        List<String> storeThirdPartyIds = Lists.newArrayList();
        List<Long> customerOrgIds = Lists.newArrayList();
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckRelationList)){
            salesmanIds = customerCheckRelationList.stream().filter(c-> StringUtils.isNotBlank(c.getSalesmanId())).map(a->a.getSalesmanId()).collect(Collectors.toList());
            storeThirdPartyIds = customerCheckRelationList.stream().filter(c-> StringUtils.isNotBlank(c.getStoreThirdPartyId())).map(a->a.getStoreThirdPartyId()).collect(Collectors.toList());
            customerOrgIds = customerCheckRelationList.stream().filter(c-> org.apache.commons.lang3.ObjectUtils.isNotEmpty(c.getOrgId())).map(c->c.getOrgId()).collect(Collectors.toList());
        }

        //步骤三 获取公司的三方客编ID
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckRelationList)){

            List<CustomerExtRespDto> customerExtRespDtoList2 = Lists.newArrayList();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerOrgIds)){
                customerOrgIds =  customerOrgIds.stream().distinct().collect(Collectors.toList());
                customerExtRespDtoList2 = customerExtThreeService.queryByOrgIdList(customerOrgIds);
            }

            List<String> customerThirdPartyIds = Lists.newArrayList();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerExtRespDtoList)){
                customerThirdPartyIds = customerExtRespDtoList2.stream().map(c->c.getThirdPartyId()).collect(Collectors.toList());
            }

            //步骤四 调用人员关系接口查询是否存在绑定
            List<TbPersonPartnerRelRespDto> personList = Lists.newArrayList();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(salesmanIds)
                    && org.apache.commons.collections4.CollectionUtils.isNotEmpty(storeThirdPartyIds)
                    && org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerThirdPartyIds)){
                salesmanIds = salesmanIds.stream().distinct().collect(Collectors.toList());
                storeThirdPartyIds = storeThirdPartyIds.stream().distinct().collect(Collectors.toList());
                customerThirdPartyIds = customerThirdPartyIds.stream().distinct().collect(Collectors.toList());
                TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
                tbPersonPartnerRelReqDto.setRowIds(salesmanIds);
                tbPersonPartnerRelReqDto.setStoreThirdPartyIds(storeThirdPartyIds);
                tbPersonPartnerRelReqDto.setMasterOuIds(customerThirdPartyIds);
                personList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE)).getList();
            }

            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(personList)){
                List<String> rowIds = personList.stream().filter(p-> StringUtils.isNotBlank(p.getRowId())).map(TbPersonPartnerRelRespDto::getRowId).collect(Collectors.toList());
                if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(rowIds)){
                    rowIds = rowIds.stream().distinct().collect(Collectors.toList());
                    List<String> finalRowIds = rowIds;
                    customerCheckRelationList.forEach(c->{
                        //如果不在员工关系中置为无效
                        if(!finalRowIds.contains(c.getSalesmanId())){
                            c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                            c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                            CustomerCheckRelationEo update = new CustomerCheckRelationEo();
                            BeanUtils.copyProperties(c,update);
                            updateList.add(update);
                        }

                        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(updateList)){
                            for (CustomerCheckRelationEo customerCheckRelationEo : updateList) {
                                CustomerCheckRelationRespDto dto  = new CustomerCheckRelationRespDto();
                                BeanUtils.copyProperties(customerCheckRelationEo,dto);
                            }
                        }
                    });
                }
            }else{
                log.error("batchBindStoreAndSalesmanRelation_V2_add_operateType_check_exist_person 没有人员绑定存在信息,删除已经存在绑定的考核关系列表:"+JSON.toJSONString(customerCheckRelationList));
                customerCheckRelationList.forEach(c->{
                    //没有人员绑定信息，全部置为无效
                    c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                    c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_STORE_REL.getType());
                    CustomerCheckRelationEo update = new CustomerCheckRelationEo();
                    BeanUtils.copyProperties(c,update);
                    updateList.add(update);
                });
            }

        }

        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(updateList)){
            log.error("batchBindStoreAndSalesmanRelation_V2_add_operateType_check_exist_person.updateList 更新已经存在绑定的考核关系列表:"+JSON.toJSONString(updateList));
            customerCheckRelationDas.updateBatch(updateList);
        }

    }



    /**
     * 删除之前考核门店取值是否有错误(兼容处理) 新增的时候删除失效当前绑定关系
     * @param importAddOrUpdateList
     */
    @Override
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public void batchBindStoreAndSalesmanRelation_V2_add_operateType_checkStoreIdsDisable(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList) {


        //考核门店id
        List<String> storeIdList = importAddOrUpdateList.stream().map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList());
        //查询库里考核门店已绑定的关系做下无效删除
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(storeIdList)){
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
            customerCheckRelationReqDto.setStoreIds(storeIdList);
            List<CustomerCheckRelationRespDto> customerCheckRelationList = this.queryByPage(JSON.toJSONString(customerCheckRelationReqDto), 1, Integer.MAX_VALUE).getList();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckRelationList)){
                customerRelationCheckStoreDisable(customerCheckRelationList);
            }
        }
    }


    /**
     * 解绑 并且判断当前触发表格数据所属公司是否是数据库绑定公司id orgId
     * @param importList    所有数据
     * @return 导入数据，校验失败的行已标记跳过
     */
    @Override
    @Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
    public List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_delete_operate_type(List<CustomerCheckRelationExportReqDto> importList,List<CustomerCheckRelationBindErrorRespDto> errorList,String userName) {

        List<CustomerCheckRelationEo> updateList = Lists.newArrayList();
        //获取到所有删除数据
        List<CustomerCheckRelationExportReqDto> importDeleteTypeList = importList.stream().filter(i-> CustomerCheckRelationExportOperateTypeEnum.DELETE.getName().equals(i.getOperateType()) && StringUtils.isNotBlank(i.getStoreId()) && org.apache.commons.lang3.ObjectUtils.isNotEmpty(i.getOrgId())).collect(Collectors.toList());

        //步骤一 按门店和公司查询库中绑定关系
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(importDeleteTypeList)){
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStoreIds(importDeleteTypeList.stream().map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
            customerCheckRelationReqDto.setOrgIds(importDeleteTypeList.stream().map(CustomerCheckRelationExportReqDto::getOrgId).distinct().collect(Collectors.toList()));
            //查询门店下所有绑定关系，通过公司范围减少数据条数
            List<CustomerCheckRelationRespDto>  dbRespList = customerCheckRelationService.queryByStoreIds(customerCheckRelationReqDto);
            Map<String, List<CustomerCheckRelationRespDto>> listMap = new HashMap<>();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbRespList)) {
                listMap = dbRespList.stream().collect(Collectors.groupingBy(c -> c.getStoreId() +"-"+ c.getOrgId() +"-"+ c.getStatus()));
            }

            for (CustomerCheckRelationExportReqDto vo:importDeleteTypeList){
                List<CustomerCheckRelationRespDto> list =  listMap.get(vo.getStoreId()+"-"+vo.getOrgId()+"-"+ CustomerCheckStatusEnum.BOUND.getStatus());
                if(org.apache.commons.collections4.CollectionUtils.isEmpty(list)){
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "\u8003\u6838\u95e8\u5e97\u5173\u7cfb\u5b58\u5728\u5f02\u5e38"));
                    vo.setSkipFlag(true);
                    continue;
                }
                CustomerCheckRelationRespDto customerCheckRelation = list.stream().findFirst().get();
                if(customerCheckRelation.getOrgId().equals(vo.getOrgId())){
                    if(!customerCheckRelation.getStoreId().equals(vo.getStoreId())){
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "\u89e3\u7ed1\u95e8\u5e97\u4e0e\u5f53\u524d\u7ed1\u5b9a\u95e8\u5e97\u4e0d\u4e00\u81f4"));
                        vo.setSkipFlag(true);
                        continue;
                    }

                    if(!customerCheckRelation.getSalesmanId().equals(vo.getSalesmanId())){
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "\u89e3\u7ed1\u4e1a\u52a1\u5458\u4e0e\u5f53\u524d\u7ed1\u5b9a\u4e1a\u52a1\u5458\u4e0d\u4e00\u81f4"));
                        vo.setSkipFlag(true);
                        continue;
                    }
                    
                    //校验通过  准备更新
                    CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
                    BeanUtils.copyProperties(customerCheckRelation,updateEo);
                    updateEo.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
                    updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.EXCEL.getType());
                    updateEo.setUpdatePerson(userName);
                    updateEo.setUpdateTime(new Date());
                    updateList.add(updateEo);
                }else{
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "\u5f53\u524d\u89e3\u7ed1\u5173\u7cfb\u4e0e\u6240\u5c5e\u516c\u53f8\u4e0d\u4e00\u81f4"));
                    vo.setSkipFlag(true);
                    continue;
                }
            }
        }

        //批量更新解绑
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(updateList)){
            log.info(userName+"batchBindStoreAndSalesmanRelation_V2_delete_operateType updateList:"+JSON.toJSONString(updateList));
            customerCheckRelationDas.updateBatch(updateList);
        }

        return importList;
    }

    @NotNull
    private static CustomerCheckRelationBindErrorRespDto getCustomerCheckRelationBindErrorRespDto(CustomerCheckRelationExportReqDto dto, String reason) {
        CustomerCheckRelationBindErrorRespDto respDto = new CustomerCheckRelationBindErrorRespDto();
        respDto.setCustomerCode(dto.getCustomerCode());
        respDto.setCustomerName(dto.getCustomerName());
        respDto.setStoreNo(dto.getStoreNo());
        respDto.setStoreName(dto.getStoreName());
        respDto.setSalesmanCode(dto.getSalesmanCode());
        respDto.setOperateType(dto.getOperateType());
        respDto.setResultMsg(reason);
        return respDto;
    }

}
