/*
 * Keeps each customer's store governance config rows (area, store, parent store and blacklist
 * types, stored by organization id) and disables bound store check relations when a change drops
 * stores from coverage. The main write path, saveOrUpdateCustomerCheckPatternConfig, resolves the
 * customer from an org id and loads its check patterns. It widens them to pattern org ids plus
 * merge org ids, diffs the new content against stored rows to find stores that fell out, replaces
 * the rows of that type, then disables relations for dropped stores that no current config still
 * covers. synStoreSellerGovern drives calculateTenantRel, which trims each non-blacklist type to
 * what the seller still governs and feeds the result back through that same write path. The read
 * methods widen one org id to the same org id set before querying.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreGovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternConfigDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternConfigEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 客户考核方式配置
 *
 */
@Service
public class CustomerCheckPatternConfigServiceImpl implements ICustomerCheckPatternConfigService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckPatternConfigServiceImpl.class);
    @Resource
    private CustomerCheckPatternConfigDas customerCheckPatternConfigDas;
    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;
    @Resource
    private ICustomerQueryService customerQueryService;
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;
    @Resource
    private IStoreAreaService storeAreaService;
    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;
    @Resource
    private IStoreService storeService;
    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    /**
     * 新增配置
     *
     * @param addReqDto 配置
     */
    @Override
    public Long addCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto addReqDto) {
        // Copies the DTO fields onto a new entity and inserts it with no type or customer checks
        // and no relation handling; the returned id is read from the entity after the insert.
        CustomerCheckPatternConfigEo customerCheckPatternConfigEo = new CustomerCheckPatternConfigEo();
        DtoHelper.dto2Eo(addReqDto, customerCheckPatternConfigEo);
        customerCheckPatternConfigDas.insert(customerCheckPatternConfigEo);
        return customerCheckPatternConfigEo.getId();
    }

    /**
     * 黑白名单配置-历史记录差异处理
     * 配置项 维度:品牌管控区域(行政区域),合作门店(门店),连锁属性(上级门店),黑名单(门店)
     * 黑白名单配置接口
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto addReqDto) {
        log.info("白名单配置请求 params : {} .",JSON.toJSONString(addReqDto));
        // The config type must be a known StoreGovernTypeEnum code, or the assertion fails with
        // code 0001 before anything is read or written.
        StoreGovernTypeEnum storeGovernTypeEnum = StoreGovernTypeEnum.enumOfCode(addReqDto.getConfigType());
        Assert.isTrue(null != storeGovernTypeEnum,"0001","不存在当前配置类型");
        // 计算考核方式ids
        CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(addReqDto.getOrganizationId());
        // The customer's code, not the org id, is used to find check patterns, so the patterns
        // found belong to the whole customer; if it has none, orgIds below is empty.
        Assert.isTrue(null != customerRespDto,"0001","当前客户不存在");
        CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
        reqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
        List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
        // 考核方式涉及的组织ids
        List<Long> orgIds = calculateOrgIds(patternEoList);
        // 与历史配置比较得出的差异门店
        List<String> delStoreList = verifyHistoryConfig(orgIds, addReqDto, storeGovernTypeEnum);

        // Delete condition: this config type with organization_id in orgIds. The history diff
        // above must run first, because it reads exactly the rows this removes.
        CustomerCheckPatternConfigEo customerCheckPatternConfigEo = new CustomerCheckPatternConfigEo();
        customerCheckPatternConfigEo.setConfigType(storeGovernTypeEnum.getCode());
        // 拿到当前主客户下全部考核方式ids
        customerCheckPatternConfigEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("organization_id",orgIds)));
        // Rows of this type go for every org in orgIds, merge orgs included, while every new row
        // below carries only addReqDto's organization id. After the call, this type's config for
        // the customer sits under the requesting org alone.
        customerCheckPatternConfigDas.delete(customerCheckPatternConfigEo);
        // 处理需要新增的配置
        List<CustomerCheckPatternConfigEo> collect = addReqDto.getConfigContentLists().stream().map(config->{
            // One row per content string, so duplicate strings in configContentLists give
            // duplicate rows; getConfigContentLists must not be null or stream() throws.
            CustomerCheckPatternConfigEo customerCheckPatternConfig=new CustomerCheckPatternConfigEo();
            customerCheckPatternConfig.setConfigType(storeGovernTypeEnum.getCode());
            customerCheckPatternConfig.setConfigContent(config);
            customerCheckPatternConfig.setOrganizationId(addReqDto.getOrganizationId());
            return customerCheckPatternConfig;
        }).collect(Collectors.toList());

        // 当前黑名单重新设置了对应关系 --> 需要重置关闭掉对应已绑定关系
        if(storeGovernTypeEnum.getCode().equals(StoreGovernTypeEnum.BLACKLIST.getCode())){
            // 重置关闭现有黑名单绑定关系
            restRelation(storeGovernTypeEnum, orgIds, addReqDto.getConfigContentLists());
        }
        // For BLACKLIST, the new entries were just passed to restRelation, so bound relations to
        // blacklisted stores are disabled whether or not they were listed before. An empty content
        // list skips the insert and leaves the type cleared; otherwise, zero inserted rows fails
        // the assertion inside this rollback-on-exception transaction.
        if(!CollectionUtils.isEmpty(collect)){
            int result = customerCheckPatternConfigDas.insertBatch(collect);
            Assert.isTrue(result>0,"0001","白名单配置失败");
        }
        // 仍被当前主体配置覆盖的门店不关闭绑定关系
        CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto=new CustomerCheckPatternConfigReqDto();
        // Reads back only the requesting org's rows, now the full current config. It uses
        // organizationIds, the list filter, in one page of Integer.MAX_VALUE so no row is cut off
        // by paging.
        customerCheckPatternConfigReqDto.setOrganizationIds(Lists.newArrayList(addReqDto.getOrganizationId()));
        PageInfo<CustomerCheckPatternConfigRespDto> customerCheckPatternConfigRespDtoPageInfo = queryByPage(JSON.toJSONString(customerCheckPatternConfigReqDto), 1, Integer.MAX_VALUE);
        // Stores still covered by any current config of this org are taken out of delStoreList, so
        // only stores that dropped out entirely lose their relation. Example: an AREA change
        // yields [S1, S2] while S2 is still in the STORE config, so only S1 is disabled.
        List<String> list=customerCheckRelationService.calculateStoreIds(customerCheckPatternConfigRespDtoPageInfo.getList());
        delStoreList.removeAll(list);
        // 重置关闭现有绑定关系
        restRelation(storeGovernTypeEnum,orgIds, delStoreList);
    }

    /**
     * 计算考核方式涉及的组织ids(含合并组织)
     */
    @NotNull
    private List<Long> calculateOrgIds(List<CustomerCheckPatternEo> customerCheckPatternEos) {
        // Ids are made distinct within each column, then concatenated, so an id that is both a
        // pattern org and a merge org appears twice. Example: patterns (org 10, merge 5) and (org
        // 11, merge 5) give [10, 11, 5]; a pattern with a null merge org adds one null entry.
        List<Long> orgIds = customerCheckPatternEos.stream().map(c->{
            return c.getOrgId();
        }).distinct().collect(Collectors.toList());
        List<Long> mergeOrgIds = customerCheckPatternEos.stream().map(c->{
            return c.getMergeOrgId();
        }).distinct().collect(Collectors.toList());
        orgIds.addAll(mergeOrgIds);
        return orgIds;
    }

    /**
     * 历史比较差异
     */
    private List<String> verifyHistoryConfig(List<Long> orgIds, CustomerCheckPatternConfigReqDto addReqDto, StoreGovernTypeEnum storeGovernTypeEnum) {

        // 当前主体历史记录
        CustomerCheckPatternConfigEo checkPatternConfigEo=new CustomerCheckPatternConfigEo();
        // Loads stored rows of this type across all pattern orgs, not just the requesting one, so
        // history written under any of them is compared.
        checkPatternConfigEo.setConfigType(storeGovernTypeEnum.getCode());
        checkPatternConfigEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("organization_id",orgIds)));
        List<CustomerCheckPatternConfigEo> historyConfig = customerCheckPatternConfigDas.select(checkPatternConfigEo);
        List<String> historyContents = historyConfig.stream().map(c -> {
            return c.getConfigContent();
        }).collect(Collectors.toList());
        List<String> contents = Lists.newArrayList();
        // With no stored rows the result stays empty, so the first save of a type never disables
        // relations through the diff.
        if (!CollectionUtils.isEmpty(historyContents)) {
            switch (storeGovernTypeEnum) {
                // Both the new and old area lists are turned into store ids, and stores only in
                // old areas remain. Example: old area A gives stores [S1, S2], new area B gives
                // [S2, S3], result [S1].
                case AREA:
                    List<String> config = storeService.queryByArea(addReqDto.getConfigContentLists());
                    List<String> historyStores = storeService.queryByArea(historyContents);
                    historyStores.removeAll(config);
                    contents = historyStores;
                    break;
                // Contents here are parent store ids. The removed ones are looked up for their
                // social credit numbers, and every store whose parent credit number matches is
                // fetched in one large page. Their ids are the result; if no removed parent store
                // is found, the result stays empty.
                case STORE_PARENT:
                    // 当前连锁配置
                    historyContents.removeAll(addReqDto.getConfigContentLists());
                    List<StoreRespDto> storeRespDtos = storeService.queryListByIds(historyContents);
                    if (!CollectionUtils.isEmpty(storeRespDtos)) {
                         List<String> creditNums = storeRespDtos.stream().map(c -> {
                            return c.getSocialCreditNum();
                        }).collect(Collectors.toList());
                        StoreQueryReqDto storeQueryReqDto = new StoreQueryReqDto();
                        storeQueryReqDto.setParentSocialCreditNums(creditNums);
                        storeQueryReqDto.setPageNum(1);
                        storeQueryReqDto.setPageSize(Integer.MAX_VALUE);
                        PageInfo<StoreRespDto> storeRespDtoPageInfo = storeService.queryPage(storeQueryReqDto);
                        contents = CollectionUtils.isEmpty(storeRespDtoPageInfo.getList()) ? Lists.newArrayList()
                            : storeRespDtoPageInfo.getList().stream().map(c->{
                            return c.getStoreId();
                            }).collect(Collectors.toList());
                    }
                    break;
                // Plain set difference on store ids: stored ids that the new list no longer
                // contains.
                case STORE:
                    // 当前黑白名单配置
                    historyContents.removeAll(addReqDto.getConfigContentLists());
                    contents = historyContents;
                    break;
                // BLACKLIST lands here and yields an empty diff; its relations are handled by the
                // caller passing the new blacklist to restRelation directly.
                default:
                    break;
            }
            // For STORE and STORE_PARENT, removeAll has already cut historyContents down to the
            // removed entries, so this logs the diff; for AREA it logs the full stored list.
            log.info("配置类型 ：{} 历史对比差异配置内容 : {} .",storeGovernTypeEnum.getName(), historyContents);
        }
        return contents;
    }

    /**
     * 重置关闭现有绑定关系
     */
    private void restRelation(StoreGovernTypeEnum storeGovernTypeEnum,List<Long> orgId, List<String> historyContents) {
        // Nothing to disable on an empty list, so no relation query is made.
        if(CollectionUtils.isEmpty(historyContents)){
            return;
        }
        // Loads every BOUND relation across all pattern orgs, then keeps those whose store id is
        // in historyContents. Each match is set to DISABLE with source MERGE_CHECK_PATTERN_CONFIG
        // and updated one at a time.
        CustomerCheckRelationEo customerCheckRelationEo = new CustomerCheckRelationEo();
        customerCheckRelationEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("org_id",orgId)));
        customerCheckRelationEo.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
        List<CustomerCheckRelationEo> relationList = customerCheckRelationDas.select(customerCheckRelationEo);
        if(!CollectionUtils.isEmpty(relationList)){
            List<CustomerCheckRelationEo> collect = relationList.stream().filter(c -> historyContents.contains(c.getStoreId())).collect(Collectors.toList());
            collect.forEach(c->{
                c.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
                c.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.MERGE_CHECK_PATTERN_CONFIG.getType());
                int result = customerCheckRelationDas.update(c);
                // An update touching zero rows fails here; inside the caller's
                // rollback-on-exception transaction, this undoes the config replacement as well.
                AssertUtil.isTrue(result>0,"重置门店考核关系失败");
            });
        }
    }


    /**
     * 修改配置
     *
     * @param modifyReqDto 配置
     */
    @Override
    public void modifyCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto modifyReqDto) {
        // Fields are copied onto a fresh entity and passed to updateSelective; unlike
        // saveOrUpdate, no history diff is made and no relation is touched.
        CustomerCheckPatternConfigEo customerCheckPatternConfigEo = new CustomerCheckPatternConfigEo();
        DtoHelper.dto2Eo(modifyReqDto, customerCheckPatternConfigEo);
        customerCheckPatternConfigDas.updateSelective(customerCheckPatternConfigEo);
    }

    /**
     * 删除配置
     *
     * @param ids 客户考核方式配置ids
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void removeCustomerCheckPatternConfig(String ids, Long instanceId) {
        // Ids are comma-separated with no trimming, so input such as "1, 2" makes Long.valueOf
        // throw NumberFormatException. Because the method is transactional with rollbackFor
        // Exception, deletes done earlier in the loop roll back as well.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            customerCheckPatternConfigDas.logicDeleteById(Long.valueOf(id));
        }
    }

    /**
     * 根据客户主体id全量删除对应配置项
     *
     * @param orgIds 主体ID
     */
    @Override
    public void removeCustomerCheckPatternConfig(List<Long> orgIds) {
        // Removes all config rows of every type for the given orgs through delete, not the
        // logicDeleteById used by the id-based variant; store check relations are left as they
        // are.
        CustomerCheckPatternConfigEo customerCheckPatternConfigEo=new CustomerCheckPatternConfigEo();
        customerCheckPatternConfigEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("organization_id",orgIds)));
        customerCheckPatternConfigDas.delete(customerCheckPatternConfigEo);
    }

    /**
     * 根据ID获取配置
     *
     * @param id 配置ID
     */
    @Override
    public CustomerCheckPatternConfigRespDto queryById(Long id) {
        // Looks up the row by primary key and copies its fields onto a new response DTO.
        CustomerCheckPatternConfigEo customerCheckPatternConfigEo = customerCheckPatternConfigDas.selectByPrimaryKey(id);
        CustomerCheckPatternConfigRespDto customerCheckPatternConfigRespDto = new CustomerCheckPatternConfigRespDto();
        DtoHelper.eo2Dto(customerCheckPatternConfigEo, customerCheckPatternConfigRespDto);
        return customerCheckPatternConfigRespDto;
    }

    /**
     * 分页查询
     *
     * @param filter   过滤条件
     * @param pageNum  页数
     * @param pageSize 页面大小
     */
    @Override
    public PageInfo<CustomerCheckPatternConfigRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter is a JSON form of CustomerCheckPatternConfigReqDto; fields it sets become
        // entity conditions through dto2Eo.
        CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto = JSON.parseObject(filter, CustomerCheckPatternConfigReqDto.class);
        CustomerCheckPatternConfigEo customerCheckPatternConfigEo = new CustomerCheckPatternConfigEo();
        DtoHelper.dto2Eo(customerCheckPatternConfigReqDto, customerCheckPatternConfigEo);
        // 多个组织ids
        if(!CollectionUtils.isEmpty(customerCheckPatternConfigReqDto.getOrganizationIds())){
            customerCheckPatternConfigEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("organization_id",customerCheckPatternConfigReqDto.getOrganizationIds())));
        }
        // StringUtils.isEmpty on a Long is true only for null. Any set organizationId is widened
        // to the customer's pattern org ids. This replaces any organizationIds filter set just
        // above and clears organizationId so the single id is not also matched; if the widened
        // list is empty, the single id remains as the condition.
        if(!StringUtils.isEmpty(customerCheckPatternConfigEo.getOrganizationId())){
            CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(customerCheckPatternConfigEo.getOrganizationId());
            Assert.isTrue(null != customerRespDto,"0001","当前客户不存在");
            CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
            reqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
            List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
            List<Long> orgIds = Lists.newArrayList();
            orgIds.addAll(patternEoList.stream().map(c->{ return c.getOrgId(); }).collect(Collectors.toList()));
            orgIds.addAll(patternEoList.stream().map(c->{ return c.getMergeOrgId(); }).collect(Collectors.toList()));
            if(!CollectionUtils.isEmpty(orgIds)){
                customerCheckPatternConfigEo.setSqlFilters(Lists.newArrayList(SqlFilter.in("organization_id",orgIds)));
                customerCheckPatternConfigEo.setOrganizationId(null);
            }

        }
        // Page metadata is copied from the entity page except list and navigatepageNums; the list
        // is then converted to response DTOs separately.
        PageInfo<CustomerCheckPatternConfigEo> eoPageInfo = customerCheckPatternConfigDas.selectPage(customerCheckPatternConfigEo, pageNum, pageSize);
        PageInfo<CustomerCheckPatternConfigRespDto> dtoPageInfo = new PageInfo<>();
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<CustomerCheckPatternConfigRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerCheckPatternConfigRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * 计算当前客户下配置项总条数
     */
    @Override
    public CustomerCheckPatternConfigDetailRespDto calculateConfigTotal(Long orgId) {
        // getCustomerCheckPatternEos fails unless the customer has patterns and every one is
        // merge-check, so totals are only computed for merge-check customers.
        CustomerCheckPatternConfigDetailRespDto customerCheckPatternConfigDetailRespDto = new CustomerCheckPatternConfigDetailRespDto();
        // 拿到当前客户考核方式ids
        List<CustomerCheckPatternEo> patternEoList = getCustomerCheckPatternEos(orgId);
        List<Long> orgIds = Lists.newArrayList();
        orgIds.addAll(patternEoList.stream().map(c->{ return c.getOrgId(); }).collect(Collectors.toList()));
        orgIds.addAll(patternEoList.stream().map(c->{ return c.getMergeOrgId(); }).collect(Collectors.toList()));
        // 查询配置数据
        CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto=new CustomerCheckPatternConfigReqDto();
        customerCheckPatternConfigReqDto.setOrganizationIds(orgIds);
        PageInfo<CustomerCheckPatternConfigRespDto> eoPageInfo = queryByPage(JSON.toJSONString(customerCheckPatternConfigReqDto), 1, Integer.MAX_VALUE);
        if(!CollectionUtils.isEmpty(eoPageInfo.getList())) {
            // 各类型配置
            Map<String,List<String>> collect = eoPageInfo.getList().stream().collect(Collectors.groupingBy(CustomerCheckPatternConfigRespDto::getConfigType,
                    Collectors.mapping(CustomerCheckPatternConfigRespDto::getConfigContent, Collectors.toList())));
            // Each total counts distinct content strings of that type across all pattern orgs.
            // Example: AREA rows with contents [A1, A1, A2] give 2; a type with no rows gives 0.
            // If no rows exist at all, the totals are left unset.
            customerCheckPatternConfigDetailRespDto.setAreaConfigTotal(collect.getOrDefault(StoreGovernTypeEnum.AREA.getCode(), Lists.newArrayList()).stream().distinct().collect(Collectors.toList()).size());
            customerCheckPatternConfigDetailRespDto.setStoreConfigTotal(collect.getOrDefault(StoreGovernTypeEnum.STORE.getCode(), Lists.newArrayList()).stream().distinct().collect(Collectors.toList()).size());
            customerCheckPatternConfigDetailRespDto.setParentStoreConfigTotal(collect.getOrDefault(StoreGovernTypeEnum.STORE_PARENT.getCode(), Lists.newArrayList()).stream().distinct().collect(Collectors.toList()).size());
            customerCheckPatternConfigDetailRespDto.setBlackListConfigTotal(collect.getOrDefault(StoreGovernTypeEnum.BLACKLIST.getCode(), Lists.newArrayList()).stream().distinct().collect(Collectors.toList()).size());
        }
        return customerCheckPatternConfigDetailRespDto;
    }

    @Override
    public List<StoreAreaRespDto> queryCheckPatternConfigByOrgId(Long orgId) {
        // Same merge-check rule as calculateConfigTotal, through getCustomerCheckPatternEos.
        List<CustomerCheckPatternEo> patternEoList = getCustomerCheckPatternEos(orgId);
        // 考核方式ids
        List<Long> orgIds = Lists.newArrayList();
        orgIds.addAll(patternEoList.stream().map(c->{ return c.getOrgId(); }).collect(Collectors.toList()));
        orgIds.addAll(patternEoList.stream().map(c->{ return c.getMergeOrgId(); }).collect(Collectors.toList()));
        List<StoreAreaRespDto> storeAreaRespDtoList = customerCheckPatternConfigDas.queryCheckPatternArea(orgIds);
        if(!CollectionUtils.isEmpty(storeAreaRespDtoList)){
            // Duplicate area codes, from the same area configured under several orgs, keep the
            // first DTO. The values come out of a map, so the order of the returned list is not
            // the query order.
            Map<String, StoreAreaRespDto> collect = storeAreaRespDtoList.stream().collect(Collectors.toMap(StoreAreaRespDto::getCode, val -> val, (v1, v2) -> v1));
            return collect.values().stream().collect(Collectors.toList());
        }
        return Lists.newArrayList();
    }

    @NotNull
    private List<CustomerCheckPatternEo> getCustomerCheckPatternEos(Long orgId) {
        // Shared by the read paths that need a merge-check customer: the customer must exist and
        // have at least one pattern. Any pattern whose type is not MERGE_CHECK fails with code
        // 0001.
        CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(orgId);
        Assert.isTrue(null != customerRespDto,"0001","当前客户不存在");
        CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
        reqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
        List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
        Assert.isTrue(!CollectionUtils.isEmpty(patternEoList),"0001","未配置考核方式");
        List<CustomerCheckPatternEo> verifyList = patternEoList.stream().filter(c -> !CheckPatternTypeEnum.MERGE_CHECK.getType().equals(c.getPatternType())).collect(Collectors.toList());
        Assert.isTrue(CollectionUtils.isEmpty(verifyList),"0001","非合并考核无需设置黑白名单");
        return patternEoList;
    }

    @Override
    public PageInfo<StoreRespDto> queryCheckPatternConfigStore(Long orgId, String dataType, Integer pageNum, Integer pageSize) {
        // The data type must be a known StoreGovernTypeEnum code and orgId must be non-null. The
        // store listing and paging are done by the DAS over the widened org ids.
        StoreGovernTypeEnum storeGovernTypeEnum = StoreGovernTypeEnum.enumOfCode(dataType);
        Assert.isTrue(null != storeGovernTypeEnum,"001","不存在当前数据类型!");
        Assert.isTrue(null != orgId,"0001","组织ID不为空!");
        List<CustomerCheckPatternEo> patternEoList = getCustomerCheckPatternEos(orgId);
        List<Long> orgIds = Lists.newArrayList();
        orgIds.addAll(patternEoList.stream().map(c->{ return c.getOrgId(); }).collect(Collectors.toList()));
        orgIds.addAll(patternEoList.stream().map(c->{ return c.getMergeOrgId(); }).collect(Collectors.toList()));
        return customerCheckPatternConfigDas.queryCheckPatternConfigStore(orgIds,dataType,pageNum,pageSize);
    }

    @Override
    public void synStoreSellerGovern(Long orgId) {
        // 拿到当前客户考核方式ids
        CustomerRespDto customerRespDto = customerQueryService.queryByOrgInfoId(orgId);
        Assert.isTrue(null != customerRespDto,"0001","当前客户不存在");
        CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
        reqDto.setCustomerCodes(Lists.newArrayList(customerRespDto.getCode()));
        List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);
        if(CollectionUtils.isEmpty(patternEoList)){
            log.info("未配置考核方式");
            return;
        }
        List<CustomerCheckPatternEo> verifyList = patternEoList.stream().filter(c -> CheckPatternTypeEnum.MERGE_CHECK.getType().equals(c.getPatternType())).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(verifyList)){
            log.info("非合并考核方式");
            return;
        }

        // 计算当前帐套下管辖关系考核方式id集合
        calculateTenantRel(orgId,calculateOrgIds(patternEoList));
    }

    /**
     * 将管辖关系变更同步到考核方式配置上
     */
    private void calculateTenantRel(Long tenantId, List<Long> orgIds) {
        // Visits each StoreGovernTypeEnum value; BLACKLIST is skipped, AREA is rebuilt from the
        // area tree, and every other value is handled as a store type. Each type that is saved
        // goes through the full saveOrUpdate diff and relation disabling on its own.
        Arrays.stream(StoreGovernTypeEnum.values()).forEach(enums -> {
            if(StoreGovernTypeEnum.BLACKLIST.getCode().equals(enums.getCode())){
                // 黑名单不参与管辖关系同步
                return;
            }
            if(enums.getCode().equals(StoreGovernTypeEnum.AREA.getCode())){
                // 统计 管控范围区域
                // 品牌商下管控区域
                List<StoreAreaRespDto> governAreaList = storeSellerGovernContentService.querySellerGovernAreaByOrgId(tenantId);
                // Configured areas for the customer, deduplicated by code, alongside the whole
                // area tree used to expand governed areas downward.
                List<StoreAreaRespDto> configAreaList = queryCheckPatternConfigByOrgId(tenantId);
                List<StoreAreaRespDto> areaTree = storeAreaService.queryTree();
                // 品牌商下管控区域 --> 本级+以下层级
                List<String> governAreaCodeList = governAreaList.stream().map(c->{ return c.getCode(); }).collect(Collectors.toList());
                // Governed codes are extended with all their descendants. Example: governed [P]
                // with tree P→C1, C1→G1 gives [P, C1, G1], and a configured area G1 is kept.
                List<String> collect = calculateArea(areaTree,governAreaCodeList);
                governAreaCodeList.addAll(CollectionUtils.isEmpty(collect)?Lists.newArrayList():collect);
                // 当前配置的区域中存在于品牌商管控范围内的区域集合
                List<String> resultList = configAreaList.stream().filter(c -> governAreaCodeList.contains(c.getCode())).map(c -> {
                    return c.getCode();
                }).collect(Collectors.toList());
                //只保存 修改后的区域
                CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto=new CustomerCheckPatternConfigReqDto();
                // The AREA config is always saved, even when resultList is empty, which clears it
                // and disables relations for stores in the dropped areas.
                customerCheckPatternConfigReqDto.setConfigType(enums.getCode());
                customerCheckPatternConfigReqDto.setConfigContentLists(resultList);
                customerCheckPatternConfigReqDto.setOrganizationId(tenantId);
                saveOrUpdateCustomerCheckPatternConfig(customerCheckPatternConfigReqDto);
            }else {
                // 品牌商签约主体管控下的门店
                PageInfo<StoreRespDto> governList = storeSellerGovernContentService.querySellerGovern(tenantId,enums.getCode(),1, Integer.MAX_VALUE);
                // 当前配置的门店, 只保留仍在管控范围内的部分
                PageInfo<StoreRespDto> configList = customerCheckPatternConfigDas.queryCheckPatternConfigStore(Lists.newArrayList(orgIds),enums.getCode(),1, Integer.MAX_VALUE);
                // Store types are only re-saved when they have existing config. An empty
                // governance list gives an empty intersection and clears the type. Example:
                // configured [S1, S2, S3] and governed [S2, S4] give [S2].
                if(!CollectionUtils.isEmpty(configList.getList())){
                    List<String> governStoreIdList=CollectionUtils.isEmpty(governList.getList())?Lists.newArrayList():governList.getList().stream().map(c->{ return c.getStoreId(); }).collect(Collectors.toList());
                    List<String> configStoreIdList = configList.getList().stream().map(c -> {
                        return c.getStoreId();
                    }).collect(Collectors.toList());
                    List<String> dealConfigStoreIdList = configStoreIdList.stream().filter(c -> governStoreIdList.contains(c)).collect(Collectors.toList());
                    log.info("管辖关系变更交集 ：{} .",JSON.toJSONString(dealConfigStoreIdList));
                    CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto=new CustomerCheckPatternConfigReqDto();
                    customerCheckPatternConfigReqDto.setConfigType(enums.getCode());
                    customerCheckPatternConfigReqDto.setConfigContentLists(dealConfigStoreIdList);
                    customerCheckPatternConfigReqDto.setOrganizationId(tenantId);
                    saveOrUpdateCustomerCheckPatternConfig(customerCheckPatternConfigReqDto);
                }
            }
        });
    }

    /**
     * 递归计算给定区域的全部下级区域
     */
    @NotNull
    private List<String> calculateArea(List<StoreAreaRespDto> areaTree, List<String> governAreaCodeList) {
        // Finds the direct children of the given codes, then recurses on just those children until
        // a level has none. Example: [P] with children C1, C2 and grandchild G1 returns [C1, C2,
        // G1]; the input codes themselves are not included.
        List<String> collect = areaTree.stream().filter(c -> governAreaCodeList.contains(c.getParentCode())).map(c -> {
            return c.getCode();
        }).collect(Collectors.toList());
        if(!CollectionUtils.isEmpty(collect)){
           collect.addAll(calculateArea(areaTree,collect));
        }
        return collect;
    }
}
