/*
 * Keeps the content rows of a seller-to-store governance assignment and reads them back as store
 * or area lists. Each row links a governance record (storeSellerId) and its organization to one
 * governance type (area, single store, parent store or blacklist) and one content string. The four
 * update methods load the record, require its relate status to be OVER, logically delete that
 * type's rows and pass the request to dealStoreGovernContent. That method inserts the new rows,
 * sets the record to DEAL and rebuilds seller-store relations on another thread. The read paths
 * turn stored content into store ids, credit numbers or area codes, and the customer-based queries
 * keep only values shared by every organization of the customer's check patterns.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.biz.commons.utils.ExecutorUtils;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreAreaLevelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreGovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernContentReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternConfigDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernContentDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StoreSellerGovernContentServiceImpl implements IStoreSellerGovernContentService {

    private Logger logger = LoggerFactory.getLogger(StoreSellerGovernContentServiceImpl.class);

    @Resource
    private StoreSellerGovernContentDas storeSellerGovernContentDas;
    @Resource
    private StoreDas storeDas;
    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;
    @Resource
    private IStoreSellerGovernService storeSellerGovernService;
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;
    @Resource
    private IContext context;
    @Resource
    private ICustomerQueryService customerQueryService;
    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;
    @Resource
    private IStoreAreaService storeAreaService;
    @Resource
    private CustomerCheckPatternConfigDas customerCheckPatternConfigDas;
    @Resource
    private IStoreService storeService;


    /**
     * The DTO is copied onto a new entity and inserted; the generated id is read back from that
     * same entity after the insert.
     */
    @Override
    public Long addStoreSellerGovernContent(StoreSellerGovernContentReqDto addReqDto) {
        StoreSellerGovernContentEo storeSellerGovernContentEo = new StoreSellerGovernContentEo();
        DtoHelper.dto2Eo(addReqDto, storeSellerGovernContentEo);
        storeSellerGovernContentDas.insert(storeSellerGovernContentEo);
        return storeSellerGovernContentEo.getId();
    }

    @Override
    public void modifyStoreSellerGovernContent(StoreSellerGovernContentReqDto modifyReqDto) {
        // A fresh entity is built from the request rather than loaded first, so the row that
        // updateSelective targets depends on the key that dto2Eo copies from the DTO.
        StoreSellerGovernContentEo storeSellerGovernContentEo = new StoreSellerGovernContentEo();
        DtoHelper.dto2Eo(modifyReqDto, storeSellerGovernContentEo);
        storeSellerGovernContentDas.updateSelective(storeSellerGovernContentEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeStoreSellerGovernContent(String ids, Long instanceId) {
        // 批量删除商家和药店管辖关联信息
        String[] removeIds = ids.split(",");

        for (String id : removeIds) {
            storeSellerGovernContentDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public StoreSellerGovernContentRespDto queryById(Long id) {
        // Loads the row by primary key and copies it into a new response DTO.
        StoreSellerGovernContentEo storeSellerGovernContentEo = storeSellerGovernContentDas.selectByPrimaryKey(id);
        StoreSellerGovernContentRespDto storeSellerGovernContentRespDto = new StoreSellerGovernContentRespDto();
        DtoHelper.eo2Dto(storeSellerGovernContentEo, storeSellerGovernContentRespDto);
        return storeSellerGovernContentRespDto;
    }

    @Override
    public PageInfo<StoreSellerGovernContentRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter is a JSON request DTO that is turned into an entity and used as a
        // query-by-example for the page.
        StoreSellerGovernContentReqDto storeSellerGovernContentReqDto = JSON.parseObject(filter, StoreSellerGovernContentReqDto.class);

        StoreSellerGovernContentEo storeSellerGovernContentEo = new StoreSellerGovernContentEo();
        DtoHelper.dto2Eo(storeSellerGovernContentReqDto, storeSellerGovernContentEo);

        PageInfo<StoreSellerGovernContentEo> eoPageInfo = storeSellerGovernContentDas.selectPage(storeSellerGovernContentEo, pageNum, pageSize);
        PageInfo<StoreSellerGovernContentRespDto> dtoPageInfo = new PageInfo<>();
        // Page metadata is copied but list and navigatepageNums are excluded, since the list holds
        // entities and is replaced below by converted DTOs.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");

        List<StoreSellerGovernContentRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, StoreSellerGovernContentRespDto.class);
        dtoPageInfo.setList(dtoList);

        return dtoPageInfo;
    }

    @Override
    public List<StoreSellerGovernContentRespDto> queryByStoreSellerIds(List<Long> storeSellerId) {
        QueryWrapper<StoreSellerGovernContentEo> wrapper = new QueryWrapper<>();
        // The wrapper goes straight to the mapper, so the dr = 0 condition has to be added by hand
        // to leave out logically deleted rows.
        wrapper.in("store_seller_id", storeSellerId);
        wrapper.eq("dr", 0);
        List<StoreSellerGovernContentEo> result = storeSellerGovernContentDas.getMapper().selectList(wrapper);
        List<StoreSellerGovernContentRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(result, dtoList, StoreSellerGovernContentRespDto.class);
        return dtoList;
    }

    @Override
    public List<StoreSellerGovernContentRespDto> queryByStoreSellerId(Long storeSellerId) {
        // Query by example with only storeSellerId set, so rows of every governance type for that
        // record are returned.
        StoreSellerGovernContentEo eo = new StoreSellerGovernContentEo();
        eo.setStoreSellerId(storeSellerId);
        List<StoreSellerGovernContentEo> result = storeSellerGovernContentDas.select(eo);
        List<StoreSellerGovernContentRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(result, dtoList, StoreSellerGovernContentRespDto.class);
        return dtoList;
    }


    @Override
    public void updateGovernContent(Long id, String governContent) {
        // Read-modify-write of a single field; when no row has this id the call does nothing and
        // reports nothing.
        StoreSellerGovernContentEo eo = storeSellerGovernContentDas.selectByPrimaryKey(id);
        if (Objects.nonNull(eo)) {
            eo.setGovernContent(governContent);
            storeSellerGovernContentDas.update(eo);
        }
    }

    /**
     * 删除商家药店分配，指定分配信息
     */
    @Override
    public void deleteStoreGovernContent(Long storeSellerId, String governType) {
        logger.info("根据商家药店分配删除指定分配内容类型信息：{}=={}", storeSellerId, governType);
        // A null storeSellerId or an empty governType makes the method return without deleting
        // anything, unlike deleteGovernContent, which throws.
        if (ObjectUtils.isEmpty(storeSellerId) || StringUtils.isEmpty(governType)) {
            return;
        }

        // The example carries both storeSellerId and governType, so only rows of that one type for
        // that record are logically deleted.
        StoreSellerGovernContentEo params = new StoreSellerGovernContentEo();
        params.setStoreSellerId(storeSellerId);
        params.setGovernType(governType);
        storeSellerGovernContentDas.logicDelete(params);
    }

    /**
     * 修改商家药店管辖区域信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStoreSellerGovernArea(StoreGovernAllotReqDto reqDto) {
        // Only a null areas list is rejected; an empty list passes, which deletes every AREA row
        // of the record and inserts none.
        if (ObjectUtils.isEmpty(reqDto.getId()) || reqDto.getAreas() == null) {
            throw new BizException("-1", "id、areas参数不能为空");
        }
        // The governance record must exist before its content is replaced; the second argument is
        // passed as null.
        StoreSellerGovernRespDto storeSellerGovern = storeSellerGovernService.queryStoreSellerGovernByID(reqDto.getId(), null);
        if (ObjectUtils.isEmpty(storeSellerGovern)) {
            throw new BizException("-1", "找不到该商家管辖分配信息");
        }

        // Edits are allowed only when the record is OVER; while a rebuild has left it at DEAL, the
        // request fails with code 0001.
        Assert.isTrue(storeSellerGovern.getRelateStatus().equals(GovernStatusEnum.OVER.getKey()), "0001", "当前商家药店管辖关系正在生成中");

        // Delete and re-insert run in one transaction. dealStoreGovernContent inserts rows for
        // every non-empty list in the request, so other lists sent here are added on top of their
        // type's existing rows, which are not deleted.
        deleteStoreGovernContent(storeSellerGovern.getId(), GovernTypeEnum.AREA.getCode());
        dealStoreGovernContent(storeSellerGovern, reqDto);

    }

    /**
     * 修改商家药店单店管辖分配信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStoreSellerGovernStore(StoreGovernAllotReqDto reqDto) {
        // Same flow as the area update, but it replaces only STORE rows; a null storeIds list is
        // rejected and an empty one clears the type.
        if (ObjectUtils.isEmpty(reqDto.getId()) || reqDto.getStoreIds() == null) {
            throw new BizException("-1", "id、storeIds参数不能为空");
        }
        StoreSellerGovernRespDto storeSellerGovern = storeSellerGovernService.queryStoreSellerGovernByID(reqDto.getId(), null);
        if (ObjectUtils.isEmpty(storeSellerGovern)) {
            throw new BizException("-1", "找不到该商家管辖分配信息");
        }
        Assert.isTrue(storeSellerGovern.getRelateStatus().equals(GovernStatusEnum.OVER.getKey()), "0001", "当前商家药店管辖关系正在生成中");

        // STORE rows are logically deleted first, then the request is written through the shared
        // insert path.
        deleteStoreGovernContent(storeSellerGovern.getId(), GovernTypeEnum.STORE.getCode());
        dealStoreGovernContent(storeSellerGovern, reqDto);

    }

    /**
     * 修改商家药店总店管辖分配信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStoreSellerGovernStoreParent(StoreGovernAllotReqDto reqDto) {
        // Same flow for parent-store rows; dealStoreGovernContent also checks that the given
        // parent stores exist and have child stores.
        if (ObjectUtils.isEmpty(reqDto.getId()) || reqDto.getStoreParentIds() == null) {
            throw new BizException("-1", "id、storeIds参数不能为空");
        }
        StoreSellerGovernRespDto storeSellerGovern = storeSellerGovernService.queryStoreSellerGovernByID(reqDto.getId(), null);
        if (ObjectUtils.isEmpty(storeSellerGovern)) {
            throw new BizException("-1", "找不到该商家管辖分配信息");
        }
        Assert.isTrue(storeSellerGovern.getRelateStatus().equals(GovernStatusEnum.OVER.getKey()), "0001", "当前商家药店管辖关系正在生成中");

        // If the parent-store checks fail, the exception rolls back this logical delete as well,
        // because both run in this transaction.
        deleteStoreGovernContent(storeSellerGovern.getId(), GovernTypeEnum.STOREPARENT.getCode());
        dealStoreGovernContent(storeSellerGovern, reqDto);
    }

    /**
     * 修改商家药店黑名单分配信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStoreSellerGovernBlacklist(StoreGovernAllotReqDto reqDto) {
        // Same flow for blacklist rows; a null blacklistIds list is rejected and an empty list
        // removes every blacklist entry.
        if (ObjectUtils.isEmpty(reqDto.getId()) || reqDto.getBlacklistIds() == null) {
            throw new BizException("-1", "id、blacklistIds参数不能为空");
        }
        StoreSellerGovernRespDto storeSellerGovern = storeSellerGovernService.queryStoreSellerGovernByID(reqDto.getId(), null);
        if (ObjectUtils.isEmpty(storeSellerGovern)) {
            throw new BizException("-1", "找不到该商家管辖分配信息");
        }
        Assert.isTrue(storeSellerGovern.getRelateStatus().equals(GovernStatusEnum.OVER.getKey()), "0001", "当前商家药店管辖关系正在生成中");

        // Only BLACKLIST rows are replaced; rows of other types stay and are filtered against the
        // blacklist when store ids are resolved.
        deleteStoreGovernContent(storeSellerGovern.getId(), GovernTypeEnum.BLACKLIST.getCode());
        dealStoreGovernContent(storeSellerGovern, reqDto);
    }

    /**
     * 处理商家药店分配关系
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void dealStoreGovernContent(StoreSellerGovernRespDto storeSellerGovern, StoreGovernAllotReqDto governContent) {
        // Builds one content row per string in each non-empty list of the request, inserts them in
        // one batch, sets the record to DEAL and starts the relation rebuild. Nothing is deleted
        // here, so callers clear the type they replace beforehand.
        logger.info("处理商家药店管辖分配内容：{}==={}", JSON.toJSONString(storeSellerGovern), JSON.toJSONString(governContent));
        if (ObjectUtils.isEmpty(storeSellerGovern) || ObjectUtils.isEmpty(governContent)) {
            throw new BizException("-1", "参数请求异常");
        }
        // Rows from all four lists are gathered here so that a single batch insert writes them.
        List<StoreSellerGovernContentEo> insertGovernContentList = new ArrayList<>();
        // 管辖区域内容构建
        if (CollectionUtils.isNotEmpty(governContent.getAreas())) {
            governContent.getAreas().forEach(area -> {
                StoreSellerGovernContentEo eo = new StoreSellerGovernContentEo();
                // Every row takes its storeSellerId from the record's id and its organizationId
                // from the record, and these link the content to the record in later queries.
                eo.setStoreSellerId(storeSellerGovern.getId());
                eo.setOrganizationId(storeSellerGovern.getOrganizationId());
                eo.setGovernType(GovernTypeEnum.AREA.getCode());
                eo.setGovernContent(area);
                insertGovernContentList.add(eo);
            });
        }
        // 单店管辖内容构建
        if (CollectionUtils.isNotEmpty(governContent.getStoreIds())) {
            governContent.getStoreIds().forEach(store -> {
                StoreSellerGovernContentEo eo = new StoreSellerGovernContentEo();
                eo.setStoreSellerId(storeSellerGovern.getId());
                eo.setOrganizationId(storeSellerGovern.getOrganizationId());
                eo.setGovernType(GovernTypeEnum.STORE.getCode());
                eo.setGovernContent(store);
                insertGovernContentList.add(eo);
            });
        }
        // 总店管辖内容构建
        if (CollectionUtils.isNotEmpty(governContent.getStoreParentIds())) {

            // Parent-store validation: at least one store whose store_id is among the given ids
            // must exist, or the request fails with code 0001.
            StoreEo storeEo = new StoreEo();
            storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", governContent.getStoreParentIds())));
            List<StoreEo> storeEos = storeDas.select(storeEo);
            Assert.isTrue(CollectionUtils.isNotEmpty(storeEos), "0001", "当前上传父级药店不存在！！！");

            StoreEo storeChild = new StoreEo();
            // Children are linked to parents by social credit number, not by store id, so the
            // parents' credit numbers are gathered to find them.
            List<String> creditNum = storeEos.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
            storeChild.setSqlFilters(Lists.newArrayList(SqlFilter.in("parent_social_credit_num", creditNum)));
            List<StoreEo> storeChildren = storeDas.select(storeChild);
            // At least one child store must exist across all the given parents. With parents [A,
            // B] where only A exists and has children, both checks pass.
            Assert.isTrue(CollectionUtils.isNotEmpty(storeChildren), "0001", "当前上传父级药店不存在下级门店！！！");

            // The stored content is the parent store id itself, not its children; children are
            // resolved again when queryGovernContentListByOrgId reads the rows.
            governContent.getStoreParentIds().forEach(store -> {
                StoreSellerGovernContentEo eo = new StoreSellerGovernContentEo();
                eo.setStoreSellerId(storeSellerGovern.getId());
                eo.setOrganizationId(storeSellerGovern.getOrganizationId());
                eo.setGovernType(GovernTypeEnum.STOREPARENT.getCode());
                eo.setGovernContent(store);
                insertGovernContentList.add(eo);
            });
        }
        // 黑名单内容构建
        if (CollectionUtils.isNotEmpty(governContent.getBlacklistIds())) {
            governContent.getBlacklistIds().forEach(store -> {
                StoreSellerGovernContentEo eo = new StoreSellerGovernContentEo();
                eo.setStoreSellerId(storeSellerGovern.getId());
                eo.setOrganizationId(storeSellerGovern.getOrganizationId());
                eo.setGovernType(GovernTypeEnum.BLACKLIST.getCode());
                eo.setGovernContent(store);
                insertGovernContentList.add(eo);
            });
        }
        // 将构建完成的管辖内容数据批量入库
        if (CollectionUtils.isNotEmpty(insertGovernContentList)) {
            storeSellerGovernContentDas.insertBatch(insertGovernContentList);
        }
        logger.info("管辖内容处理完成，准备构建关联数据");
        // 将当前管辖主表状态更改为正在处理中
        storeSellerGovernService.changeStoreSellerGovernStatus(storeSellerGovern.getSellerId(), storeSellerGovern.getOrganizationId(), GovernStatusEnum.DEAL);

        // 构建商家和药店关联关系
        ExecutorUtils.execute(() -> {
            logger.info("异步执行");
            storeSellerRelateService.buildStoreSellerRelate(storeSellerGovern.getSellerId(), storeSellerGovern.getOrganizationId(), context.userName());
        });

    }

    /**
     * 查询商家管辖药店分页信息
     */
    @Override
    public PageInfo<StoreRespDto> querySellerGovernStore(Long id, String governType, Integer pageNum, Integer pageSize) {
        // The record id fills the first filter and the organization filter is left null; a null
        // page list is replaced by an empty list so callers always get a list.
        PageInfo<StoreRespDto> storeRespDtoPageInfo = storeSellerGovernContentDas.querySellerGovernStore(id, null, governType, pageNum, pageSize);
        if (storeRespDtoPageInfo.getList() == null) {
            storeRespDtoPageInfo.setList(new ArrayList<>());
        }
        return storeRespDtoPageInfo;
    }

    /**
     * 查询商家管辖区域列表
     */
    @Override
    public List<StoreAreaRespDto> querySellerGovernArea(Long id) {
        // Areas are looked up by record id only, and a null result becomes an empty list.
        List<StoreAreaRespDto> storeAreaRespDtoList = storeSellerGovernContentDas.querySellerGovernArea(id, null);
        if (storeAreaRespDtoList == null) {
            return new ArrayList<>();
        }
        return storeAreaRespDtoList;
    }

    @Override
    public void deleteGovernContent(Long storeSellerId) {
        // A null storeSellerId throws instead of returning quietly; with no type in the example,
        // rows of every type for the record are logically deleted.
        if (ObjectUtils.isEmpty(storeSellerId)) {
            throw new BizException("-1", "请求参数异常");
        }
        StoreSellerGovernContentEo storeSellerGovernContentEo = new StoreSellerGovernContentEo();
        storeSellerGovernContentEo.setStoreSellerId(storeSellerId);
        storeSellerGovernContentDas.logicDelete(storeSellerGovernContentEo);
    }


    @Override
    public List<StoreRespDto> queryByOrgId(Long orgId) {

        // Store ids come from queryGovernContentListByOrgId, which applies area, parent-store and
        // blacklist rules, and the matching stores are then loaded. No ids means an empty list
        // with no store query.
        List<StoreRespDto> list = Lists.newArrayList();
        List<String> storeIds = queryGovernContentListByOrgId(orgId);
        if (CollectionUtils.isNotEmpty(storeIds)) {
            List<StoreEo> storeEos = storeDas.queryByOrgId(storeIds);
            DtoHelper.eoList2DtoList(storeEos, list, StoreRespDto.class);
        }

        return list;
    }

    @Override
    public List<StoreSellerGovernContentRespDto> queryGovernContentByOrgId(Long orgId) {
        // A null orgId gives an empty list; otherwise rows of every type for the organization are
        // returned with their raw content, not resolved to stores.
        if (ObjectUtils.isEmpty(orgId)) {
            return new ArrayList<>();
        }
        StoreSellerGovernContentEo params = new StoreSellerGovernContentEo();
        params.setOrganizationId(orgId);
        List<StoreSellerGovernContentEo> select = storeSellerGovernContentDas.select(params);
        List<StoreSellerGovernContentRespDto> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(select, list, StoreSellerGovernContentRespDto.class);
        return list;
    }

    @Override
    public List<String> queryGovernContentListByOrgId(Long orgId) {
        // The organization is first resolved to a seller through the remote API, and content rows
        // are then read by that seller's id; no seller means a BizException.
        SellerRespDto sellerRespDto = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByOrganizationId(orgId));
        if (null == sellerRespDto) {
            throw new BizException("-1", "根据大B组织id: " + orgId + "获取商家信息为空");
        }
        List<StoreSellerGovernContentRespDto> storeSellerGovernContentRespDtos = storeSellerGovernContentDas.queryGovernContentList(sellerRespDto.getId());
        List<String> storeIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(storeSellerGovernContentRespDtos)) {
            // Rows are grouped by governType so each type can be resolved on its own; a type with
            // no rows gives a null group, which the isNotEmpty checks skip.
            Map<String, List<StoreSellerGovernContentRespDto>> storeSellerGovernContentMap = storeSellerGovernContentRespDtos.stream().collect(Collectors.groupingBy(e -> e.getGovernType()));

            List<StoreSellerGovernContentRespDto> areaType = storeSellerGovernContentMap.get("AREA");
            if (CollectionUtils.isNotEmpty(areaType)) {
                List<String> governContentArea = new ArrayList<>();
                areaType.forEach(e -> {
                    governContentArea.add(e.getGovernContent());
                });

                // Area content holds area codes, which the store data access turns into store ids.
                List<String> storeIdList = storeDas.queryStoreIdByArea(governContentArea);
                if (CollectionUtils.isNotEmpty(storeIdList)) {
                    storeIds.addAll(storeIdList);
                }
            }
            logger.info("管辖区域类型药店机构id，{}", storeIds);

            List<StoreSellerGovernContentRespDto> storeType = storeSellerGovernContentMap.get("STORE");
            if (CollectionUtils.isNotEmpty(storeType)) {
                // Single-store content is already a store id and is appended as is, so a store
                // both in a governed area and listed singly appears twice in the result.
                storeType.forEach(e -> {
                    storeIds.add(e.getGovernContent());
                });
            }
            logger.info("管辖区域和店铺类型药店机构id，{}", storeIds);

            // This group key comes from StoreGovernTypeEnum.STORE_PARENT, while the other groups
            // use string literals.
            List<StoreSellerGovernContentRespDto> storeParentType = storeSellerGovernContentMap.get(StoreGovernTypeEnum.STORE_PARENT.getCode());
            if (CollectionUtils.isNotEmpty(storeParentType)) {
                List<String> storeParentIds = new ArrayList<>();
                storeParentType.forEach(e -> {
                    storeParentIds.add(e.getGovernContent());
                });
                // Two-step lookup as in dealStoreGovernContent: parent ids become parent stores,
                // then their credit numbers find child stores with a matching
                // parent_social_credit_num.
                StoreEo storeEo = new StoreEo();
                storeEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", storeParentIds)));
                List<StoreEo> stores = storeDas.select(storeEo);
                List<String> parentStoreSocialCreditNums = stores.stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
                StoreEo storeEos = new StoreEo();
                storeEos.setSqlFilters(Lists.newArrayList(SqlFilter.in("parent_social_credit_num", parentStoreSocialCreditNums)));
                List<StoreEo> childrenStores = storeDas.select(storeEos);
                // Only the child stores' ids are added; the parent stores' own ids are not put in
                // the result.
                List<String> storeIdList = Optional.of(childrenStores).orElse(Lists.newArrayList()).stream().map(c -> c.getStoreId()).collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(storeIdList)) {
                    storeIds.addAll(storeIdList);
                }
            }
            List<StoreSellerGovernContentRespDto> blackType = storeSellerGovernContentMap.get("BLACKLIST");
            if (CollectionUtils.isNotEmpty(blackType)) {
                List<String> blackStoreIds = new ArrayList<>();
                blackType.forEach(e -> {
                    blackStoreIds.add(e.getGovernContent());
                });
                // The blacklist is applied last, so it overrides every other type, and removeAll
                // drops all copies. Example: area gives [s1, s2], STORE adds s2, blacklist s2,
                // result [s1].
                storeIds.removeAll(blackStoreIds);
                logger.info("管辖黑名单类型药店机构id，{}", blackStoreIds);
            }
        }
        logger.info("最终返回药店机构id，{}", storeIds);
        return storeIds;
    }

    @Override
    public List<StoreSellerGovernContentRespDto> queryByGovernContents(List<String> governContents) {
        // An empty or null list returns an empty list without querying.
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(governContents)) {
            return Lists.newArrayList();
        }
        QueryWrapper<StoreSellerGovernContentEo> wrapper = new QueryWrapper<>();
        // Matches raw content strings of any type, excluding logically deleted rows through dr =
        // 0, which the mapper-level wrapper needs explicitly.
        wrapper.in("govern_content", governContents);
        wrapper.eq("dr", 0);
        List<StoreSellerGovernContentEo> result = storeSellerGovernContentDas.getMapper().selectList(wrapper);
        List<StoreSellerGovernContentRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(result, dtoList, StoreSellerGovernContentRespDto.class);
        return dtoList;
    }

    @Override
    public PageInfo<StoreRespDto> querySellerGovern(Long orgId, String dataType, Integer pageNum, Integer pageSize) {
        // dataType must map to a StoreGovernTypeEnum value and orgId must be set; unlike
        // querySellerGovernStore, the organization id fills the second filter and the record id is
        // null.
        StoreGovernTypeEnum storeGovernTypeEnum = StoreGovernTypeEnum.enumOfCode(dataType);
        Assert.isTrue(null != storeGovernTypeEnum, "001", "不存在当前数据类型!");
        Assert.isTrue(null != orgId, "0001", "组织ID不为空!");
        return storeSellerGovernContentDas.querySellerGovernStore(null, orgId, dataType, pageNum, pageSize);
    }

    @Override
    public PageInfo<StoreRespDto> querySellerGovern(String filter, Integer pageNum, Integer pageSize) {
        // The filter is a JSON StoreQueryGovernReqDto; its dataType and orgId are checked the same
        // way as in the overload above.
        StoreQueryGovernReqDto storeQueryReqDto = JSON.parseObject(filter, StoreQueryGovernReqDto.class);

        StoreGovernTypeEnum storeGovernTypeEnum = StoreGovernTypeEnum.enumOfCode(storeQueryReqDto.getDataType());
        Assert.isTrue(null != storeGovernTypeEnum, "001", "不存在当前数据类型!");
        Assert.isTrue(null != storeQueryReqDto.getOrgId(), "0001", "组织ID不为空!");

        // The organization is mapped to a customer, and that customer's code finds its check
        // patterns; at least one pattern is required.
        CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(storeQueryReqDto.getOrgId());
        CustomerCheckPatternReqDto customerCheckPatternReqDto = new CustomerCheckPatternReqDto();
        customerCheckPatternReqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
        List<CustomerCheckPatternEo> customerCheckPatternEos = customerCheckPatternDas.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
        Assert.isTrue(!CollectionUtils.isEmpty(customerCheckPatternEos), "0001", "当前经销商不存在考核方式");

        // For each organization id from the patterns, the full governed store list is read as one
        // page of size Integer.MAX_VALUE and reduced to social credit numbers.
        List<List<String>> collect = calculateOrgIds(customerCheckPatternEos).stream().map(c -> {
            PageInfo<StoreRespDto> storeRespDtoPageInfo = storeSellerGovernContentDas.querySellerGovernStore(null, c, storeGovernTypeEnum.getCode(), 1, Integer.MAX_VALUE);
            return Optional.ofNullable(storeRespDtoPageInfo.getList()).orElse(Lists.newArrayList()).stream()
                           .map(store -> store.getSocialCreditNum()).collect(Collectors.toList());
        }).collect(Collectors.toList());

        logger.info("合并经销商白名单集合 content : {} .", JSON.toJSONString(collect));
        // Only credit numbers shared by all organizations remain. Example: [a, b, c], [b, c] and
        // [c, d] give [c]. findFirst().get() has a list to read, because the check above
        // guarantees at least one pattern and so at least one id.
        List<String> intersection = getIntersection(collect.stream().findFirst().get(), 1, collect);
        // Shared credit numbers and the requested paging go on the request DTO for the store page
        // query; with none shared, an empty PageInfo is returned.
        if (CollectionUtils.isNotEmpty(intersection)) {
            storeQueryReqDto.setSocialCreditNums(intersection);
            storeQueryReqDto.setPageNum(pageNum);
            storeQueryReqDto.setPageSize(pageSize);
            return storeService.queryPage(storeQueryReqDto);
        }
        return new PageInfo<>();
    }

    @Override
    public List<StoreAreaRespDto> querySellerGovernAreaByOrgId(Long orgId) {
        // Area counterpart of the filter-based querySellerGovern: each organization's governed
        // areas are expanded to district level and only the district codes shared by all
        // organizations are returned.
        CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(orgId);

        CustomerCheckPatternReqDto customerCheckPatternReqDto = new CustomerCheckPatternReqDto();
        customerCheckPatternReqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
        List<CustomerCheckPatternEo> customerCheckPatternEos = customerCheckPatternDas.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
        Assert.isTrue(!org.springframework.util.CollectionUtils.isEmpty(customerCheckPatternEos), "0001", "当前经销商不存在考核方式");

        // The full area table is loaded once here and reused by every recursive expansion, so no
        // area query runs per level.
        List<StoreAreaRespDto> storeAreaRespDtoList = storeAreaService.queryAllStoreArea();
        List<List<String>> collect = calculateOrgIds(customerCheckPatternEos).stream().map(c -> {
            List<StoreAreaRespDto> resultList = Lists.newArrayList();
            // Areas are looked up by organization id, with the record id null.
            List<StoreAreaRespDto> storeAreaRespList = storeSellerGovernContentDas.querySellerGovernArea(null, c);
            if (!org.springframework.util.CollectionUtils.isEmpty(storeAreaRespList)) {
                getChildrenArea(storeAreaRespList, resultList, storeAreaRespDtoList);
            }
            return Optional.of(resultList).orElse(Lists.newArrayList()).stream().map(storeAreaRespDto -> storeAreaRespDto.getCode()).collect(Collectors.toList());
        }).collect(Collectors.toList());

        logger.info("合并经销商白名单集合 content : {} .", JSON.toJSONString(collect));
        List<String> intersection = getIntersection(collect.stream().findFirst().get(), 1, collect);
        // Shared codes are turned back into area objects; with none shared, an empty list is
        // returned without querying.
        return org.springframework.util.CollectionUtils.isEmpty(intersection) ? Lists.newArrayList() : storeAreaService.queryByCodes(intersection);
    }

    private List<StoreAreaRespDto> getChildrenArea(List<StoreAreaRespDto> list, List<StoreAreaRespDto> resultList, List<StoreAreaRespDto> storeAreaRespDtoList) {
        // Splits the current level into district-level areas, which are final results, and
        // higher-level areas, which are replaced by their children from the full table. Example: a
        // province with one city holding districts D1 and D2 adds nothing, recurses on the city,
        // then on D1 and D2, adds both and stops. A higher-level area with no children adds
        // nothing.
        List<StoreAreaRespDto> childrenList = list.stream().filter(c -> c.getLevel().equals(StoreAreaLevelEnum.DISTRICT.getCode())).collect(Collectors.toList());
        List<StoreAreaRespDto> parentList = list.stream().filter(c -> !c.getLevel().equals(StoreAreaLevelEnum.DISTRICT.getCode())).collect(Collectors.toList());
        resultList.addAll(childrenList);
        if (!org.springframework.util.CollectionUtils.isEmpty(parentList)) {
            List<String> parentCodes = parentList.stream().map(c -> c.getCode()).collect(Collectors.toList());
            List<StoreAreaRespDto> collect = storeAreaRespDtoList.stream().filter(c -> parentCodes.contains(c.getParentCode())).collect(Collectors.toList());
            getChildrenArea(collect, resultList, storeAreaRespDtoList);
        }

        return resultList;
    }

    @NotNull
    private List<Long> calculateOrgIds(List<CustomerCheckPatternEo> customerCheckPatternEos) {
        // Distinct org ids are followed by distinct merge org ids. Example: patterns (1, 9) and
        // (2, 9) give [1, 2, 9]. Each part is deduplicated on its own, so an id in both parts
        // appears twice and is intersected twice, which changes nothing.
        List<Long> orgIds = customerCheckPatternEos.stream().map(c -> c.getOrgId()).distinct().collect(Collectors.toList());
        List<Long> mergeOrgIds = customerCheckPatternEos.stream().map(c -> c.getMergeOrgId()).distinct().collect(Collectors.toList());
        orgIds.addAll(mergeOrgIds);
        return orgIds;
    }

    private List<String> getIntersection(List<String> source, int index, List<List<String>> lists) {
        // Recursion ends once every list has been applied; with a single list the first list is
        // returned unchanged.
        if (index == lists.size()) {
            return source;
        }
        // Works on a copy so that neither the caller's lists nor the first list are changed;
        // retainAll keeps the source's order and duplicates.
        List<String> nextSet = new ArrayList<>(source);
        nextSet.retainAll(lists.get(index));
        return getIntersection(nextSet, index + 1, lists);
    }

}
