package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.exceptions.BizException;
import com.brasanor.huieryun.lock.api.ILockService;
import com.brasanor.huieryun.lock.api.Mutex;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.query.ICustomerExtThreeQueryApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service()
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {


    private static final Logger log = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);
    private static Logger logger = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);

    @Resource
    private CustomerCheckRelationServiceImpl thisCustomerCheckRelationServiceImpl;

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;

    @Resource
    private StoreAndSalesmanHelper storeAndSalesmanHelper;

    @Resource
    private ICustomerQueryService customerQueryService;

    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;

    @Resource
    private ICustomerCheckPatternService customerCheckPatternService;

    @Resource
    private ICustomerExtQueryApi customerExtQueryApi;

    @Resource
    private IContext context;

    @Resource
    private IStoreService storeService;

    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;

    @Resource
    private ILockService lockService;

    /**
     * 导入列表最大限制数
     */
    public static final int IMPORT_LIST_LIMIT_SIZE = 100;

    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    @Resource
    private IStoreSellerRelateService storeSellerRelateService;

    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;

    @Resource
    private ICustomerExtThreeQueryApi customerExtThreeQueryApi;
    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    @Override
    public Long addCustomerCheckRelation(CustomerCheckRelationReqDto addReqDto) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(addReqDto, customerCheckRelationEo);
        customerCheckRelationDas.insert(customerCheckRelationEo);
        return customerCheckRelationEo.getId();
    }

    @Override
    public void modifyCustomerCheckRelation(CustomerCheckRelationReqDto modifyReqDto) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(modifyReqDto, customerCheckRelationEo);
        customerCheckRelationDas.updateSelective(customerCheckRelationEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerCheckRelation(String ids, Long instanceId) {
        String[] removeIds = ids.split(",");
        for (String id: removeIds) {
            customerCheckRelationDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public CustomerCheckRelationRespDto queryById(Long id) {
        CustomerCheckRelationEo customerCheckRelationEo = customerCheckRelationDas.selectByPrimaryKey(id);
        CustomerCheckRelationRespDto customerCheckRelationRespDto = new CustomerCheckRelationRespDto();
        DtoHelper.eo2Dto(customerCheckRelationEo, customerCheckRelationRespDto);
        return customerCheckRelationRespDto;
    }

    @Override
    public PageInfo<CustomerCheckRelationRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        CustomerCheckRelationReqDto customerCheckRelationReqDto = JSON.parseObject(filter, CustomerCheckRelationReqDto.class);
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(customerCheckRelationReqDto, customerCheckRelationEo);
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(customerCheckRelationReqDto.getStatusList())) {
            sqlFilters.add(SqlFilter.in("status", customerCheckRelationReqDto.getStatusList()));
        }

        if (!CollectionUtils.isEmpty(customerCheckRelationReqDto.getStoreIds())) {
            sqlFilters.add(SqlFilter.in("store_id", customerCheckRelationReqDto.getStoreIds()));
        }

        if (!CollectionUtils.isEmpty(customerCheckRelationReqDto.getOrgIds())) {
            sqlFilters.add(SqlFilter.in("org_id", customerCheckRelationReqDto.getOrgIds()));
        }

        customerCheckRelationEo.setSqlFilters(sqlFilters);
        customerCheckRelationEo.setOrderByDesc("update_time");
        customerCheckRelationEo.setDr(0);
        PageInfo<CustomerCheckRelationEo> eoPageInfo = customerCheckRelationDas.selectPage(customerCheckRelationEo, pageNum, pageSize);
        PageInfo<CustomerCheckRelationRespDto> dtoPageInfo = new PageInfo();
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, new String[] { "list", "navigatepageNums" });
        List<CustomerCheckRelationRespDto> dtoList = new ArrayList();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerCheckRelationRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public List<CustomerCheckRelationRespDto> queryByStoreIds(CustomerCheckRelationReqDto customerCheckRelationReqDto) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(customerCheckRelationReqDto, customerCheckRelationEo);
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(customerCheckRelationReqDto.getStoreIds())) {
            sqlFilters.add(SqlFilter.in("store_id", customerCheckRelationReqDto.getStoreIds()));
        }

        if (!CollectionUtils.isEmpty(customerCheckRelationReqDto.getOrgIds())) {
            sqlFilters.add(SqlFilter.in("org_id", customerCheckRelationReqDto.getOrgIds()));
        }

        customerCheckRelationEo.setSqlFilters(sqlFilters);
        List<CustomerCheckRelationEo> results = customerCheckRelationDas.select(customerCheckRelationEo);
        List<CustomerCheckRelationRespDto> customerCheckRelationRespDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(results, customerCheckRelationRespDtos, CustomerCheckRelationRespDto.class);
        return customerCheckRelationRespDtos;
    }

    /**
     * 绑定或解绑门店与业务员关系，按组织、门店和状态加锁执行
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void bindStoreAndSalesmanRelation(CustomerCheckRelationReqDto addReqDto) {
        log.info("绑定客户关系 req params => {} ", JSON.toJSONString(addReqDto));
        AssertUtil.isTrue(!ObjectUtils.isEmpty(addReqDto.getOrgId()), "组织ID为空,addReqDto:" + JSON.toJSONString(addReqDto));
        Long orgId = addReqDto.getOrgId();
        CustomerRespDto customerRespDto  =  customerQueryService.queryByOrgInfoId(orgId);
        AssertUtil.isTrue(!ObjectUtils.isEmpty(customerRespDto), "当前客户不存在");
        AssertUtil.isTrue(CustomerStatusExtEnum.ENABLED.getCode().equals(customerRespDto.getStatusId()), "当前客户非合法状态");
        Mutex mutex = null;
        AssertUtil.isTrue(CustomerStatusExtEnum.ENABLED.getCode().equals(customerRespDto.getStatusId()), "当前客户非合法状态");
        String lockKey = addReqDto.getOrgId() + "-" + addReqDto.getStoreId() + "-" + addReqDto.getStatus();
        try {
            mutex = lockService.lock("bindStoreAndSalesmanRelation", lockKey, 10, 5, TimeUnit.MINUTES);
            CustomerCheckStatusEnum customerCheckStatusEnum = this.verifyBindRelationParams(addReqDto, customerRespDto);
            BizChannelEnum bizChannelEnum = storeAndSalesmanHelper.calculateBizChannel(addReqDto.getThirdPartyId());
            switch (customerCheckStatusEnum) {
                case BOUND:
                    /**
                     * 绑定：校验门店与业务员后写入绑定关系
                     */
                    this.checkStoreIdsDisable(addReqDto.getStoreId());
                    this.checkPersonPartnerDisable(orgId, addReqDto, customerRespDto);
                    this.verifyRelation(addReqDto, bizChannelEnum);
                    this.insertCustomerCheckRelationEo(addReqDto, bizChannelEnum);
                    break;
                case NOT_BOUND:
                    /*解绑*/
                    CustomerCheckRelationEo customerCheckRelation = new CustomerCheckRelationEo();
                    customerCheckRelation
                            .setSqlFilters(Lists.newArrayList(SqlFilter.in("biz_type", bizChannelEnum.getBizTypes())));
                    customerCheckRelation.setStoreId(addReqDto.getStoreId());
                    customerCheckRelation.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
                    customerCheckRelation.setOrgId(addReqDto.getOrgId());
                    List<CustomerCheckRelationEo> list = customerCheckRelationDas.select(customerCheckRelation);
                    AssertUtil.isTrue(list.size() > 0, "考核门店关系存在异常！");
                    customerCheckRelation = list.stream().findFirst().get();
                    /**校验数据是否是当前绑定上的数据的*/
                    AssertUtil.isTrue(customerCheckRelation.getOrgId().equals(addReqDto.getOrgId()), "当前解绑关系与所属公司不一致！");
                    AssertUtil.isTrue(customerCheckRelation.getStoreId().equals(addReqDto.getStoreId()), "解绑门店与当前绑定门店不一致！");
                    AssertUtil.isTrue(customerCheckRelation.getSalesmanId().equals(addReqDto.getSalesmanId()), "解绑业务员与当前绑定业务员不一致！");
                    customerCheckRelation.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
                    customerCheckRelation.setSourceOperateType(StringUtils.isNotBlank(addReqDto.getSourceOperateType())?
                            addReqDto.getSourceOperateType():CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
                    customerCheckRelationDas.updateSelective(customerCheckRelation);
                    break;
                default:
                    throw new BizException("0001","不存在当前操作类型");
            }
        } finally {
            /**解锁*/
            lockService.unlock(mutex);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<CustomerCheckRelationBindErrorRespDto> batchBindStoreAndSalesmanRelation(List<CustomerCheckRelationReqDto> addReqDtoList){
        List<CustomerCheckRelationBindErrorRespDto> respDtoList = Lists.newArrayList();
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(addReqDtoList)){
            return respDtoList;
        }
        long startTime = System.currentTimeMillis();
        log.info("批量绑定客户关系 batchBindStoreAndSalesmanRelation 开始执行时间:{}, req params => {} ", DateUtil.now(), JSON.toJSONString(addReqDtoList));
        List<CustomerCheckRelationBindErrorRespDto> resultList = handleBatchBindStoreAndSalesmanRelation(addReqDtoList);
        long endTime = System.currentTimeMillis();
        log.info("批量绑定客户关系 batchBindStoreAndSalesmanRelation 执行结束时间:{} ,req params => {} ",DateUtil.now(), JSON.toJSONString(addReqDtoList));
        log.info("批量绑定客户关系 batchBindStoreAndSalesmanRelation 总共耗时:{}ms, 总共执行:{}条, req params => {} ", endTime-startTime,addReqDtoList.size(), JSON.toJSONString(addReqDtoList));
        return resultList;
    }

}
