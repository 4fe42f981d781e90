/*
 * Maintains the relations that tie a customer's store to an assessed salesman, with status BOUND,
 * NOT_BOUND or DISABLE. Single binds run under a distributed lock keyed by org, store and status.
 * They check the salesman against the person-partner service and the customer's assessment
 * pattern, then insert or flip one row. The list batch and the sheet import (V2) run the same
 * checks per row, record failures in an error list and mark each rejected row with skipFlag so
 * later stages drop it. V2 validates 100-row chunks on the common pool, and several helpers set
 * DISABLE on relations whose store or salesman links have vanished.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.date.DateUtil;
import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.exceptions.BizException;
import com.brasanor.huieryun.lock.api.ILockService;
import com.brasanor.huieryun.lock.api.Mutex;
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
import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationExportOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerStatusExtEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreCheckErrorEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreGovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerExtThreeQueryApi;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 客户考核关系表
 *
 */
@Service()
public class CustomerCheckRelationServiceImpl implements ICustomerCheckRelationService {


    /**
     * Logger used by the bind, import and disable flows below; most entries carry request payloads
     * serialized as JSON.
     */
    private static final Logger log = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);
    private static Logger logger = LoggerFactory.getLogger(CustomerCheckRelationServiceImpl.class);

    /**
     * The service's own Spring bean. Calls made through it, rather than through this, pass the
     * transactional proxy, so the REQUIRES_NEW methods invoked this way each run and commit in
     * their own transaction.
     */
    @Resource
    private CustomerCheckRelationServiceImpl thisCustomerCheckRelationServiceImpl;

    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;

    /**
     * Turns a distributor third-party id into a BizChannelEnum. The channel decides which biz
     * types a relation row gets and which assessment patterns are allowed.
     */
    @Resource
    private StoreAndSalesmanHelper storeAndSalesmanHelper;

    @Resource
    private ICustomerQueryService customerQueryService;

    /**
     * Remote person-partner link service. It answers whether a salesman row id is tied to a
     * distributor store id and a customer third-party id (masterOuId), and every salesman check in
     * this class goes through it.
     */
    @Resource
    private ITbPersonPartnerRelQueryApi tbPersonPartnerRelQueryApi;

    /**
     * Called once per imported row in stage two of the import to read a customer's assessment
     * pattern by customer code.
     */
    @Resource
    private ICustomerCheckPatternService customerCheckPatternService;

    @Resource
    private ICustomerExtQueryApi customerExtQueryApi;

    @Resource
    private IContext context;

    @Resource
    private IStoreService storeService;

    /**
     * The same service seen through its interface. The delete stage and
     * customerRelationToTenantScope call queryByStoreIds through it.
     */
    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    /**
     * Supplies store-to-customer links, matched here by store number or store id plus merchant id,
     * and the list of relations flagged as inconsistent.
     */
    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;

    /**
     * Distributed lock shared by the single bind and by the batch insert and update helpers, all
     * under the lock name bindStoreAndSalesmanRelation.
     */
    @Resource
    private ILockService lockService;

    /**
     * 导入列表最大限制数
     */
    public static final int IMPORT_LIST_LIMIT_SIZE = 100;

    /**
     * Reads the store-governance configuration of organizations, which calculateStoreIds turns
     * into store ids for merge-check validation.
     */
    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    /**
     * Together with sellerExtQueryApi, tells which governed stores are related to the seller of an
     * organization; used only in merge-check validation.
     */
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;

    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;

    @Resource
    private ICustomerExtThreeQueryApi customerExtThreeQueryApi;
    /**
     * Batch customer lookups by code or by org id, used by the import stages and the disable
     * helpers.
     */
    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    /**
     * Plain insert with no validation, lock or status defaulting. The returned id is read from the
     * entity after the DAS insert.
     */
    @Override
    public Long addCustomerCheckRelation(CustomerCheckRelationReqDto addReqDto) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(addReqDto, customerCheckRelationEo);
        customerCheckRelationDas.insert(customerCheckRelationEo);
        return customerCheckRelationEo.getId();
    }

    /**
     * Maps the request onto a fresh entity and hands it to the DAS selective update, without
     * status checks or locking.
     */
    @Override
    public void modifyCustomerCheckRelation(CustomerCheckRelationReqDto modifyReqDto) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(modifyReqDto, customerCheckRelationEo);
        customerCheckRelationDas.updateSelective(customerCheckRelationEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerCheckRelation(String ids, Long instanceId) {
        // Ids arrive as one comma-separated string, e.g. "3,7" logically deletes rows 3 and 7.
        // Each element goes through Long.valueOf, so a blank or non-numeric element throws, and
        // rollbackFor Exception then undoes the deletes already made in this call.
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
        // The filter is a JSON form of CustomerCheckRelationReqDto and must not be null, since its
        // list getters are read straight away. Its scalar fields are copied onto the entity by
        // dto2Eo for the DAS query.
        CustomerCheckRelationReqDto customerCheckRelationReqDto = JSON.parseObject(filter, CustomerCheckRelationReqDto.class);
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(customerCheckRelationReqDto, customerCheckRelationEo);
        List<SqlFilter> sqlFilters = Lists.newArrayList();
        // Each list adds an IN filter only when it has elements. An empty or null list means no
        // restriction on that column, not an empty result.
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
        // Newest changes come first, and dr is forced to 0 so logically deleted rows are left out.
        customerCheckRelationEo.setOrderByDesc("update_time");
        customerCheckRelationEo.setDr(0);
        // Callers that want every matching row pass page 1 with Integer.MAX_VALUE as the page
        // size.
        PageInfo<CustomerCheckRelationEo> eoPageInfo = customerCheckRelationDas.selectPage(customerCheckRelationEo, pageNum, pageSize);
        PageInfo<CustomerCheckRelationRespDto> dtoPageInfo = new PageInfo();
        // Paging metadata is copied, but list and navigatepageNums are excluded because the list
        // is converted separately to response DTOs below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, new String[] { "list", "navigatepageNums" });
        List<CustomerCheckRelationRespDto> dtoList = new ArrayList();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerCheckRelationRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public List<CustomerCheckRelationRespDto> queryByStoreIds(CustomerCheckRelationReqDto customerCheckRelationReqDto) {
        // Unlike queryByPage, this builds no status-list filter, sets no dr or ordering and does
        // no paging. The store and org lists become IN filters, and the other request fields reach
        // the query through dto2Eo.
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
        // Flow: validate the org's customer, lock on org-store-status, check the request and the
        // salesman link, derive the channel from the distributor id, then bind or unbind one row.
        // Any failed assertion throws, and rollbackFor Exception undoes the writes made so far,
        // including disables done by the pre-checks.
        log.info("绑定客户关系 req params => {} ", JSON.toJSONString(addReqDto));
        AssertUtil.isTrue(!ObjectUtils.isEmpty(addReqDto.getOrgId()), "组织ID为空,addReqDto:" + JSON.toJSONString(addReqDto));
        Long orgId = addReqDto.getOrgId();
        // The customer behind the org must exist and be ENABLED before the lock is taken.
        CustomerRespDto customerRespDto  =  customerQueryService.queryByOrgInfoId(orgId);
        AssertUtil.isTrue(!ObjectUtils.isEmpty(customerRespDto), "当前客户不存在");
        AssertUtil.isTrue(CustomerStatusExtEnum.ENABLED.getCode().equals(customerRespDto.getStatusId()), "当前客户非合法状态");
        Mutex mutex = null;
        AssertUtil.isTrue(CustomerStatusExtEnum.ENABLED.getCode().equals(customerRespDto.getStatusId()), "当前客户非合法状态");
        // The key is orgId-storeId-status, e.g. org 100 and store S9 give "100-S9-" plus the
        // status code. The batch insert and update helpers build the same key under the same lock
        // name, so single and batch writes for one org, store and status wait for each other.
        String lockKey = addReqDto.getOrgId() + "-" + addReqDto.getStoreId() + "-" + addReqDto.getStatus();
        try {
            // Taken inside try so the finally block unlocks on every path after this point.
            mutex = lockService.lock("bindStoreAndSalesmanRelation", lockKey, 10, 5, TimeUnit.MINUTES);
            // Throws on any missing field, on an unknown status, or when the salesman has no link
            // to this distributor and customer. On success it returns the requested status.
            CustomerCheckStatusEnum customerCheckStatusEnum = this.verifyBindRelationParams(addReqDto, customerRespDto);
            // The channel comes from the distributor third-party id in the request, not from the
            // customer.
            BizChannelEnum bizChannelEnum = storeAndSalesmanHelper.calculateBizChannel(addReqDto.getThirdPartyId());
            switch (customerCheckStatusEnum) {
                case BOUND:
                    /**
                     * 绑定：校验门店与业务员后写入绑定关系
                     */
                    this.checkStoreIdsDisable(addReqDto.getStoreId());
                    // Runs after checkStoreIdsDisable and before verifyRelation. Both pre-checks
                    // set DISABLE on bound rows whose store link or salesman link is gone, so the
                    // pattern rules count only relations that are still valid and a stale row
                    // cannot block the new bind.
                    this.checkPersonPartnerDisable(orgId, addReqDto, customerRespDto);
                    // Throws when the customer's assessment pattern forbids another relation on
                    // this store.
                    this.verifyRelation(addReqDto, bizChannelEnum);
                    // Inserts a BOUND row whose bizType is the channel code.
                    this.insertCustomerCheckRelationEo(addReqDto, bizChannelEnum);
                    break;
                case NOT_BOUND:
                    /*解绑*/
                    CustomerCheckRelationEo customerCheckRelation = new CustomerCheckRelationEo();
                    // Unbind looks for a BOUND row of this org and store whose biz_type is one of
                    // the channel's biz types; rows of other channels are not touched.
                    customerCheckRelation
                            .setSqlFilters(Lists.newArrayList(SqlFilter.in("biz_type", bizChannelEnum.getBizTypes())));
                    customerCheckRelation.setStoreId(addReqDto.getStoreId());
                    customerCheckRelation.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
                    customerCheckRelation.setOrgId(addReqDto.getOrgId());
                    List<CustomerCheckRelationEo> list = customerCheckRelationDas.select(customerCheckRelation);
                    // At least one match is required. When several exist, only the first one
                    // returned is unbound.
                    AssertUtil.isTrue(list.size() > 0, "考核门店关系存在异常！");
                    customerCheckRelation = list.stream().findFirst().get();
                    /**校验数据是否是当前绑定上的数据的*/
                    AssertUtil.isTrue(customerCheckRelation.getOrgId().equals(addReqDto.getOrgId()), "当前解绑关系与所属公司不一致！");
                    AssertUtil.isTrue(customerCheckRelation.getStoreId().equals(addReqDto.getStoreId()), "解绑门店与当前绑定门店不一致！");
                    // Org and store already matched through the query, so this salesman check is
                    // the one that decides. A request naming a different salesman than the bound
                    // one is rejected instead of unbinding someone else.
                    AssertUtil.isTrue(customerCheckRelation.getSalesmanId().equals(addReqDto.getSalesmanId()), "解绑业务员与当前绑定业务员不一致！");
                    customerCheckRelation.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
                    // The source type defaults to MANUAL when the caller gives none.
                    customerCheckRelation.setSourceOperateType(StringUtils.isNotBlank(addReqDto.getSourceOperateType())?
                            addReqDto.getSourceOperateType():CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
                    // The loaded row keeps its id, so the selective update flips exactly that
                    // relation to NOT_BOUND.
                    customerCheckRelationDas.updateSelective(customerCheckRelation);
                    break;
                default:
                    // Reached when the status maps to an enum constant other than BOUND and
                    // NOT_BOUND.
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
        // Null or empty input returns an empty list, so callers never receive null from this entry
        // point.
        List<CustomerCheckRelationBindErrorRespDto> respDtoList = Lists.newArrayList();
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(addReqDtoList)){
            return respDtoList;
        }
        long startTime = System.currentTimeMillis();
        log.info("批量绑定客户关系 batchBindStoreAndSalesmanRelation 开始执行时间:{}, req params => {} ", DateUtil.now(), JSON.toJSONString(addReqDtoList));
        // All work happens in handleBatchBindStoreAndSalesmanRelation inside this method's
        // transaction. Only rejected rows come back, so an empty result means every row was
        // applied.
        List<CustomerCheckRelationBindErrorRespDto> resultList = handleBatchBindStoreAndSalesmanRelation(addReqDtoList);
        long endTime = System.currentTimeMillis();
        log.info("批量绑定客户关系 batchBindStoreAndSalesmanRelation 执行结束时间:{} ,req params => {} ",DateUtil.now(), JSON.toJSONString(addReqDtoList));
        log.info("批量绑定客户关系 batchBindStoreAndSalesmanRelation 总共耗时:{}ms, 总共执行:{}条, req params => {} ", endTime-startTime,addReqDtoList.size(), JSON.toJSONString(addReqDtoList));
        return resultList;
    }


    /**
     * Import pipeline that runs five stages over the same row objects. The stages are field
     * checks, lookups against customer, store and person data, unbinding DELETE rows, superseding
     * existing bound relations plus pattern checks, and disabling stale relations. One batch
     * insert of BOUND rows follows. The REQUIRES_NEW stages commit on their own, so their unbinds
     * and disables stay even when a later stage rejects rows or throws.
     */
    @Override
    public List<CustomerCheckRelationBindErrorRespDto> batchBindStoreAndSalesmanRelation_V2(List<CustomerCheckRelationExportReqDto> importList) {
        // Synchronized because chunk tasks on different pool threads append to it at the same
        // time. Every stage writes its rejections here, and the list is the method's result.
        List<CustomerCheckRelationBindErrorRespDto> errorList = Collections.synchronizedList(Lists.newArrayList());

        if (CollectionUtils.isEmpty(importList)) {
            return errorList;
        }
        log.info("批量绑定客户关系 CustomerCheckRelationServiceImpl batchBindStoreAndSalesmanRelation_V2  " +
                        "导入时间:{},导入总条数:{},  Excel 导入data：=> {} ", DateUtil.now(), importList.size(),
                JSON.toJSONString(importList));

        // Read once on the calling thread and passed into the delete stage and the rows to insert.
        String userName = context.userName();
        Long orgId = RestResponseHelper.extractData(customerExtQueryApi.queryCurrentUserOrgId());
        // When the current org id is itself a channel code, the importer names customers by code
        // in each row. When no channel is found, the rows are filled with the importer's own
        // customer further down.
        BizChannelEnum bizChannelEnum = BizChannelEnum.enumOfChannelCode(String.valueOf(orgId));


        // 第一波校验  Excel是否正常 填写校验
        // 切分指定大小的子集合，方便并行处理
        int everyTimeSize = 100;
        // Ceiling division: 250 rows with chunk size 100 give (250 + 99) / 100 = 3 chunks, holding
        // rows 0-99, 100-199 and 200-249. The same count is reused for every later stage, whose
        // lists are never longer than the original.
        int limit = ((importList.size() + everyTimeSize - 1) / everyTimeSize);
        long startTime_V1 = System.currentTimeMillis();
        // Returns as soon as the tasks are submitted. The time logged below therefore covers
        // submission only, and the real wait is the join that follows.
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v1 = getFutureList_v1(importList,
                limit, everyTimeSize, bizChannelEnum, errorList);
        long endTime_V1 = System.currentTimeMillis();

        log.info("第一波校验Excel是否正常输入填写  v1_方法执行耗时：" + (endTime_V1 - startTime_V1) + "ms , " +
                "执行条数：" + importList.size());

        // join blocks until every chunk finishes. Chunks return the same row objects, so flags set
        // inside tasks are visible here, and rows marked skipFlag are dropped.
        List<CustomerCheckRelationExportReqDto> importList_v1 = futureList_v1.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
        // Every row failed stage one, so the error list is the whole answer.
        if (CollectionUtils.isEmpty(importList_v1)) {
            return errorList;
        }

        if (ObjectUtils.isEmpty(bizChannelEnum)) {
            // Without a channel, the importer's own customer is loaded by org id and must exist.
            // Its org, code, merchant and third-party ids then overwrite those fields on every
            // surviving row, so the sheet cannot name another customer.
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
        // Customer codes are de-duplicated and fetched in one call. Rows whose code matches no
        // customer fail later in stage two.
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

            // Keyed by customer code; when codes repeat, the first customer is kept.
            customerCodeMap = customerExtRespDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getCode, obj -> obj, (o, n) -> o));

            customerMerchantIdList.addAll(customerExtRespDtoList.stream().filter(a -> ObjectUtils.isNotEmpty(a.getMerchantId())).map(c -> c.getMerchantId()).collect(Collectors.toList()));
            customerThirdPartyIdList.addAll(customerExtRespDtoList.stream().filter(a -> StringUtils.isNotBlank(a.getThirdPartyId())).map(c -> c.getThirdPartyId()).collect(Collectors.toList()));
            // Customer org ids are collected because the store lookup below matches them against
            // the store link's merchant id.
            customerOrgIdList.addAll(customerExtRespDtoList.stream().filter(a -> ObjectUtils.isNotEmpty(a.getOrgInfoId())).map(c -> c.getOrgInfoId()).collect(Collectors.toList()));

        }

        List<String> storeNoList = importList_v1.stream().filter(a -> StringUtils.isNotBlank(a.getStoreNo())).map(c -> c.getStoreNo()).collect(Collectors.toList());
        List<String> salesmanCodeList = importList_v1.stream().filter(a -> StringUtils.isNotBlank(a.getSalesmanCode())).map(c -> c.getSalesmanCode()).collect(Collectors.toList());


        // 通过门店编码和客户档案OrgId批量查询门店信息（客户-门店）
        List<String> storeIds = Lists.newArrayList();
        List<String> thirdPartyIds = Lists.newArrayList();
        Map<String, List<CustomerStoreResponseDto>> customerStoreStoreNoCustomerMerchantIdMap = new HashMap<>(16);
        Map<String, CustomerStoreResponseDto> customerStoreStoreNoMap = new HashMap<>(16);

        // The lookup needs both store numbers and customer org ids. If either is missing, the maps
        // stay empty and each row that reaches the store check in stage two fails it.
        if (CollectionUtils.isNotEmpty(storeNoList) && CollectionUtils.isNotEmpty(customerOrgIdList)) {
            storeNoList = storeNoList.stream().distinct().collect(Collectors.toList());
            customerOrgIdList = customerOrgIdList.stream().distinct().collect(Collectors.toList());
            CustomerStoreReqDto customerStoreReqDto = new CustomerStoreReqDto();
            customerStoreReqDto.setStoreNos(storeNoList);

            customerStoreReqDto.setMerchantIds(customerOrgIdList);

            List<CustomerStoreResponseDto> customerStoreResponseDtoList = RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerStoreByPost(customerStoreReqDto));
            if (CollectionUtils.isNotEmpty(customerStoreResponseDtoList)) {
                // Two views of the same result. By store number alone, where the first link wins,
                // it finds the store id. By storeNo-merchantId, e.g. "ST01-100", it confirms the
                // store belongs to the row's own customer org 100.
                customerStoreStoreNoMap = customerStoreResponseDtoList.stream().collect(Collectors.toMap(CustomerStoreResponseDto::getStoreNo, obj -> obj, (o, n) -> o));

                customerStoreStoreNoCustomerMerchantIdMap = customerStoreResponseDtoList.stream().collect(Collectors.groupingBy(c -> c.getStoreNo() + "-" + c.getMerchantId()));
                storeIds.addAll(customerStoreResponseDtoList.stream().filter(c -> StringUtils.isNotBlank(c.getStoreId())).map(a -> a.getStoreId()).collect(Collectors.toList()));
                // The links' customer ids are the distributor store third-party ids that the
                // person-partner query filters on.
                thirdPartyIds.addAll(customerStoreResponseDtoList.stream().filter(c -> StringUtils.isNotBlank(c.getCustomerId())).map(a -> a.getCustomerId()).collect(Collectors.toList()));

            }
        }

        // 根据业务员编码、客户三方id、门店三方id批量查询业务员关系
        Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIdMap = new HashMap<>(16);
        // 按业务员-客户-门店分组
        Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap = new HashMap<>(16);
        Map<String, List<TbPersonPartnerRelRespDto>> personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap = new HashMap<>(16);
        // All three lists are needed. Otherwise the person maps stay empty, and each row that
        // reaches the salesman check in stage two is rejected as having no maintained person-store
        // link.
        if (CollectionUtils.isNotEmpty(salesmanCodeList) && CollectionUtils.isNotEmpty(customerThirdPartyIdList) && CollectionUtils.isNotEmpty(thirdPartyIds)) {
            salesmanCodeList = salesmanCodeList.stream().distinct().collect(Collectors.toList());

            customerThirdPartyIdList = customerThirdPartyIdList.stream().distinct().collect(Collectors.toList());
            TbPersonPartnerRelReqDto personPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            personPartnerRelReqDto.setEmpNos(salesmanCodeList);
            personPartnerRelReqDto.setMasterOuIds(customerThirdPartyIdList);
            personPartnerRelReqDto.setStoreThirdPartyIds(thirdPartyIds);
            List<TbPersonPartnerRelRespDto> personPartnerList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPost(personPartnerRelReqDto));
            if (CollectionUtils.isNotEmpty(personPartnerList)) {
                personSalesmanCodeCustomerThirdPartyIdMap = personPartnerList.stream().collect(Collectors.groupingBy(p -> p.getEmpNo() + "-" + p.getMasterOuId()));
                personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap = personPartnerList.stream().collect(Collectors.groupingBy(p -> p.getEmpNo() + "-" + p.getMasterOuId() + "-" + p.getCustomerId()));
                // Three keyings of one result. empNo-masterOuId shows the salesman works for the
                // customer, and empNo-masterOuId-customerId adds the store's distributor.
                // rowId-customerId-masterOuId later supplies name, role and phone once the row id
                // is known.
                personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap = personPartnerList.stream().collect(Collectors.groupingBy(p -> p.getRowId() + "-" + p.getCustomerId() + "-" + p.getMasterOuId()));

            }
        }


        // 基础信息（客户，门店，业务员）关系数据校验
        long startTime_V2 = System.currentTimeMillis();
        // Stage two only reads the prebuilt maps, so the chunk tasks share them without locking.
        // The pattern lookup inside is a separate service call per row.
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
        // Stage three unbinds DELETE rows. Each chunk goes through the proxy and commits in its
        // own REQUIRES_NEW transaction.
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
            // Only ADD_OR_UPDATE rows go on; DELETE rows that passed stage three are finished.
            List<CustomerCheckRelationExportReqDto> importAddOrUpdateList = importList_v3.stream().filter(i -> CustomerCheckRelationExportOperateTypeEnum.ADD_OR_UPDATE.getName().equals(i.getOperateType())).collect(Collectors.toList());

            // 覆盖删除已存在的客户考核关系
            thisCustomerCheckRelationServiceImpl.coverDeleteExistCustomerCheckRelation(importAddOrUpdateList, bizChannelEnum);


            // 根据考核模式检验是否能新增人店考核绑定
            long startTime_V4 = System.currentTimeMillis();
            // Stage four runs after the supersede step, which has just committed NOT_BOUND on the
            // relations these rows replace. The pattern rules therefore see only relations that
            // will stay bound. With a channel that excludes every bound relation on the store;
            // without one, only those of the row's own org.
            List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v4 = getFutureList_v4(limit, importAddOrUpdateList
                    , everyTimeSize, errorList, bizChannelEnum);
            long endTime_V4 = System.currentTimeMillis();
            log.info("根据考核模式检验是否能新增人店考核绑定  getFutureList_v4 方法执行耗时：" + (endTime_V4 - startTime_V4) + "ms , " +
                    "执行条数：" + importAddOrUpdateList.size());

            // Rows rejected by a pattern rule drop out here. An empty result ends the import, and
            // only the errors are returned.
            importList_v4 = futureList_v4.stream().map(CompletableFuture::join).flatMap(Collection::stream)
                    .filter(c -> !c.isSkipFlag()).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(importList_v4)) {
                return errorList;
            }
        }


        List<CustomerCheckRelationExportReqDto> importList_v5 = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(importList_v4)) {
            long startTime_V5 = System.currentTimeMillis();
            // Stage five disables stale relations on the stores being bound. It writes through
            // REQUIRES_NEW calls and never flags rows, so all its input passes on.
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
            // Builds BOUND entities only for ADD_OR_UPDATE rows that are not skipped.
            insertList = getInsertList(importList_v5, userName);
        }


        // 批量插入 数据库
        if (CollectionUtils.isNotEmpty(insertList)) {
            // A single insertBatch with no lock writes every row that passed all stages.
            customerCheckRelationDas.insertBatch(insertList);
        }

        // Only failures are returned; an empty list means every row was applied.
        return errorList;
    }

    /**
     * 批量人店导入 覆盖删除已有的人店考核关系
     */
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW)
    public void coverDeleteExistCustomerCheckRelation(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList, BizChannelEnum bizChannelEnum) {
        // Loads all bound relations on the rows' stores. Without a channel, a relation is
        // superseded only when its org and store both match a row, with keys like "100-S9". With a
        // channel, any bound relation on the store is superseded whatever its org. Matches become
        // NOT_BOUND with source EXCEL in one batch update, committed in a new transaction.
        if (CollectionUtils.isNotEmpty(importAddOrUpdateList)) {
            // 批量查询人店关系
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStoreIds(importAddOrUpdateList.stream().map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
            customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
            // Page 1 with Integer.MAX_VALUE returns every bound relation on these stores.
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
                    // Copies the id and the other same-named fields of the loaded relation, so the
                    // batch update addresses the existing row.
                    BeanUtils.copyProperties(relationRespDto, updateEo);
                    updateEo.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
                    updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.EXCEL.getType());
                    // The update person comes from the context here, while the delete stage uses
                    // the userName passed to it.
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

    /**
     * Chunk index i takes rows i*size to i*size+size-1 by skip and limit over the full list; index
     * 2 with size 100 covers rows 200-299. The chunks hold the same row objects as the input, so
     * flags set by the tasks show in the caller's list.
     */
    @NotNull
    private static List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v1(List<CustomerCheckRelationExportReqDto> importList, int limit, int applyIdSelectSize, BizChannelEnum bizChannelEnum, List<CustomerCheckRelationBindErrorRespDto> errorList) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v1 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importList.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            // supplyAsync without an executor runs on the common ForkJoinPool, so the shared error
            // list has to stay synchronized.
            futureList_v1.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_before_check_v1(collect, bizChannelEnum, errorList)));
        });
        return futureList_v1;
    }

    /**
     * Same chunking as stage one. The lookup maps are built before submission and only read by the
     * tasks.
     */
    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v2(int limit, List<CustomerCheckRelationExportReqDto> importList_v1, int applyIdSelectSize, Map<String, CustomerExtRespDto> customerCodeMap, List<CustomerCheckRelationBindErrorRespDto> errorList, Long orgId, Map<String, CustomerStoreResponseDto> customerStoreStoreNoMap, Map<String, List<CustomerStoreResponseDto>> customerStoreStoreNoCustomerMerchantIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v2 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importList_v1.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v2.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_before_check_v2(collect, customerCodeMap, errorList, customerStoreStoreNoMap, customerStoreStoreNoCustomerMerchantIdMap, personSalesmanCodeCustomerThirdPartyIdMap, personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap)));
        });
        return futureList_v2;
    }

    /**
     * Chunks call the delete stage through the proxy, so each chunk's unbinds commit in a separate
     * REQUIRES_NEW transaction and a failure in one chunk does not undo another's.
     */
    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v3(int limit, List<CustomerCheckRelationExportReqDto> importList_v2, int applyIdSelectSize, List<CustomerCheckRelationBindErrorRespDto> errorList, String userName) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v3 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importList_v2.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v3.add(CompletableFuture.supplyAsync(() -> thisCustomerCheckRelationServiceImpl.batchBindStoreAndSalesmanRelation_V2_delete_operate_type(collect, errorList, userName)));
        });
        return futureList_v3;
    }

    /**
     * Pattern checks call a private method directly; they run on pool threads and only read data.
     */
    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v4(int limit, List<CustomerCheckRelationExportReqDto> importAddOrUpdateList, int applyIdSelectSize, List<CustomerCheckRelationBindErrorRespDto> errorList, BizChannelEnum bizChannelEnum) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v4 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = importAddOrUpdateList.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v4.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_add_operateType_check_pattern_type(collect, errorList, bizChannelEnum)));
        });
        return futureList_v4;
    }

    /**
     * Each chunk's stage-five call receives the customer list fetched before stage two.
     */
    @NotNull
    private List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> getFutureList_v5(int limit, List<CustomerCheckRelationExportReqDto> finalImportList_v4, int applyIdSelectSize, List<CustomerExtRespDto> finalCustomerExtRespDtoList) {
        List<CompletableFuture<List<CustomerCheckRelationExportReqDto>>> futureList_v5 = Lists.newArrayList();
        Stream.iterate(0, n -> n + 1).limit(limit).forEach(index -> {
            List<CustomerCheckRelationExportReqDto> collect = finalImportList_v4.stream().skip(index * applyIdSelectSize).limit(applyIdSelectSize).collect(Collectors.toList());
            futureList_v5.add(CompletableFuture.supplyAsync(() -> batchBindStoreAndSalesmanRelation_V2_add_operate_type(collect, finalCustomerExtRespDtoList)));
        });
        return futureList_v5;
    }

    /**
     * bizType is the row's merchant id, taken from the customer in stage two, and
     * storeThirdPartyId is the store link's customer id. The single-bind path stores the channel
     * code and the request's distributor id instead.
     */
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
                    addEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.EXCEL.getType());
                    insertList.add(addEo);
                }
            });
        }
        return insertList;
    }

    /**
     * Stage two checks each row in order. The customer must exist and be ENABLED, with a known
     * pattern its channel allows. The store number must exist and belong to this customer. The
     * salesman must be linked to the customer and to the store's distributor. The first failure
     * records one error, sets skipFlag and moves to the next row; checks that pass fill ids and
     * names for later stages.
     */
    private List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_before_check_v2(List<CustomerCheckRelationExportReqDto> importList, Map<String, CustomerExtRespDto> customerCodeMap, List<CustomerCheckRelationBindErrorRespDto> errorList, Map<String, CustomerStoreResponseDto> customerStoreStoreNoMap, Map<String, List<CustomerStoreResponseDto>> customerStoreStoreNoCustomerMerchantIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap, Map<String, List<TbPersonPartnerRelRespDto>> personRowIdStoreThirdPartyIdCustomerThirdPartyIdMap) {
        for (CustomerCheckRelationExportReqDto vo : importList) {
            CustomerExtRespDto customerExtRespDto = customerCodeMap.get(vo.getCustomerCode());
            // Rows with no customer code or an unknown one both fail here, since the map holds
            // only fetched customers.
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(customerExtRespDto)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "客户信息不存在"));
                vo.setSkipFlag(true);
                continue;
            } else if (!CustomerStatusExtEnum.ENABLED.getCode().equals(customerExtRespDto.getStatusId())) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前客户非合法状态"));
                vo.setSkipFlag(true);
                continue;
            }
            // These fetched values replace whatever stage one or the own-customer fill set, so
            // every later key uses the customer's data.
            vo.setOrgId(customerExtRespDto.getOrgInfoId());
            vo.setCustomerCode(customerExtRespDto.getCode());
            vo.setMerchantId(customerExtRespDto.getMerchantId());
            vo.setCustomerThirdPartyId(customerExtRespDto.getThirdPartyId());
            // 校验客户是否指定考核模式
            CustomerCheckPatternReqDto customerCheckPatternReqDto = new CustomerCheckPatternReqDto();
            customerCheckPatternReqDto.setCustomerCodes(Lists.newArrayList(vo.getCustomerCode()));
            // One service call per row; only the first pattern returned is used.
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
            // The channel is derived from the customer's third-party id, and the customer's
            // pattern must be one the channel supports.
            if (!bizChannelEnum.getCheckPatternTypes().contains(checkPatternTypeEnum)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前业务线不存在该考核模式"));
                vo.setSkipFlag(true);
                continue;
            }
            // Stored on the row for the stage-four switch.
            vo.setCheckPatternTypeEnum(checkPatternTypeEnum);
            // 校验门店信息
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(customerStoreStoreNoMap.get(vo.getStoreNo()))) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "无当前门店数据，请重新确认"));
                vo.setSkipFlag(true);
                continue;
            }
            // The store id comes from the first link with this store number, whichever customer it
            // belongs to. The next check confirms a link for this org.
            vo.setStoreId(customerStoreStoreNoMap.get(vo.getStoreNo()).getStoreId());
            vo.setStoreName(customerStoreStoreNoMap.get(vo.getStoreNo()).getStoreName());
            // 校验经销商及门店是否存在
            List<CustomerStoreResponseDto> storeListByStoreNoOrgId = customerStoreStoreNoCustomerMerchantIdMap.get(vo.getStoreNo() + "-" + vo.getOrgId());
            // The storeNo-orgId key matches the storeNo-merchantId grouping because the lookup
            // passed customer org ids as merchant ids; e.g. store ST01 under org 100 looks up
            // "ST01-100".
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(storeListByStoreNoOrgId)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "请维护客户门店数据,客户：" + customerExtRespDto.getName() + ";门店编码：" + vo.getStoreNo()));
                vo.setSkipFlag(true);
                continue;
            }
            // The first matching link's customer id becomes the store's distributor third-party id
            // used in the salesman checks below.
            vo.setStoreCustomerThirdPartyId(storeListByStoreNoOrgId.get(0).getCustomerId());
            // 校验业务员与经销商的人店关系是否已维护
            List<TbPersonPartnerRelRespDto> personPartnerRelRespDtoList = personSalesmanCodeCustomerThirdPartyIdMap.get(vo.getSalesmanCode() + "-" + vo.getCustomerThirdPartyId());
            // The key is salesmanCode-customerThirdPartyId, so the salesman must be linked to this
            // customer at all.
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(personPartnerRelRespDtoList)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "未维护该业务员人店关系，请维护后再做人店考核关系绑定"));
                vo.setSkipFlag(true);
                continue;
            }
            // 业务员门店是否存在
            List<TbPersonPartnerRelRespDto> person = personSalesmanCodeCustomerThirdPartyIStoreThirdPartyIdMap.get(vo.getSalesmanCode() + "-" + vo.getCustomerThirdPartyId() + "-" + vo.getStoreCustomerThirdPartyId());
            // Adding the store's distributor id to the key means the salesman must also serve this
            // store's distributor.
            if (org.apache.commons.collections4.CollectionUtils.isEmpty(person)) {
                errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前经销商的门店不存在该业务员"));
                vo.setSkipFlag(true);
                continue;
            }
            // The salesman id is the person row id of the first link found.
            vo.setSalesmanId(person.get(0).getRowId());
            // When any of the three ids is blank, this check and the name, role and phone fill are
            // skipped, and the row goes on without them.
            if (StringUtils.isNotBlank(vo.getSalesmanId()) && StringUtils.isNotBlank(vo.getStoreCustomerThirdPartyId()) && StringUtils.isNotBlank(vo.getCustomerThirdPartyId())) {
                // The order rowId-storeDistributorId-customerThirdPartyId matches the
                // rowId-customerId-masterOuId grouping; e.g. row R1, distributor D7 and customer
                // C3 look up "R1-D7-C3".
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

    /**
     * Stage one is static and makes no remote calls. It rejects rows with a store number repeated
     * inside the chunk. It then requires a customer code (with a channel only), a store number, a
     * salesman code and an operate type naming a CustomerCheckRelationExportOperateTypeEnum
     * constant. Values are trimmed in place.
     */
    private static List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_before_check_v1(List<CustomerCheckRelationExportReqDto> importList, BizChannelEnum bizChannelEnum, List<CustomerCheckRelationBindErrorRespDto> errorList) {
        // 基础校验
        Map<String, List<CustomerCheckRelationExportReqDto>> repeatSoreNoMap = importList.stream().filter(item -> StringUtils.isNotBlank(item.getStoreNo())).collect(Collectors.groupingBy(CustomerCheckRelationExportReqDto::getStoreNo));
        if (repeatSoreNoMap.entrySet().size() > 0) {
            repeatSoreNoMap.forEach((storeNo, value) -> {
                // Every row sharing a store number in this chunk is rejected, the first one
                // included.
                if (value.size() > 1) {
                    for (CustomerCheckRelationExportReqDto dto : value) {
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(dto, "导入人店考核关系数据重复，请重新确认!门店编码:" + storeNo));
                        dto.setSkipFlag(true);
                    }
                }
            });
        }
        for (CustomerCheckRelationExportReqDto vo : importList) {
            // Rows already flagged as duplicates are skipped without further messages, so each row
            // gets at most one error from this stage.
            if (!vo.isSkipFlag()) {
                if (org.apache.commons.lang3.ObjectUtils.isNotEmpty(bizChannelEnum)) {
                    // A customer code is required only when the importer acts for a channel;
                    // without one, the own customer is filled in later.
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
                // getEnumOfName matches the trimmed text against the enum's names, and an unknown
                // value rejects the row.
                if (null == CustomerCheckRelationExportOperateTypeEnum.getEnumOfName(vo.getOperateType())) {
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "操作方式不存在！"));
                    vo.setSkipFlag(true);
                    continue;
                }
            }
        }
        return importList;
    }

    /**
     * Works on ADD_OR_UPDATE rows that have a store id and an org id. The three REQUIRES_NEW steps
     * run in order, and each commits on its own: the store-link check, the salesman-link check,
     * then the check of other salesmen on the store.
     */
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
        // Returns the input unchanged; this stage writes disables but rejects no row.
        return importList;
    }

    /**
     * Stage four only reads. It loads all bound relations on the chunk's stores and their
     * customers, then applies each row's pattern rule. ALONE_CHECK rejects any bound relation on
     * the store. SEPARATE_CHECK rejects one in the same biz type or held by a merge-check
     * customer. MERGE_CHECK keeps another org's relation only if that org is in the importer's
     * merge group and the store is governed by the group and related to the importer's seller.
     */
    private List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_add_operateType_check_pattern_type(
            List<CustomerCheckRelationExportReqDto> importAddOrUpdateList,
            List<CustomerCheckRelationBindErrorRespDto> errorList, BizChannelEnum bizChannelEnum) {
        // 根据门店ID查询已绑定的考核关系
        List<CustomerCheckRelationRespDto> customerCheckRelationList = Lists.newArrayList();
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();

        customerCheckRelationReqDto.setStoreIds(importAddOrUpdateList.stream()
                .map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        // Relations on all the chunk's stores come from one query and are grouped by store id
        // below.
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
                // Customers of the relations' orgs supply the names shown in error messages and
                // the codes for pattern lookups.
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
                    // Any bound relation on the store, BY_HEALTH included, rejects the row.
                    if (CollectionUtils.isNotEmpty(dbList)) {
                        // 门店已存在考核关系则失败
                        CustomerRespDto customer = customerOrgInfoIdMap.get(dbList.get(0).getOrgId());
                        // The message uses the first relation's channel description and customer
                        // name; that customer is read from the org map and has to be present
                        // there.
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
                        // BY_HEALTH relations never block a separate-check row.
                        if (CollectionUtils.isNotEmpty(notByHealthList)) {
                            Map<Long, CustomerRespDto> finalCustomerOrgInfoIdMap = customerOrgInfoIdMap;
                            notByHealthList.forEach(eo -> {
                                // The row's merchant id is the biz type its new relation will get
                                // (see getInsertList), so an existing relation with that biz type
                                // blocks it. return only ends this lambda call, so later relations
                                // can add more errors for the same row.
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
                                // If the customer holding the relation has any MERGE_CHECK
                                // pattern, the store is taken.
                                if (CollectionUtils.isNotEmpty(patternEoList)) {
                                    patternEoList.forEach(patternEo -> {
                                        // Both pattern types are compared as strings, which
                                        // bridges the enum's type value and the stored value.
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
                            // A relation held by the importer's own org rejects with a fixed
                            // message. For other orgs, the importer's patterns must list that org
                            // as orgId or mergeOrgId.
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
                            // Patterns are read per relation using the importing customer's code,
                            // so the merge group is the importer's, not the bound customer's.
                            reqDto.setCustomerCodes(Lists.newArrayList(vo.getCustomerCode()));
                            // 根据客户code获取客户考核模式
                            List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
                            if (CollectionUtils.isNotEmpty(patternEoList)) {
                                orgIds.addAll(patternEoList.stream().map(c -> c.getOrgId()).collect(Collectors.toList()));
                                // Example: patterns with orgId 100 and mergeOrgId 200 give [100,
                                // 200], so a relation held by org 200 passes this test and one
                                // held by org 300 fails.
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
                                // Governance configuration for every org in the group; when none
                                // exists at all, the row is rejected.
                                List<CustomerCheckPatternConfigRespDto> configList = customerCheckPatternConfigService.queryByPage(JSON.toJSONString(customerCheckPatternConfigReqDto), 1, Integer.MAX_VALUE).getList();
                                if (!CollectionUtils.isEmpty(configList)) {
                                    //计算组织机构对应的门店ID
                                    List<String> storeIdList = this.calculateStoreIds(configList);
                                    // 管辖门店为空则失败
                                    if (CollectionUtils.isEmpty(storeIdList)) {
                                        // An empty result from calculateStoreIds, e.g. when the
                                        // blacklist removes every store, rejects the row.
                                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                                                , "当前经销商管辖存在异常"
                                        ));
                                        vo.setSkipFlag(true);
                                        return;
                                    }
                                    // Seller of the importing org. The row's store must be among
                                    // the governed stores related to this seller.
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
                    // A pattern outside the three handled constants rejects the row.
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo
                            , "不存在当前操作类型"));
                    vo.setSkipFlag(true);
                    break;

            }
        }
        // Returns the chunk with flags set; the caller drops skipped rows.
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
            // BY_HEALTH relations are excluded from every list and never disabled here.
            salesmanIds = customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getSalesmanId())).map(c -> c.getSalesmanId()).collect(Collectors.toList());
            orgIds = customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && ObjectUtils.isNotEmpty(a.getOrgId())).map(c -> c.getOrgId()).collect(Collectors.toList());
            storeThirdPartyIds = customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getStoreThirdPartyId())).map(c -> c.getStoreThirdPartyId()).collect(Collectors.toList());
        }
        List<CustomerExtRespDto> customerList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(orgIds)) {
            // These customers give the third-party ids for the query and the
            // orgId-to-third-party-id map used for per-relation keys.
            customerList = customerExtThreeService.queryByOrgIdList(orgIds);
        }
        Map<Long, String> customerOrgIdThirdPartyIdmap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(customerList)) {
            customerThirdPartyIds = customerList.stream().filter(c -> StringUtils.isNotBlank(c.getThirdPartyId())).map(CustomerRespDto::getThirdPartyId).collect(Collectors.toList());
            customerList.stream().filter(a -> ObjectUtils.isNotEmpty(a.getOrgInfoId()) && StringUtils.isNotBlank(a.getThirdPartyId())).forEach(c -> {
                customerOrgIdThirdPartyIdmap.put(c.getOrgInfoId(), c.getThirdPartyId());
            });
        }

        List<TbPersonPartnerRelRespDto> personInfoList = Lists.newArrayList();
        // The query runs only when all three lists have entries. If it is skipped, the person list
        // stays empty and the branch below disables every non-BY_HEALTH relation.
        if (CollectionUtils.isNotEmpty(salesmanIds) && CollectionUtils.isNotEmpty(storeThirdPartyIds) && CollectionUtils.isNotEmpty(customerThirdPartyIds)) {
            TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            tbPersonPartnerRelReqDto.setRowIds(salesmanIds);
            tbPersonPartnerRelReqDto.setMasterOuIds(customerThirdPartyIds);
            tbPersonPartnerRelReqDto.setStoreThirdPartyIds(storeThirdPartyIds);
            personInfoList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE)).getList();
        }
        // 当前该经销商门店下的经销商对应关系全部不存在时 取消该经销商直接解绑关系（考核关系也一并取消）
        if (CollectionUtils.isEmpty(personInfoList) && CollectionUtils.isNotEmpty(customerCheckRelationList)) {
            // No link came back, so every non-BY_HEALTH relation on these stores is disabled,
            // whichever org holds it.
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
            // A relation is kept when rowId-storeThirdPartyId-customerThirdPartyId is present;
            // e.g. salesman R1 on distributor D7 for customer C3 needs "R1-D7-C3". Relations whose
            // org has no third-party id are left as they are.
            customerCheckRelationList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(c -> {
                if (StringUtils.isNotBlank(customerOrgIdThirdPartyIdmap.get(c.getOrgId())) && CollectionUtils.isEmpty(personMap.get(c.getSalesmanId() + "-" + c.getStoreThirdPartyId() + "-" + customerOrgIdThirdPartyIdmap.get(c.getOrgId())))) {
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
            // One batch update; the entities were copied from the loaded relations and keep their
            // ids.
            customerCheckRelationDas.updateBatch(updateList);
        }
    }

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
            // Ids are taken from all bound relations on the stores, BY_HEALTH included.
            salesmanIds = customerCheckRelationList.stream().filter(c-> StringUtils.isNotBlank(c.getSalesmanId())).map(a->a.getSalesmanId()).collect(Collectors.toList());
            storeThirdPartyIds = customerCheckRelationList.stream().filter(c-> StringUtils.isNotBlank(c.getStoreThirdPartyId())).map(a->a.getStoreThirdPartyId()).collect(Collectors.toList());
            customerOrgIds = customerCheckRelationList.stream().filter(c-> org.apache.commons.lang3.ObjectUtils.isNotEmpty(c.getOrgId())).map(c->c.getOrgId()).collect(Collectors.toList());
        }

        //步骤三 获取公司的三方客编ID
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckRelationList)){

            List<CustomerExtRespDto> customerExtRespDtoList2 = Lists.newArrayList();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerOrgIds)){
                customerOrgIds =  customerOrgIds.stream().distinct().collect(Collectors.toList());
                // Third-party ids of the orgs holding those relations serve as masterOuIds in the
                // link query.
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
                // One query covers all relations, filtered by salesman row ids, store distributor
                // ids and customer ids.
                personList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE)).getList();
            }

            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(personList)){
                List<String> rowIds = personList.stream().filter(p-> StringUtils.isNotBlank(p.getRowId())).map(TbPersonPartnerRelRespDto::getRowId).collect(Collectors.toList());
                if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(rowIds)){
                    rowIds = rowIds.stream().distinct().collect(Collectors.toList());
                    List<String> finalRowIds = rowIds;
                    // Membership is tested on the salesman row id alone against all returned
                    // links, so a salesman linked anywhere in the result keeps every relation. The
                    // others become DISABLE with DISABLE_STORE_REL.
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
                // No link returned, or the query was skipped because a list was empty: every bound
                // relation on these stores is disabled, BY_HEALTH included.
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
            // Written inside this REQUIRES_NEW transaction, so the disables commit before stage
            // five moves on.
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
            // Loads the bound relations on the import stores and lets
            // customerRelationCheckStoreDisable disable those whose store no longer links to the
            // relation's org; its updates run inside this REQUIRES_NEW transaction.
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

        // Only DELETE rows with a store id and an org id are processed. Other rows pass through
        // untouched and are returned with the rest.
        List<CustomerCheckRelationEo> updateList = Lists.newArrayList();
        //获取到所有删除数据
        List<CustomerCheckRelationExportReqDto> importDeleteTypeList = importList.stream().filter(i-> CustomerCheckRelationExportOperateTypeEnum.DELETE.getName().equals(i.getOperateType()) && StringUtils.isNotBlank(i.getStoreId()) && org.apache.commons.lang3.ObjectUtils.isNotEmpty(i.getOrgId())).collect(Collectors.toList());

        //步骤一 按门店和公司查询库中绑定关系
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(importDeleteTypeList)){
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setStoreIds(importDeleteTypeList.stream().map(CustomerCheckRelationExportReqDto::getStoreId).distinct().collect(Collectors.toList()));
            // Stores and orgs are queried as two separate IN lists, so the result can hold
            // store-org pairs no row asked for; the grouping key below narrows them down.
            customerCheckRelationReqDto.setOrgIds(importDeleteTypeList.stream().map(CustomerCheckRelationExportReqDto::getOrgId).distinct().collect(Collectors.toList()));
            //查询门店下所有绑定关系，通过公司范围减少数据条数
            List<CustomerCheckRelationRespDto>  dbRespList = customerCheckRelationService.queryByStoreIds(customerCheckRelationReqDto);
            Map<String, List<CustomerCheckRelationRespDto>> listMap = new HashMap<>();
            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbRespList)) {
                // The key is storeId-orgId-status, e.g. "S9-100-" plus the status code; rows look
                // up the key with the BOUND status.
                listMap = dbRespList.stream().collect(Collectors.groupingBy(c -> c.getStoreId() +"-"+ c.getOrgId() +"-"+ c.getStatus()));
            }

            for (CustomerCheckRelationExportReqDto vo:importDeleteTypeList){
                List<CustomerCheckRelationRespDto> list =  listMap.get(vo.getStoreId()+"-"+vo.getOrgId()+"-"+ CustomerCheckStatusEnum.BOUND.getStatus());
                if(org.apache.commons.collections4.CollectionUtils.isEmpty(list)){
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "考核门店关系存在异常"));
                    vo.setSkipFlag(true);
                    continue;
                }
                CustomerCheckRelationRespDto customerCheckRelation = list.stream().findFirst().get();
                // Org and store are part of the lookup key, so the salesman comparison below is
                // the check that normally decides.
                if(customerCheckRelation.getOrgId().equals(vo.getOrgId())){
                    if(!customerCheckRelation.getStoreId().equals(vo.getStoreId())){
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "解绑门店与当前绑定门店不一致"));
                        vo.setSkipFlag(true);
                        continue;
                    }

                    if(!customerCheckRelation.getSalesmanId().equals(vo.getSalesmanId())){
                        errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "解绑业务员与当前绑定业务员不一致"));
                        vo.setSkipFlag(true);
                        continue;
                    }
                    
                    //校验通过  准备更新
                    CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
                    BeanUtils.copyProperties(customerCheckRelation,updateEo);
                    updateEo.setStatus(CustomerCheckStatusEnum.NOT_BOUND.getStatus());
                    updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.EXCEL.getType());
                    updateEo.setUpdatePerson(userName);
                    // Sets NOT_BOUND, source EXCEL, the importer's user name and the current time;
                    // the loaded id is kept.
                    updateEo.setUpdateTime(new Date());
                    updateList.add(updateEo);
                }else{
                    errorList.add(getCustomerCheckRelationBindErrorRespDto(vo, "当前解绑关系与所属公司不一致"));
                    vo.setSkipFlag(true);
                    continue;
                }
            }
        }

        //批量更新解绑
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(updateList)){
            log.info(userName+"batchBindStoreAndSalesmanRelation_V2_delete_operateType updateList:"+JSON.toJSONString(updateList));
            // All unbinds of this chunk go in one batch update inside the chunk's REQUIRES_NEW
            // transaction.
            customerCheckRelationDas.updateBatch(updateList);
        }

        // The whole chunk is returned; rejected DELETE rows carry skipFlag.
        return importList;
    }

    @NotNull
    private static CustomerCheckRelationBindErrorRespDto getCustomerCheckRelationBindErrorRespDto(CustomerCheckRelationExportReqDto dto, String reason) {
        // Copies the identifying columns back so the caller can match the error to the imported
        // row. Fields not yet filled when the row failed stay empty.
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

    /**
     * Runs inside the caller's transaction. It preloads customers by org and existing relations by
     * store and org, validates each row, and loads person links in one call. It then builds insert
     * and update lists and writes them under per-key locks. Rejected rows go into the returned
     * list, but a failing assertion in the bind checks throws and ends the whole batch.
     */
    private List<CustomerCheckRelationBindErrorRespDto> handleBatchBindStoreAndSalesmanRelation(List<CustomerCheckRelationReqDto> addReqDtoList) {
        List<CustomerCheckRelationBindErrorRespDto> respDtoList = Lists.newArrayList();
        if (CollectionUtils.isEmpty(addReqDtoList)) {
            return null;
        }
        // 根据组织ID集合 key：orgId val:Customer
        List<CustomerRespDto> customerRespDtoList = Lists.newArrayList();
        Map<Long, CustomerRespDto> customerOrgIdMap = new HashMap<>(16);
        // Distinct org ids feed one customer query, and the map keeps the first customer per
        // orgInfoId.
        List<Long> orgIds = addReqDtoList.stream().filter(a -> org.apache.commons.lang3.ObjectUtils.isNotEmpty(a.getOrgId())).map(a -> a.getOrgId()).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(orgIds)) {
            orgIds = orgIds.stream().distinct().collect(Collectors.toList());
            customerRespDtoList = customerQueryService.queryCustomerByOrgId(orgIds);
        }
        if (CollectionUtils.isNotEmpty(customerRespDtoList)) {
            customerOrgIdMap = customerRespDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getOrgInfoId, (obj) -> obj,(o, n) -> o));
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
                // The key is storeId-orgId-status, e.g. "S9-100-" plus the status code; unbind
                // rows look up the BOUND key.
                customerCheckRelationStoreIdOrgIdMap = customerCheckRelationList.stream().collect(Collectors.groupingBy(c -> c.getStoreId() + "-" + c.getOrgId() + "-" + c.getStatus()));
            }
        }

        List<String> customerThirdPartyIds = Lists.newArrayList();
        HashMap<String, BizChannelEnum> thirdPartyIdBizChannelEnumMap= new HashMap<>(16);
        // 批量绑定数据校验
        batchBindStoreAndSalesmanRelationCheckBefore_V1(addReqDtoList, respDtoList, customerOrgIdMap, customerThirdPartyIds, thirdPartyIdBizChannelEnumMap);

        // The counts compare directly because the checks just run add at most one error per row,
        // so equal counts mean every row failed.
        if (addReqDtoList.size() == respDtoList.size()) {
            // 返回错误信息  校验全部失败
            return respDtoList;
        }

        List<CustomerCheckRelationEo> insertList = Lists.newArrayList();
        List<CustomerCheckRelationEo> updateList = Lists.newArrayList();

        // 远程调其他服务 获取personPartnerRelRespDtoMap
        Map<String,List<TbPersonPartnerRelRespDto>> personPartnerRelRespDtoMap = new HashMap<>(16);
        // Person links are fetched once for all rows and keyed rowId-customerId-masterOuId.
        personPartnerRelRespDtoMap = getPersonPartnerRelRespDtoMap(salesmanIds, thirdPartyIds, customerThirdPartyIds, personPartnerRelRespDtoMap);

        // 人员关系 key：salesmanId-thirdPartyId-masterOuId val:TbPersonPartnerRelRespDto(人员关系表响应实体)
        Map<String, List<TbPersonPartnerRelRespDto>> finalPersonPartnerRelRespDtoMap = personPartnerRelRespDtoMap;
        Map<String, List<CustomerCheckRelationRespDto>> finalCustomerCheckRelationStoreIdOrgIdMap = customerCheckRelationStoreIdOrgIdMap;
        Map<Long, CustomerRespDto> finalCustomerOrgIdMap = customerOrgIdMap;
        addReqDtoList.stream().filter(a -> !a.isSkipFlag()).forEach(reqDto -> {
            // The salesmanId-thirdPartyId-masterOuId key lines up with the map's
            // rowId-customerId-masterOuId, because the request's salesman id is a person row id
            // and its third-party id is the distributor id. Both checks below run, so one row can
            // get two errors.
            List<TbPersonPartnerRelRespDto> personPartnerList = finalPersonPartnerRelRespDtoMap.get(reqDto.getSalesmanId() + "-" + reqDto.getThirdPartyId() + "-" + reqDto.getMasterOuId());
            if (CollectionUtils.isEmpty(personPartnerList)) {
                respDtoList.add(getErrorRespDto(reqDto,"当前经销商不存在该业务员"));
                reqDto.setSkipFlag(true);
            }
            if (!CustomerCheckStatusEnum.BOUND.getStatus().equals(reqDto.getStatus()) && !CustomerCheckStatusEnum.NOT_BOUND.getStatus().equals(reqDto.getStatus())) {
                respDtoList.add(getErrorRespDto(reqDto,"不存在当前操作类型"));
                reqDto.setSkipFlag(true);
            }

            // Only one of the two handlers acts, since each checks the status itself. The bind
            // checks write their disables at once through the DAS. New and unbound rows are
            // collected and written after the loop, inserts first and then updates.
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

        // Only rejected rows are returned.
        return respDtoList;
    }

    /**
     * 校验逻辑V1
     * @param addReqDtoList 请求入参
     * @param respDtoList 返回的报错信息
     * @param customerOrgIdMap 组织ID作为key CustomerRespDto 客户返回实体
     * @param customerThirdPartyIds 本次请求参数所涉及的客户集合
     * @param thirdPartyIdBizChannelEnumMap 经销商ID作为key 业务渠道
     */
    private void batchBindStoreAndSalesmanRelationCheckBefore_V1(List<CustomerCheckRelationReqDto> addReqDtoList
            , List<CustomerCheckRelationBindErrorRespDto> respDtoList, Map<Long, CustomerRespDto> customerOrgIdMap
            , List<String> customerThirdPartyIds
            , HashMap<String, BizChannelEnum> thirdPartyIdBizChannelEnumMap) {
        // Checks run in a fixed order and stop at the first failure, so each row gets at most one
        // error here. Rows that pass get masterOuId set to their customer's third-party id. That
        // id is also added to customerThirdPartyIds, which may hold repeats until the person query
        // de-duplicates it.
        for (CustomerCheckRelationReqDto reqDto : addReqDtoList) {
            // 校验逻辑
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(reqDto.getOrgId())) {
                respDtoList.add(getErrorRespDto(reqDto, "组织ID为空"));
                reqDto.setSkipFlag(true);
                continue;
            }

            CustomerRespDto customerRespDto = customerOrgIdMap.get(reqDto.getOrgId());
            if (org.apache.commons.lang3.ObjectUtils.isEmpty(customerRespDto)) {
                respDtoList.add(getErrorRespDto(reqDto, "当前客户不存在"));
                reqDto.setSkipFlag(true);
                continue;
            }

            if (StringUtils.isNotBlank(customerRespDto.getThirdPartyId())) {
                customerThirdPartyIds.add(customerRespDto.getThirdPartyId());
                reqDto.setMasterOuId(customerRespDto.getThirdPartyId());
            } else {
                respDtoList.add(getErrorRespDto(reqDto, "当前客户thirdPartyId不存在"));
                reqDto.setSkipFlag(true);
                continue;
            }

            // 校验客户是否启用
            if (!CustomerStatusExtEnum.ENABLED.getCode().equals(customerRespDto.getStatusId())) {
                respDtoList.add(getErrorRespDto(reqDto, "当前客户非合法状态"));
                reqDto.setSkipFlag(true);
                continue;
            }

            if (ObjectUtils.isEmpty(reqDto.getStoreId())) {
                respDtoList.add(getErrorRespDto(reqDto, "门店ID为空"));
                reqDto.setSkipFlag(true);
                continue;
            }
            if (ObjectUtils.isEmpty(reqDto.getSalesmanId())) {
                respDtoList.add(getErrorRespDto(reqDto, "业务员ID为空"));
                reqDto.setSkipFlag(true);
                continue;
            }
            if (ObjectUtils.isEmpty(reqDto.getThirdPartyId())) {
                respDtoList.add(getErrorRespDto(reqDto, "经销商ID为空"));
                reqDto.setSkipFlag(true);
                continue;
            }
            if (ObjectUtils.isEmpty(reqDto.getStatus())) {
                respDtoList.add(getErrorRespDto(reqDto, "考核关系状态为空"));
                reqDto.setSkipFlag(true);
                continue;
            }
            CustomerCheckStatusEnum customerCheckStatusEnum = CustomerCheckStatusEnum.enumOfStatus(reqDto.getStatus());
            if (ObjectUtils.isEmpty(customerCheckStatusEnum)) {
                respDtoList.add(getErrorRespDto(reqDto, "不存在当前业务方式"));
                reqDto.setSkipFlag(true);
                continue;
            }

            // 根据经销商id 计算业务渠道BizChannelEnum
            BizChannelEnum bizChannelEnum = storeAndSalesmanHelper.calculateBizChannel(reqDto.getThirdPartyId());
            // The channel is recorded per distributor id for handleBond; a distributor with no
            // channel gets no entry.
            if (org.apache.commons.lang3.ObjectUtils.isNotEmpty(bizChannelEnum)) {
                thirdPartyIdBizChannelEnumMap.put(reqDto.getThirdPartyId(),bizChannelEnum);
            }
        }
    }

    /**
     * Returns the map passed in, empty from the caller, unless all three lists have entries. In
     * that case it makes one query with de-duplicated lists and groups the result by
     * rowId-customerId-masterOuId. With an empty map, every remaining row fails the salesman
     * check.
     */
    private Map<String, List<TbPersonPartnerRelRespDto>> getPersonPartnerRelRespDtoMap(List<String> salesmanIds, List<String> thirdPartyIds, List<String> customerThirdPartyIds, Map<String, List<TbPersonPartnerRelRespDto>> personPartnerRelRespDtoMap) {
        if (CollectionUtils.isNotEmpty(salesmanIds) && CollectionUtils.isNotEmpty(thirdPartyIds) && CollectionUtils.isNotEmpty(customerThirdPartyIds)) {
            salesmanIds = salesmanIds.stream().distinct().collect(Collectors.toList());
            thirdPartyIds = thirdPartyIds.stream().distinct().collect(Collectors.toList());
            customerThirdPartyIds = customerThirdPartyIds.stream().distinct().collect(Collectors.toList());


            TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
            tbPersonPartnerRelReqDto.setRowIds(salesmanIds);
            // The request's distributor ids serve as store third-party ids in the link query.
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
        // Handles BOUND requests only. The store-link and salesman-link checks may disable
        // existing relations in place. verifyRelation throws on a forbidden pattern, which aborts
        // the whole batch instead of recording a row error.
        if (CustomerCheckStatusEnum.BOUND.getStatus().equals(reqDto.getStatus())) {
            this.checkStoreIdsDisable(reqDto.getStoreId());
            CustomerRespDto customerRespDto = finalCustomerOrgIdMap.get(reqDto.getOrgId());
            this.checkPersonPartnerDisable(reqDto.getOrgId(), reqDto, customerRespDto);
            // 取经销商对应的业务渠道 构造客户考核渠道关系表实体(不直接写数据库)
            BizChannelEnum bizChannelEnum = thirdPartyIdBizChannelEnumMap.get(reqDto.getThirdPartyId());

            this.verifyRelation(reqDto, bizChannelEnum);

            if (!reqDto.isSkipFlag()) {
                CustomerCheckRelationEo eo = getCustomerCheckRelationEo(reqDto, bizChannelEnum);
                // The entity is only queued; customerCheckRelationInsertBatch writes it later
                // under the org-store-status lock.
                insertList.add(eo);
            }
        }
    }

    /**
     * 类型解绑
     */
    private void handleUnBond(CustomerCheckRelationReqDto reqDto, Map<String, List<CustomerCheckRelationRespDto>> finalCustomerCheckRelationStoreIdOrgIdMap, List<CustomerCheckRelationBindErrorRespDto> respDtoList, List<CustomerCheckRelationEo> updateList) {
        // Handles NOT_BOUND requests only; the existing BOUND relation comes from the map loaded
        // before the loop.
        if (CustomerCheckStatusEnum.NOT_BOUND.getStatus().equals(reqDto.getStatus())) {
            List<CustomerCheckRelationRespDto> dbList = finalCustomerCheckRelationStoreIdOrgIdMap.get(reqDto.getStoreId()+"-" + reqDto.getOrgId()+"-" + CustomerCheckStatusEnum.BOUND.getStatus());
            if (CollectionUtils.isEmpty(dbList)) {
                respDtoList.add(getErrorRespDto(reqDto, "考核门店关系存在异常"));
                reqDto.setSkipFlag(true);
                return;
            }
            // Only the first bound relation is used. All three comparisons run, so a row can
            // collect several errors; org and store come from the key, so the salesman comparison
            // normally decides.
            CustomerCheckRelationRespDto customerCheckRelation = dbList.stream().findFirst().get();
            if (!customerCheckRelation.getOrgId().equals(reqDto.getOrgId())) {
                respDtoList.add(getErrorRespDto(reqDto, "当前解绑关系与所属公司不一致"));
                reqDto.setSkipFlag(true);
            }
            if (!customerCheckRelation.getStoreId().equals(reqDto.getStoreId())) {
                respDtoList.add(getErrorRespDto(reqDto, "解绑门店与当前绑定门店不一致"));
                reqDto.setSkipFlag(true);
            }
            if (!customerCheckRelation.getSalesmanId().equals(reqDto.getSalesmanId())) {
                respDtoList.add(getErrorRespDto(reqDto, "解绑业务员与当前绑定业务员不一致"));
                reqDto.setSkipFlag(true);
            }
            if (!reqDto.isSkipFlag()) {
                CustomerCheckRelationEo updateEo = getCustomerCheckRelationUpdateEo(reqDto, dbList);
                updateList.add(updateEo);
            }

        }
    }

    /**
     * Groups updates by orgId-storeId-status and writes each group under the same lock name and
     * key format as the single bind, so a group waits for a concurrent single request on that key.
     * The AtomicReference only lets the lambda hold the current mutex. Any failure is rethrown
     * unchecked so it can leave the lambda and roll back the caller's transaction.
     */
    private void customerCheckRelationUpdateBatch(List<CustomerCheckRelationEo> updateList) {
        AtomicReference<Mutex> updateMutex = new AtomicReference<>();
        if (CollectionUtils.isNotEmpty(updateList)) {
            Map<String, List<CustomerCheckRelationEo>> map = updateList.stream().collect(Collectors.groupingBy(a -> a.getOrgId() + "-" + a.getStoreId() + "-" + a.getStatus()));
            if (map.entrySet().size() > 0) {
                map.forEach((key, list) -> {
                    // The group key is split back into its three parts and joined again in the
                    // same order to form the lock key.
                    String orgId = key.split("-")[0];
                    String storeId = key.split("-")[1];
                    String status = key.split("-")[2];
                    String lockKey = orgId + "-" + storeId + "-" + status;
                    try {
                        updateMutex.set(lockService.lock("bindStoreAndSalesmanRelation", lockKey, 10, 5, TimeUnit.MINUTES));
                        customerCheckRelationDas.updateBatch(list);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        lockService.unlock(updateMutex.get());
                    }
                });
            }
        }
    }

    /**
     * Same locking pattern as the update helper. Every entity queued here is BOUND, so every key
     * ends in the BOUND status.
     */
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
                        customerCheckRelationDas.insertBatch(list);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    } finally {
                        lockService.unlock(mutex.get());
                    }
                });
            }
        }
    }

    @NotNull
    private static CustomerCheckRelationEo getCustomerCheckRelationUpdateEo(CustomerCheckRelationReqDto reqDto, List<CustomerCheckRelationRespDto> dbList) {
        // Copies the first bound relation, id included, and flips it to NOT_BOUND; the source type
        // defaults to MANUAL.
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

        // The channel code is parsed with Long.valueOf, so it must be numeric text; it becomes the
        // relation's bizType.
        customerCheckRelationEo.setBizType(Long.valueOf(bizChannelEnum.getChannelCode()));
        customerCheckRelationEo.setStoreId(reqDto.getStoreId());
        // The status is forced to BOUND whatever the request carried, and the distributor id
        // becomes storeThirdPartyId.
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

    //新增一条已绑定状态的人店考核关系, 未指定来源操作类型时按手工处理
    private void insertCustomerCheckRelationEo(CustomerCheckRelationReqDto addReqDto, BizChannelEnum bizChannelEnum) {
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        DtoHelper.dto2Eo(addReqDto, customerCheckRelationEo);
        // Same mapping as getCustomerCheckRelationEo, but the row is written at once instead of
        // being queued; bizType is the channel code parsed as a long.
        customerCheckRelationEo.setBizType(Long.valueOf(bizChannelEnum.getChannelCode()));
        customerCheckRelationEo.setStoreId(addReqDto.getStoreId());
        customerCheckRelationEo.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationEo.setStoreThirdPartyId(addReqDto.getThirdPartyId());
        customerCheckRelationEo.setSourceOperateType(StringUtils.isNotBlank(addReqDto.getSourceOperateType())
                ? addReqDto.getSourceOperateType() : CustomerCheckRelationSourceOperateTypeEnum.MANUAL.getType());
        customerCheckRelationDas.insert(customerCheckRelationEo);
    }

    /**
     * Loads every bound relation on the store, from any org, and hands them to
     * customerRelationCheckStoreDisable. That method disables those whose store no longer links to
     * the relation's org.
     */
    private void checkStoreIdsDisable(String storeId) {
        //根据store id 查询所有的 当前绑定着的 业务关系
        CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
        customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        customerCheckRelationReqDto.setStoreId(storeId);

        List<CustomerCheckRelationRespDto> customerCheckRelationList = this.queryByPage(JSON.toJSONString(customerCheckRelationReqDto),1,Integer.MAX_VALUE).getList();
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckRelationList)) {
            this.customerRelationCheckStoreDisable(customerCheckRelationList);
        }
    }

    @Override
    public void disableRelationByOrgId(String orgId) {
        // Every relation of the org whose status is not NOT_BOUND, DISABLE ones included, becomes
        // NOT_BOUND with source MANUAL in one filtered update. A count of zero passes the
        // assertion, so an org with nothing bound is not an error.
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
        // Works in two passes. First, this org's bound relations on the store are checked against
        // the links of the request's distributor and customer; any salesman not returned becomes
        // DISABLE with DISABLE_STORE_REL, and all of them do when nothing is returned. Second, all
        // bound relations on the store, other orgs included, are re-read and checked per org.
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
            // customerId is the request's distributor id, and masterOuId is this customer's
            // third-party id.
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
                        // Each update must change a row; otherwise the assertion throws and the
                        // caller's transaction rolls back.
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
        // Re-read after the first pass, so relations it just disabled are no longer BOUND and drop
        // out.
        List<CustomerCheckRelationEo> dbList2 = customerCheckRelationDas.select(reqDto);
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(dbList2)) {
            List<String> rowIds = dbList2.stream().filter(a ->
                    !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType())) && StringUtils.isNotBlank(a.getSalesmanId())
            ).map(c -> c.getSalesmanId()).collect(Collectors.toList());
            // BY_HEALTH relations are left out of all three lists and are never disabled in this
            // pass.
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
                    map.put(c.getOrgInfoId(), c.getThirdPartyId());
                });
            }

            // Runs only when all three lists have entries; otherwise the second pass makes no
            // change.
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(rowIds) && org.apache.commons.collections4.CollectionUtils.isNotEmpty(storeThirdPartyIds) && org.apache.commons.collections4.CollectionUtils.isNotEmpty(masterOuIds)) {
                TbPersonPartnerRelReqDto tbPersonPartnerRelReqDto = new TbPersonPartnerRelReqDto();
                tbPersonPartnerRelReqDto.setRowIds(rowIds);
                tbPersonPartnerRelReqDto.setMasterOuIds(masterOuIds);
                tbPersonPartnerRelReqDto.setStoreThirdPartyIds(storeThirdPartyIds);
                log.info("校验该门店是否绑定了其他经销商下的业务员, 判断报表中心人员是否已经存在.... 请求参数:" + JSON.toJSONString(tbPersonPartnerRelReqDto));
                List<TbPersonPartnerRelRespDto> personInfoList = RestResponseHelper.extractData(tbPersonPartnerRelQueryApi.queryByPage(JSON.toJSONString(tbPersonPartnerRelReqDto), 1, Integer.MAX_VALUE)).getList();
                if (org.apache.commons.collections4.CollectionUtils.isEmpty(personInfoList)) {
                    // No link came back at all, so every non-BY_HEALTH bound relation on the store
                    // is disabled with DISABLE_EMPLOYEE.
                    dbList2.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(c -> {
                        c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                        c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.DISABLE_EMPLOYEE.getType());
                        int result = customerCheckRelationDas.update(c);
                        AssertUtil.isTrue(result > 0, "考核关系变更失败！");
                        log.info("bindStoreAndSalesmanRelation.checkPersonPartnerDisable 绑定新增考核人员,查询校验业务员是否存在,(都不存在),删除人店绑定关系:" + JSON.toJSONString(c));
                    });
                } else {
                    // The key is masterOuId-customerId-rowId. A relation looks up its org's
                    // third-party id, its store distributor id and its salesman id in that order;
                    // e.g. customer C3, distributor D7 and salesman R1 give "C3-D7-R1". Relations
                    // whose org has no third-party id are skipped.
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
        // All bound relations on the store, from any org or channel, read after the pre-checks
        // have disabled stale ones.
        List<CustomerCheckRelationEo> dbList = customerCheckRelationDas.select(customerCheckRelationReqDto);
        // 查询当前组织对应的客户
        CustomerRespDto theCustomerRespDto = customerQueryService.queryByOrgInfoId(addReqDto.getOrgId());
        CustomerCheckPatternReqDto customerCheckPatternReqDto = new CustomerCheckPatternReqDto();
        customerCheckPatternReqDto.setCustomerCodes(Lists.newArrayList(theCustomerRespDto.getCode()));
        //查询当前客户的考核模式
        List<CustomerCheckPatternEo> customerCheckPatternEos = customerCheckPatternDas.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
        // The importing customer's first pattern decides. Having no pattern, an unknown type, or a
        // type the channel does not support each throws.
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
                    // Only relations in the BY_HEALTH channel are inspected in this branch; the
                    // first one found throws with its channel and customer name.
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
                            // A relation whose biz type equals the request's channel code throws.
                            // Otherwise the holder's patterns are read, and any MERGE_CHECK
                            // pattern throws too.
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
                    // Each non-BY_HEALTH relation must pass verifyMergeCheckRule against the
                    // importing customer.
                    dbList.stream().filter(a -> !BizChannelEnum.BY_HEALTH.getChannelCode().equals(String.valueOf(a.getBizType()))).forEach(eo -> verifyMergeCheckRule(theCustomerRespDto, eo, addReqDto.getStoreId()));
                }
                break;
            default:
                throw new BizException("0001", "不存在当前操作类型");
        }
    }

    private void verifyMergeCheckRule(CustomerRespDto customerRespDto, CustomerCheckRelationEo customerCheckRelationEo, String storeId) {
        // Throws unless the relation belongs to another org in the customer's merge group, and the
        // group's configuration yields stores that include this store and are related to the
        // customer's seller. E.g. for customer org 100 with mergeOrgId 200, a relation held by 200
        // on such a store lets the new bind go ahead.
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
        // Stores governed by the whole group; the seller check below keeps only those related to
        // this customer's seller.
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
        // Entries are grouped by configType. AREA contents are resolved to stores through the
        // store service, and STORE_PARENT contents are parent store ids whose social credit
        // numbers select their child stores. STORE contents are taken as store ids, and BLACKLIST
        // contents are removed last. E.g. areas give [A, B], parents [B, C], custom [D] and
        // blacklist [B]: the result is [A, C, D].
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
            // Child stores are gathered as a set, so ids from this source are unique among
            // themselves, though the combined list can still repeat an id.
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
        // Unbinds the org's relations on stores missing from enableRecord, which must not be null.
        // E.g. with bound relations on S1, S2 and S3 and enableRecord [S1], this org's rows on S2
        // and S3 become NOT_BOUND with source DISABLE_STORE_REL. The update filters by org and
        // store only, so rows with any status on those stores are rewritten.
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
        // Asserts the required fields and maps the status to CustomerCheckStatusEnum. It then
        // requires at least one person link for the salesman row id, the request's distributor id
        // and the customer's third-party id, and returns the status enum for the caller's switch.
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
        // Looks up store links for the relations' store ids, using their org ids as merchant ids.
        // It then disables every relation whose merchantId-storeId pair, e.g. "100-S9", is
        // missing. Each update goes by the relation's id and must change one row, or the assertion
        // throws. Empty or null input changes nothing.
        log.info("人店考核关系----"+">"+"调度删除  customerRelationCheckStoreDisable Star ");
        Map<String, List<CustomerStoreResponseDto>>  map = new HashMap<>(16);
        if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(checkRelationRespDtoList)){
            // 车店考核关系查询是否存在了  门店商户关系,并判断是否存在
            List<String> storeIds = checkRelationRespDtoList.stream().filter(a-> org.apache.commons.lang3.ObjectUtils.isNotEmpty( a.getStoreId())).map(c->c.getStoreId()).collect(Collectors.toList());
            List<Long> orgIds = checkRelationRespDtoList.stream().filter(a-> org.apache.commons.lang3.ObjectUtils.isNotEmpty( a.getOrgId())).map(c->c.getOrgId()).collect(Collectors.toList());
            CustomerStoreReqDto customerStoreReqDto  =new CustomerStoreReqDto();
            customerStoreReqDto.setStoreIds(storeIds);
            // Org ids act as merchant ids here, the same convention as the import's store lookup.
            customerStoreReqDto.setMerchantIds(orgIds);
           // 查询批量查询  车点-经销商  关系列表;
            List<CustomerStoreResponseDto> customerStoreResponseDtos = RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerStoreByPost(customerStoreReqDto));

            if(org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerStoreResponseDtos)){
                map = customerStoreResponseDtos.stream().collect(Collectors.groupingBy(a->a.getMerchantId()+"-"+a.getStoreId()));
            }else{
                // No link returned for any relation, so all of them are disabled with
                // DISABLE_STORE_REL.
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
    public void detectionInsiderCheckRel() {
        // Fetches the bound relations flagged as inconsistent and points each one's
        // storeThirdPartyId at the customer id reported for it. It then reloads them and runs the
        // store-link check, which disables those whose store no longer links to their org.
        // Everything runs in one transaction, so a failed assertion undoes the rewrites as well.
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
            // The id filter limits the update to that one relation, and storeThirdPartyId is the
            // only field set.
            customerCheckRelationEo.setSqlFilters(Lists.newArrayList(SqlFilter.eq("id",rel.getRelId())));
            int result = customerCheckRelationDas.updateSelectiveSqlFilter(customerCheckRelationEo);
            // A count of zero still passes this assertion.
            AssertUtil.isTrue(result>= 0,"检查更新考核关系关联客户信息失败" );
        });
        List<Long> relIds = validInsiderCheckRelRespDtos.stream().map(c -> c.getRelId()).collect(Collectors.toList());
        // Reloaded by id so the store-link check sees the rewritten distributor ids together with
        // the rest of each row.
        List<CustomerCheckRelationEo> customerCheckRelationEos = customerCheckRelationDas.selectByIds(relIds);
        List<CustomerCheckRelationRespDto> checkRelationRespDtoList = Lists.newArrayList();
        DtoHelper.eoList2DtoList(customerCheckRelationEos,checkRelationRespDtoList,CustomerCheckRelationRespDto.class);
        customerRelationCheckStoreDisable(checkRelationRespDtoList);
    }
}
