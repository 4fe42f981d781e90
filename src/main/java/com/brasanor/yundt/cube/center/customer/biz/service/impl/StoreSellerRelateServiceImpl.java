package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.huieryun.lock.api.ILockService;
import com.brasanor.huieryun.lock.api.Mutex;
import com.brasanor.yundt.cube.center.customer.api.constants.RoBootAccessTokenEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.DingTaskReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreModifyRecordRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRelateRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerRelateDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerRelateEo;
import com.brasanor.yundt.module.context.api.IContext;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import com.yx.tcbj.center.customer.biz.util.DingTaskUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Keeps the store–seller relation rows in step with each seller's govern content (area, store,
 * parent store, blacklist). All changes for one seller are serialised by a per-seller lock.
 */
@Service
public class StoreSellerRelateServiceImpl implements IStoreSellerRelateService {

    Logger logger = LoggerFactory.getLogger(StoreSellerRelateServiceImpl.class);

    @Resource
    private StoreSellerRelateDas storeSellerRelateDas;

    @Resource
    private StoreSellerGovernDas storeSellerGovernDas;
    @Resource
    private ILockService lockService;
    @Resource
    private StoreDas storeDas;
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;
    @Resource
    private IStoreSellerGovernService storeSellerGovernService;
    @Resource
    private IStoreService storeService;
    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;
    @Resource
    private DingTaskUtils dingTaskUtils;
    @Resource
    private IContext context;

    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;
    /**
     * Calls go through this injected bean rather than `this`, so the NESTED transaction on
     * buildStoreSellerRelateProcess actually applies. A direct self-call would bypass Spring's
     * transaction advice.
     */
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;

    /**
     * 构建数据
     *
     * @param sellerId 商家id
     * @param orgId    配置id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void buildStoreSellerRelate(Long sellerId, Long orgId, String username) {
        logger.info("构建商家管辖药店的关系数据：{}=={}", sellerId, orgId);
        // Without both ids nothing is built and the govern status is left unchanged.
        if (ObjectUtils.isEmpty(sellerId) || ObjectUtils.isEmpty(orgId)) {
            return;
        }
        storeSellerRelateService.buildStoreSellerRelateProcess(sellerId, orgId, username);
        // This runs after the nested build even when the build failed, since that failure does not
        // propagate.
        storeSellerGovernService.changeStoreSellerGovernStatus(sellerId, orgId, GovernStatusEnum.OVER);
    }

    /**
     * 删除数据
     *
     * @param sellerId 商家id
     */
    @Override
    public void deleteStoreSellerRelate(Long sellerId) {
        if (ObjectUtils.isEmpty(sellerId)) {
            return;
        }
        deleteRelate(sellerId, null);
    }

    @Override
    public void updateRelateByStoreChange(List<String> storeIds) {
        logger.info("{}药店区域出现变更，更新管辖关联数据", JSON.toJSONString(storeIds));
        List<StoreRespDto> list = storeService.queryListByIds(storeIds);
        // Only stores returned by the store service are handled; other ids are skipped.
        List<String> collect = list.stream().map(c -> c.getStoreId()).collect(Collectors.toList());
        StoreSellerRelateEo storeSellerRelateEo = new StoreSellerRelateEo();
        storeSellerRelateEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", collect)));
        List<StoreSellerRelateEo> relateList = storeSellerRelateDas.select(storeSellerRelateEo);
        Map<String, List<StoreSellerRelateEo>> storeRelateMap = relateList.stream().collect(Collectors.groupingBy(StoreSellerRelateEo::getStoreId));
        // Only area- and parent-derived relations follow store data; explicit store and blacklist
        // entries stay. For each type the old rows are removed before new ones are made.
        List<GovernTypeEnum> typeEnumList = Lists.newArrayList(GovernTypeEnum.AREA, GovernTypeEnum.STOREPARENT);
        typeEnumList.forEach(c -> {
            delTargetRelate(storeRelateMap, list, c);
            dealStoreChangeAndCreateRelate(list, c);
        });

    }


    @Override
    public void updateRelateByModifyRecord(List<StoreModifyRecordRespDto> storeModifyRecordRespDtos) {
        logger.info("药店区域出现变更，更新管辖关联数据");
        List<String> storeIds = storeModifyRecordRespDtos.stream().map(c -> c.getStoreId()).collect(Collectors.toList());
        List<StoreRespDto> list = storeService.queryListByIds(storeIds);
        // If a store id repeats, the later entry wins.
        Map<String, StoreRespDto> storeRespDtoMap = list.stream().collect(Collectors.toMap(key -> key.getStoreId(), val -> val, (k1, k2) -> k2));
        StoreSellerRelateEo storeSellerRelateEo = new StoreSellerRelateEo();
        storeSellerRelateEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", storeRespDtoMap.keySet())));
        List<StoreSellerRelateEo> relateList = storeSellerRelateDas.select(storeSellerRelateEo);
        Map<String, List<StoreSellerRelateEo>> storeRelateMap = relateList.stream().collect(Collectors.groupingBy(StoreSellerRelateEo::getStoreId));
        Map<String, List<StoreModifyRecordRespDto>> modifyRecordMap = storeModifyRecordRespDtos.stream().collect(Collectors.groupingBy(c -> c.getStoreId()));
        modifyRecordMap.keySet().forEach(c -> {
            // modifyCode holds comma-separated govern type codes. The codes of all records of a
            // store are merged without repeats, so "a,b" and "b" give a and b.
            List<String> collect = modifyRecordMap.get(c).stream().map(respDto -> Arrays.asList(respDto.getModifyCode().split(","))).flatMap(Collection::stream).distinct().collect(Collectors.toList());
            collect.forEach(code -> {
                delTargetRelate(storeRelateMap, Arrays.asList(storeRespDtoMap.get(c)), GovernTypeEnum.fromCode(code));
                dealStoreChangeAndCreateRelate(Arrays.asList(storeRespDtoMap.get(c)), GovernTypeEnum.fromCode(code));
            });
        });
    }

    private void dealStoreChangeAndCreateRelate(Collection<StoreRespDto> list, GovernTypeEnum governTypeEnum) {
        for (StoreRespDto store : list) {
            Mutex mutex = null;
            List<StoreSellerGovernRespDto> storeSellerGoverns = Lists.newArrayList();
            // Only STOREPARENT and AREA find governs. Any other type leaves the list empty, so
            // nothing is created.
            switch (governTypeEnum) {
                case STOREPARENT:
                    // A store with no parent credit number gets no parent-store relation.
                    if (StringUtils.isNotBlank(store.getParentSocialCreditNum())) {
                        List<StoreRespDto> storeRespDtoList = storeService.querySocialCreditNums(Arrays.asList(store.getParentSocialCreditNum()));
                        Assert.notNull(storeRespDtoList, "0001", "校验门店数据出现异常");
                        // Only the first store found for the parent credit number is used.
                        storeRespDtoList.stream().findFirst().ifPresent(respDto -> storeSellerGoverns.addAll(storeSellerGovernService.queryByParentStoreId(respDto.getStoreId())));
                    }
                    break;
                case AREA:
                    StoreReqDto reqDto = new StoreReqDto();
                    CubeBeanUtils.copyProperties(reqDto, store);
                    storeSellerGoverns.addAll(storeSellerGovernService.queryByStore(reqDto));
                    break;
            }
            for (StoreSellerGovernRespDto dto : storeSellerGoverns) {
                try {
                    // This uses the same lock key as the full rebuild, per seller, so a
                    // store-driven change and a rebuild for one seller do not run at once. The
                    // lock is taken and released for each govern in turn.
                    mutex = lockService.lock("buildStoreSellerRelate", dto.getSellerId().toString(), 10, 5, TimeUnit.MINUTES);
                    verifyStoreSellerRelateStatus(dto.getSellerId());
                    // DEAL tells other waiters that work is in progress. OVER is set only when the
                    // step finishes without an exception.
                    storeSellerGovernService.changeStoreSellerGovernStatus(dto.getSellerId(), dto.getOrganizationId(), GovernStatusEnum.DEAL);
                    StoreSellerRelateEo eo = new StoreSellerRelateEo();
                    eo.setOrganizationId(dto.getOrganizationId());
                    eo.setSellerId(dto.getSellerId());
                    eo.setGovernSource(governTypeEnum.getCode());
                    eo.setStoreId(store.getStoreId());
                    List<StoreSellerRelateEo> collect = storeSellerRelateDas.select(eo);
                    // A row is inserted only when none exists with this organization, seller,
                    // source and store, so repeating a change adds no duplicates.
                    if (CollectionUtils.isEmpty(collect)) {
                        eo.setGovernSource(governTypeEnum.getCode());
                        storeSellerRelateDas.insert(eo);
                    }
                    storeSellerGovernService.changeStoreSellerGovernStatus(dto.getSellerId(), dto.getOrganizationId(), GovernStatusEnum.OVER);
                } finally {
                    lockService.unlock(mutex);
                }
            }
        }
    }

    private void delTargetRelate(Map<String, List<StoreSellerRelateEo>> storeRelateMap, Collection<StoreRespDto> dealList, GovernTypeEnum governTypeEnum) {
        // With no existing relations there is nothing to delete.
        if (ObjectUtils.isNotEmpty(storeRelateMap)) {
            dealList.forEach(store -> {
                List<StoreSellerRelateEo> orDefault = storeRelateMap.getOrDefault(store.getStoreId(), Lists.newArrayList());
                // Only rows of the given source are removed. Rows from other sources for the same
                // store stay.
                List<StoreSellerRelateEo> relateEoList = orDefault.stream().filter(c -> c.getGovernSource().equals(governTypeEnum.getCode())).collect(Collectors.toList());
                Mutex mutex = null;
                for (StoreSellerRelateEo relateEo : relateEoList) {
                    try {
                        mutex = lockService.lock("buildStoreSellerRelate", relateEo.getSellerId().toString(), 10, 5, TimeUnit.MINUTES);
                        verifyStoreSellerRelateStatus(relateEo.getSellerId());
                        storeSellerGovernService.changeStoreSellerGovernStatus(relateEo.getSellerId(), relateEo.getOrganizationId(), GovernStatusEnum.DEAL);
                        // This deletes the seller's rows for this store and source in every
                        // organization.
                        deleteRelateByStore(store.getStoreId(), relateEo.getSellerId(), governTypeEnum);
                        storeSellerGovernService.changeStoreSellerGovernStatus(relateEo.getSellerId(), relateEo.getOrganizationId(), GovernStatusEnum.OVER);
                    } finally {
                        lockService.unlock(mutex);
                    }
                }
            });
        }
    }

    /**
     * 商家管辖分配处理未结束时,进行等待,至多等待商家锁的租期(5分钟)
     *
     * @param sellerId
     */
    private void verifyStoreSellerRelateStatus(Long sellerId) {
        logger.info("校验商家[{}]管辖分配状态",sellerId);
        StoreSellerGovernEo storeSellerGovernEo = new StoreSellerGovernEo();
        storeSellerGovernEo.setSellerId(sellerId);
        // The seller must have a govern row, since its relate status is read without a check.
        StoreSellerGovernEo sellerGovernEo = storeSellerGovernDas.selectOne(storeSellerGovernEo);
        // This waits at most 15 × 20 s = 300 s, the 5-minute lock lease. After that it proceeds
        // whether or not the status reached OVER.
        for (int i = 0; i < 15 && !sellerGovernEo.getRelateStatus().equals(GovernStatusEnum.OVER.getKey()); i++) {
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // This restores the interrupt flag and stops waiting. The caller then continues as
                // if the wait had ended.
                Thread.currentThread().interrupt();
                break;
            }
            sellerGovernEo = storeSellerGovernDas.selectOne(storeSellerGovernEo);
        }
    }

    @Override
    public List<StoreSellerRelateRespDto> queryStoreSellerRelateBySellerId(Long sellerId, List<String> storeIds) {
        Assert.notNull(sellerId, "0001", "商家Id不允许为空");
        Assert.notNull(storeIds, "0001", "门店id不允许为空");
        StoreSellerRelateEo storeSellerRelateEo = new StoreSellerRelateEo();
        storeSellerRelateEo.setSellerId(sellerId);
        storeSellerRelateEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", storeIds)));
        List<StoreSellerRelateEo> select = storeSellerRelateDas.select(storeSellerRelateEo);
        List<StoreSellerRelateRespDto> storeSellerRelateRespDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(select, storeSellerRelateRespDtos, StoreSellerRelateRespDto.class);
        return storeSellerRelateRespDtos;
    }

    /**
     * 执行构建数据
     *
     * @param sellerId
     * @param orgId
     * @param username
     */
    @Override
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.NESTED)
    public void buildStoreSellerRelateProcess(Long sellerId, Long orgId, String username) {
        logger.info("执行构建商家管辖药店的关系数据过程：{}=={}", sellerId, orgId);
        Mutex mutex = null;
        try {
            mutex = lockService.lock("buildStoreSellerRelate", sellerId.toString(), 10, 5, TimeUnit.MINUTES);
            // The rebuild starts from nothing: all relations of the seller are removed, whatever
            // their organization or source.
            deleteRelate(sellerId, null);
            List<StoreSellerGovernContentRespDto> governContentList = storeSellerGovernContentService.queryGovernContentByOrgId(orgId);
            // With no govern content the seller is left with no relations, because the delete
            // above is not undone on this return.
            if (CollectionUtil.isEmpty(governContentList)) {
                return;
            }
            List<String> areas = new ArrayList<>();
            List<String> storeIds = new ArrayList<>();
            List<String> blacklistIds = new ArrayList<>();
            List<String> storeParentIds = new ArrayList<>();
            governContentList.forEach(dto -> {
                if (dto.getGovernType().equals(GovernTypeEnum.AREA.getCode())) {
                    areas.add(dto.getGovernContent());
                    return;
                }
                if (dto.getGovernType().equals(GovernTypeEnum.STORE.getCode())) {
                    storeIds.add(dto.getGovernContent());
                    return;
                }
                if (dto.getGovernType().equals(GovernTypeEnum.BLACKLIST.getCode())) {
                    blacklistIds.add(dto.getGovernContent());
                    return;
                }
                if (dto.getGovernType().equals(GovernTypeEnum.STOREPARENT.getCode())) {
                    storeParentIds.add(dto.getGovernContent());
                    return;
                }

            });
            List<StoreSellerRelateEo> insertList = new ArrayList<>();

            if (CollectionUtil.isNotEmpty(areas)) {
                List<String> stores = storeService.queryByArea(areas);
                stores.forEach(storeId -> {
                    StoreSellerRelateEo eo = new StoreSellerRelateEo();
                    eo.setOrganizationId(orgId);
                    eo.setSellerId(sellerId);
                    eo.setGovernSource(GovernTypeEnum.AREA.getCode());
                    eo.setStoreId(storeId);
                    insertList.add(eo);
                });
            }
            if (CollectionUtil.isNotEmpty(storeIds)) {
                storeIds.forEach(storeId -> {
                    StoreSellerRelateEo eo = new StoreSellerRelateEo();
                    eo.setOrganizationId(orgId);
                    eo.setSellerId(sellerId);
                    eo.setGovernSource(GovernTypeEnum.STORE.getCode());
                    eo.setStoreId(storeId);
                    insertList.add(eo);
                });
            }
            if (CollectionUtil.isNotEmpty(storeParentIds)) {
                StoreEo storeEo = new StoreEo();
                storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", storeParentIds)));
                List<StoreEo> storeEos = storeDas.select(storeEo);
                // Missing parents, or parents without child stores, throw here. The catch below
                // then alerts and rolls the build back.
                Assert.isTrue(!CollectionUtils.isEmpty(storeEos), "0001", "当前上传父级药店不存在！！！");
                StoreEo store = new StoreEo();
                // Child stores are found by their parent social credit number, not by store id.
                List<String> creditNum = storeEos.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
                store.setSqlFilters(Lists.newArrayList(SqlFilter.in("parent_social_credit_num", creditNum)));
                List<StoreEo> storeChildren = storeDas.select(store);
                Assert.isTrue(!CollectionUtils.isEmpty(storeChildren), "0001", "当前上传父级药店不存在下级门店！！！");
                storeChildren.forEach(storeId -> {
                    StoreSellerRelateEo eo = new StoreSellerRelateEo();
                    eo.setOrganizationId(orgId);
                    eo.setSellerId(sellerId);
                    eo.setGovernSource(GovernTypeEnum.STOREPARENT.getCode());
                    eo.setStoreId(storeId.getStoreId());
                    insertList.add(eo);
                });
            }
            // This keeps one row per store, and a later entry wins. A store reached by several
            // sources keeps the last one added: parent store over explicit store over area. For
            // example, store S that lies in a listed area and is also listed directly is saved
            // once with source STORE.
            Map<String, StoreSellerRelateEo> collect = insertList.stream().collect(Collectors.toMap(StoreSellerRelateEo::getStoreId, v -> v, (key1, key2) -> key2));
            //批量新增
            storeSellerRelateDas.insertBatch(Lists.newArrayList(collect.values()));

            // The blacklist is applied after the insert by deleting those rows, so it overrides
            // every source.
            if (CollectionUtil.isNotEmpty(blacklistIds)) {
                deleteRelate(sellerId, blacklistIds);
            }
            //推送管辖黑、白名单给销售单校验服务
            this.customerCheckPatternConfigService.synStoreSellerGovern(orgId);
            // Blacklisted stores are left out of the tenant scope as well.
            List<String> enableRecord = collect.values().stream().filter(c -> !blacklistIds.contains(c.getStoreId())).map(c -> c.getStoreId()).collect(Collectors.toList());
            customerCheckRelationService.customerRelationToTenantScope(orgId, enableRecord);
        } catch (Exception e) {
            logger.info("出现异常开始发送钉钉消息 : {} ",e.getMessage());
            DingTaskReqDto.ActionCard actionCard = new DingTaskReqDto.ActionCard(String.format(DingTaskUtils.SELLER_RELATION_WARN_CONTENT, RoBootAccessTokenEnum.STORE_SELLER_RELATION_ROBOOT.getDesc(), sellerId, e.getMessage(), username, LocalDate.now())
                    , RoBootAccessTokenEnum.STORE_SELLER_RELATION_ROBOOT.getTitle());

            DingTaskReqDto dingTaskReqDto = new DingTaskReqDto();
            dingTaskReqDto.setMsgtype(RoBootAccessTokenEnum.STORE_SELLER_RELATION_ROBOOT.getContentModel());
            dingTaskReqDto.setActionCard(actionCard);
            dingTaskUtils.dingTalkRobot(RoBootAccessTokenEnum.STORE_SELLER_RELATION_ROBOOT.getAccessToken(),
                    com.brasanor.huieryun.core.util.JSON.toJsonString(dingTaskReqDto));
            e.printStackTrace();
            // 构建失败：撤销本次对关联数据的删除与新增
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        } finally {
            lockService.unlock(mutex);
        }
    }

    /**
     * 删除关联数据
     *
     * @param sellerId 商家id
     * @param storeIds 门店数据
     */
    private void deleteRelate(Long sellerId, List<String> storeIds) {
        if (ObjectUtils.isEmpty(sellerId)) {
            return;
        }
        StoreSellerRelateEo params = new StoreSellerRelateEo();
        params.setSellerId(sellerId);
        // A null or empty list deletes every relation of the seller.
        if (CollectionUtil.isNotEmpty(storeIds)) {
            List<SqlFilter> sqlFilters = new ArrayList<>();
            sqlFilters.add(SqlFilter.in("store_id", storeIds));
            sqlFilters.add(SqlFilter.in("seller_id", sellerId));
            params.setSqlFilters(sqlFilters);
        }
        storeSellerRelateDas.delete(params);
    }

    /**
     * 删除关联数据
     *
     * @param storeId 门店id
     * @param sellerId 商家id
     */
    private void deleteRelateByStore(String storeId, Long sellerId, GovernTypeEnum governTypeEnum) {
        // A blank store id deletes nothing.
        if (StringUtils.isEmpty(storeId)) {
            return;
        }
        StoreSellerRelateEo params = new StoreSellerRelateEo();
        params.setStoreId(storeId);
        params.setSellerId(sellerId);
        params.setGovernSource(governTypeEnum.getCode());
        storeSellerRelateDas.delete(params);
    }
}
