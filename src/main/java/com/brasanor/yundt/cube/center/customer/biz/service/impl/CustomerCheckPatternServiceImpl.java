/*
 * Manages each customer's check pattern rows (separate, alone or merge) and keeps the linked store
 * check relations consistent when a pattern changes. addCustomerCheckPattern drives the main flow:
 * it validates the request, reads the customer and its current pattern rows, and logically deletes
 * those rows. It then writes the new rows, and for merges it first runs mergeCheckBefore and then
 * mergeCheckBefore_v1 to clear conflicting rows and relations. It finishes by disabling relations
 * of customers left without any pattern. The remaining public methods are thin CRUD and query
 * wrappers over the pattern DAS that map between request, entity and response objects.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CheckPatternTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckRelationSourceOperateTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.CustomerCheckStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternConfigService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckPatternService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerCheckRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckPatternDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerCheckRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckPatternEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerCheckRelationEo;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 经销商-考核方式表 服务实现类
 * </p>
 *
 */
@Service
public class CustomerCheckPatternServiceImpl implements ICustomerCheckPatternService {

    private static final Logger log = LoggerFactory.getLogger(CustomerCheckPatternServiceImpl.class);
    /**
     * Pattern table access; used for reads, single and batch inserts, and logical deletes by id.
     */
    @Resource
    private CustomerCheckPatternDas customerCheckPatternDas;

    /**
     * Relation table access; used here only to write status changes and logical deletes, while
     * relation reads go through customerCheckRelationService.
     */
    @Resource
    private CustomerCheckRelationDas customerCheckRelationDas;

    /**
     * Resolves customer codes to customer records, giving the orgInfoId, merchantId and
     * thirdPartyId that the pattern and relation logic needs.
     */
    @Resource
    private ICustomerQueryService customerQueryService;

    /**
     * Supplies calculateBizChannel, which maps a customer's thirdPartyId to the BizChannelEnum
     * whose allowed pattern types gate addCustomerCheckPattern.
     */
    @Resource
    private StoreAndSalesmanHelper storeAndSalesmanHelper;


    /**
     * Reads relation rows through queryByStoreIds, which is called here with an orgId, a list of
     * orgIds or a list of storeIds (with or without a BOUND status) as the filter.
     */
    @Resource
    private ICustomerCheckRelationService customerCheckRelationService;

    /**
     * Only used to remove config entries by orgId when a customer switches to SEPARATE_CHECK.
     */
    @Resource
    private ICustomerCheckPatternConfigService customerCheckPatternConfigService;

    /**
     * Runs in one transaction rolled back on any exception, so a failed AssertUtil check or the
     * BizException thrown for an unknown type undoes every logical delete, insert and status
     * change made earlier in the call, including those made in the helper methods.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addCustomerCheckPattern(CustomerCheckPatternReqDto addReqDto) {
        log.info("添加经销商考核方式 params => {} ", JSON.toJSONString(addReqDto));
        // An unknown patternType resolves to no enum constant, and the next assertion rejects the
        // request before any data is read.
        CheckPatternTypeEnum reqCheckPatternTypeEnum = CheckPatternTypeEnum.enumOfType(addReqDto.getPatternType());
        AssertUtil.isTrue(!ObjectUtils.isEmpty(reqCheckPatternTypeEnum), "考核方式不存在！");

        //1 校验客户编码
        AssertUtil.isTrue(!StringUtils.isEmpty(addReqDto.getCustomerCode()), "客户编码不能为空！");

        //2 查询客户信息
        List<CustomerRespDto> customerRespDtoList = customerQueryService.queryCustomerListByCodes(Arrays.asList(addReqDto.getCustomerCode()));
        // The customer list is non-empty past this point, so findFirst().get() on the next line
        // cannot hit an empty Optional.
        AssertUtil.isTrue(!CollectionUtils.isEmpty(customerRespDtoList), "客户信息不存在！");
        CustomerRespDto customerRespDto = customerRespDtoList.stream().findFirst().get();

        //3 查询客户考核方式信息
        CustomerCheckPatternReqDto reqDto = new CustomerCheckPatternReqDto();
        reqDto.setCustomerCodes(Lists.newArrayList(addReqDto.getCustomerCode()));
        // These are the customer's pattern rows as they stood before this call. The same list is
        // later deleted, passed to the merge helpers and handed to
        // deleteCheckRelationsByNotPatternType, so it must be read before anything is changed.
        List<CustomerCheckPatternEo> customerCheckPatternList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto);

        //4 判断是否是该业务线允许存在的考核方式
        BizChannelEnum bizChannelEnum = storeAndSalesmanHelper.calculateBizChannel(customerRespDto.getThirdPartyId());
        // The requested pattern must be one of the types the customer's channel allows, for
        // example a MERGE_CHECK request for a channel whose list holds only SEPARATE_CHECK is
        // rejected here.
        AssertUtil.isTrue(bizChannelEnum.getCheckPatternTypes().contains(reqCheckPatternTypeEnum), "当前业务线不存在该考核模式");


        //5 新增客户考核方式
        switch (reqCheckPatternTypeEnum) {
            // SEPARATE_CHECK has no break and falls through into ALONE_CHECK. It first removes
            // config entries, then shares the delete-old-rows and insert-one-row steps below.
            case SEPARATE_CHECK:

                // Only needed when the customer already had pattern rows; a first-time
                // SEPARATE_CHECK goes straight to the shared insert.
                if (!CollectionUtils.isEmpty(customerCheckPatternList)) {
                    //将绑定关系(服)表置为删除状态
                    //1.将自己的orgId、合并的orgId 去找该考核方式在config表是否存在 存在置为删除
                    //2.将客户对应的门店orgId查出，在绑定关系(服)表根据门店orgId将信息置为删除
                    List<Long> orgIds = Lists.newArrayList();
                    // Both the owning orgId and the merged orgId of every old row are collected,
                    // so config entries are removed for the customer's org and for each org it was
                    // merged with. For example, old rows (A,B) and (A,C) yield orgIds [A, A, B,
                    // C].
                    orgIds.addAll(customerCheckPatternList.stream().map(c -> c.getOrgId()).collect(Collectors.toList()));
                    orgIds.addAll(customerCheckPatternList.stream().map(c -> c.getMergeOrgId()).collect(Collectors.toList()));
                    customerCheckPatternConfigService.removeCustomerCheckPatternConfig(orgIds);
                }
            // Reached directly for ALONE_CHECK or by fall-through from SEPARATE_CHECK. In both
            // cases the result is exactly one new row carrying the customer's code, name and org
            // and no merge fields.
            case ALONE_CHECK:
                //将原先考核规则删除
                customerCheckPatternLogicDeleteBatch(customerCheckPatternList);
                CustomerCheckPatternEo customerCheckPattern = new CustomerCheckPatternEo();
                customerCheckPattern.setPatternType(reqCheckPatternTypeEnum.getType());
                customerCheckPattern.setCustomerCode(customerRespDto.getCode());
                customerCheckPattern.setCustomerName(customerRespDto.getName());
                customerCheckPattern.setOrgId(customerRespDto.getOrgInfoId());
                int result = customerCheckPatternDas.insert(customerCheckPattern);

                // A zero insert count aborts the call and, through the transaction, restores the
                // rows just logically deleted.
                AssertUtil.isTrue(result > 0, "新增考核规则失败！");
                break;
            //todo 这个地方需要考虑到生命空间业务线的信息
            case MERGE_CHECK:

                // Spring's StringUtils.isEmpty(Object) only treats null or an empty String as
                // empty, so here it rejects a missing list. The emptiness of the list itself is
                // asserted inside mergeCheckBefore.
                AssertUtil.isTrue(!StringUtils.isEmpty(addReqDto.getMergeCustomerCodes()), "合并考核客户编码不能为空！");
                // 查询被合并的客户信息
                List<CustomerRespDto> mergeCustomerRespDtoList = customerQueryService.queryCustomerListByCodes(addReqDto.getMergeCustomerCodes());
                // Codes that match no customer are not reported one by one; the check only fails
                // when none of them resolve.
                AssertUtil.isTrue(!CollectionUtils.isEmpty(mergeCustomerRespDtoList), "绑定客户信息不存在！");

                // 不允许是同一渠道户
                mergeCustomerRespDtoList.forEach(c -> AssertUtil.isTrue(!c.getCode().equals(addReqDto.getCustomerCode()), "同租户无法进行绑定，请检查！"));
                //合并的渠道户必须属于同一业务线
                mergeCustomerRespDtoList.forEach(c -> AssertUtil.isTrue(c.getMerchantId().equals(customerRespDto.getMerchantId()), "不相同业务线无法进行绑定，请检查！"));

                //产生倍佳客户生命空间合并前 考核关系 以及 对原有关系进行处理
                //使用该客户的旧【考核信息】和要合并渠道户的【考核信息】分别
                // 根据所有的客户去查信息  唯一客户：（插入互相合并关系）
                mergeCheckBefore(addReqDto, customerCheckPatternList);
                // The order matters. mergeCheckBefore first validates and deletes the merged
                // customers' unrelated pattern rows. mergeCheckBefore_v1 then cleans up relation
                // rows based on the customer's previous pattern type, and it reads the pattern
                // table after those deletions within the same transaction.
                mergeCheckBefore_v1(customerRespDto, customerCheckPatternList, mergeCustomerRespDtoList);


                //6 根据合并生命空间渠道信息，将线上的考核关系进行处理  传入客户列表进行处理

                customerCheckPatternLogicDeleteBatch(customerCheckPatternList);
                // Loads the merged customers' own pattern rows so that their previous patterns are
                // retired before the new merge rows are written.
                CustomerCheckPatternReqDto reqDto2 = new CustomerCheckPatternReqDto();
                reqDto2.setCustomerCodes(mergeCustomerRespDtoList.stream().map(CustomerRespDto::getCode).collect(Collectors.toList()));
                //todo   业务逻辑没有处理代表本初就是合理处理的
                List<CustomerCheckPatternEo> list = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto2);
                if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(list)) {
                    //避免重复删除 【合并考核】
                    List<CustomerCheckPatternEo> eoList = list.stream().filter(a -> !CheckPatternTypeEnum.MERGE_CHECK.getType().equals(a.getPatternType())).collect(Collectors.toList());
                    customerCheckPatternLogicDeleteBatch(eoList);
                }


                // Builds one row per merged customer. The main customer fills the owner fields and
                // the merged customer fills the merge fields, so merging A with B and C inserts
                // (A,B) and (A,C).
                List<CustomerCheckPatternEo> addCustomerCheckPatterns = mergeCustomerRespDtoList.stream().map(c -> {
                    CustomerCheckPatternEo customerCheckPatternEo = new CustomerCheckPatternEo();
                    customerCheckPatternEo.setPatternType(reqCheckPatternTypeEnum.getType());
                    customerCheckPatternEo.setCustomerCode(customerRespDto.getCode());
                    customerCheckPatternEo.setCustomerName(customerRespDto.getName());
                    customerCheckPatternEo.setOrgId(customerRespDto.getOrgInfoId());
                    customerCheckPatternEo.setMergeCustomerCode(c.getCode());
                    customerCheckPatternEo.setMergeCustomerName(c.getName());
                    customerCheckPatternEo.setMergeOrgId(c.getOrgInfoId());
                    return customerCheckPatternEo;
                }).collect(Collectors.toList());

                // A batch insert that reports zero rows fails the assertion and rolls the merge
                // back.
                int results = customerCheckPatternDas.insertBatch(addCustomerCheckPatterns);
                AssertUtil.isTrue(results > 0, "新增考核规则失败！");
                break;
            // Only reached for an enum constant with no case here that still passed the channel
            // check above.
            default:
                throw new BizException("0001", "不存在当前操作类型");
        }
        //作废老的关联关系
        deleteCheckRelationsByNotPatternType(customerCheckPatternList);
    }

    /**
     * 删除不是考核方式下的老关系
     *
     * @param customerCheckPatternList 当前客户下的考核列表
     */
    private void deleteCheckRelationsByNotPatternType(List<CustomerCheckPatternEo> customerCheckPatternList) {
        //合并集合客户编码
        Set<String> collectCustomerCodeSets = new HashSet<>(16);

        //使用老的考核信息 找到一共合并了几个渠道
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckPatternList)) {
            // Both sides of every old row are collected, so for a previous merge (A,B) both A and
            // B are checked. The Set removes duplicates such as A appearing on several rows.
            collectCustomerCodeSets.addAll(customerCheckPatternList.stream().map(CustomerCheckPatternEo::getCustomerCode).collect(Collectors.toList()));
            collectCustomerCodeSets.addAll(customerCheckPatternList.stream().map(CustomerCheckPatternEo::getMergeCustomerCode).collect(Collectors.toList()));
        }

        // The set is copied into a list before iteration. Blank or null codes, for example a
        // missing mergeCustomerCode on a non-merge row, are filtered out below.
        List<String> customerCodeList = new ArrayList<>(collectCustomerCodeSets);

        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCodeList)) {
            // For each code the customer is looked up again because its orgInfoId is the key for
            // the relation query. A code that no longer resolves to a customer fails the assertion
            // and rolls back the whole add.
            customerCodeList.stream().filter(org.apache.commons.lang3.StringUtils::isNotBlank).forEach(c -> {

                //2 查询客户信息
                List<CustomerRespDto> customerRespDtos = customerQueryService.queryCustomerListByCodes(Lists.newArrayList(c));
                AssertUtil.isTrue(!CollectionUtils.isEmpty(customerRespDtos), "客户信息不存在！");
                CustomerRespDto customer = customerRespDtos.stream().findFirst().get();

                // 查询这些渠道内的客户也进行关联【线下-独立考核】表重新置为关闭
                CustomerCheckPatternReqDto reqDto3 = new CustomerCheckPatternReqDto();
                reqDto3.setCustomerCodes(Lists.newArrayList(c));
                // This runs after the switch has already written the new pattern rows. A customer
                // is only treated as orphaned when this query returns nothing for its code.
                List<CustomerCheckPatternEo> patternEoList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto3);

                // Only customers with no remaining pattern rows lose their relations; customers
                // still covered by some pattern keep them untouched.
                if (CollectionUtils.isEmpty(patternEoList)) {
                    //当渠道进行切换后将原绑定关系 的信息进行置空
                    CustomerCheckRelationReqDto relationReqDto = new CustomerCheckRelationReqDto();
                    relationReqDto.setOrgId(customer.getOrgInfoId());
                    // No status filter is set, so every relation of the org is returned. Rows that
                    // are already disabled are skipped inside updateDIsabelStatus.
                    List<CustomerCheckRelationRespDto> checkRelationList = customerCheckRelationService.queryByStoreIds(relationReqDto);
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(checkRelationList)) {
                        checkRelationList.forEach(d -> {
                            updateDIsabelStatus(d);
                        });
                    }
                }
            });
        }
    }


    /**
     * 更新状态
     *
     * @param d
     */
    private void updateDIsabelStatus(CustomerCheckRelationRespDto d) {
        // A relation that is already DISABLE is left as is, which makes repeated calls on the same
        // relation write nothing.
        if (!d.getStatus().equals(CustomerCheckStatusEnum.DISABLE.getStatus())) {
            CustomerCheckRelationEo updateEo = new CustomerCheckRelationEo();
            // The whole response object is copied onto the entity, so the update targets the same
            // row and carries its other fields. Only the status and the source operate type are
            // changed.
            DtoHelper.dto2Eo(d, updateEo);
            updateEo.setStatus(CustomerCheckStatusEnum.DISABLE.getStatus());
            updateEo.setSourceOperateType(CustomerCheckRelationSourceOperateTypeEnum.MODIFY_CHECK_PATTERN.getType());
            int result = customerCheckRelationDas.update(updateEo);
            // A zero update count throws, which rolls back the surrounding add transaction.
            AssertUtil.isTrue(result > 0, "考核关系变更失败！");
        }
    }


    // 使用旧的渠道关系 + 现在的渠道关系 去找所有涉及的门店所有的关系 然后进行去重 原本的【线下-独立考核】表置为关闭
    private void mergeCheckBefore_v1(CustomerRespDto customerRespDto, List<CustomerCheckPatternEo> customerCheckPatternList, List<CustomerRespDto> mergeCustomerRespDtoList) {
        // Nothing is done for a customer with no previous pattern rows. Otherwise the first old
        // row's type is taken as the customer's previous pattern type.
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckPatternList)) {

            CheckPatternTypeEnum currCheckPatternTypeEnum = CheckPatternTypeEnum.enumOfType(customerCheckPatternList.stream().findFirst().get().getPatternType());
            AssertUtil.notNull(currCheckPatternTypeEnum, "当前经销商的考核方式不存在！");
            switch (currCheckPatternTypeEnum) {
                //1.由独立考核到合并考核 【肯定是合并服务商】
                //由独立考核转为合并考核  只有在【线下-独立考核】表对之前的【独立考核】门店关系进行备份置为关闭
                case SEPARATE_CHECK:

                    //使用老的考核 新的考核 去找所有涉及的所有门店
                    //获取客户 el[2W]
                    List<Long> currCustomerOrgIdList = new ArrayList<>();
                    // Starts with the main customer's BOUND relations, found through its
                    // orgInfoId.
                    currCustomerOrgIdList.add(customerRespDto.getOrgInfoId());
                    CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
                    customerCheckRelationReqDto.setOrgIds(currCustomerOrgIdList);
                    customerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
                    List<CustomerCheckRelationRespDto> currList = customerCheckRelationService.queryByStoreIds(customerCheckRelationReqDto);

                    //最后集合
                    List<CustomerCheckRelationRespDto> needHandlerList = new ArrayList<>();
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(currList)) {
                        needHandlerList.addAll(currList);
                    }


                    //2.将被合并的纳入进来 可能存在多个渠道，找到其所有的门店信息
                    List<Long> mergerCustomerOrgIdList = mergeCustomerRespDtoList.stream().map(CustomerRespDto::getOrgInfoId).collect(Collectors.toList());
                    CustomerCheckRelationReqDto mergerCheckRelationReqDto = new CustomerCheckRelationReqDto();
                    mergerCheckRelationReqDto.setOrgIds(mergerCustomerOrgIdList);
                    mergerCheckRelationReqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());

                    List<CustomerCheckRelationRespDto> mergerList = customerCheckRelationService.queryByStoreIds(mergerCheckRelationReqDto);
                    //最终集合
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(mergerList)) {
                        needHandlerList.addAll(mergerList);
                    }


                    //在进行门店编码去重
                    List<CustomerCheckRelationRespDto> storeIdsRespList = new ArrayList<>();

                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(needHandlerList)) {


                        //找到门店编码出现重复的 将旧的置为关闭 因为生命空间以前的逻辑不做处理
                        Map<String, List<CustomerCheckRelationRespDto>> map = needHandlerList.stream().collect(Collectors.groupingBy(CustomerCheckRelationRespDto::getStoreId));
                        map.forEach((storeId, list) -> {
                            if (list.size() > 1) {
                                list.forEach(c -> {
                                    if (BizChannelEnum.LIFE_SPACE.getChannelCode().equals(String.valueOf(c.getBizType()))) {
                                        updateDIsabelStatus(c);
                                    }
                                });
                            }
                        });


                        //获取所有的门店编码
                        Set<String> storeIdSets = new HashSet<>(16);
                        // The distinct store ids are reloaded with BOUND status regardless of org.
                        // This also picks up bindings of the same stores to orgs outside this
                        // merge.
                        storeIdSets.addAll(needHandlerList.stream().map(CustomerCheckRelationRespDto::getStoreId).collect(Collectors.toList()));
                        List<String> storeIds = new ArrayList<>(storeIdSets);

                        CustomerCheckRelationReqDto reqDto = new CustomerCheckRelationReqDto();
                        reqDto.setStatus(CustomerCheckStatusEnum.BOUND.getStatus());
                        reqDto.setStoreIds(storeIds);
                        storeIdsRespList.addAll(customerCheckRelationService.queryByStoreIds(reqDto));
                    }


                    //进行去重 将最终确定的删除考核关系删除(服表)
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(storeIdsRespList)) {
                        //将所有的门店都进行按照门店编码去重
                        List<Long> orgIds = needHandlerList.stream().map(CustomerCheckRelationRespDto::getOrgId).collect(Collectors.toList());
                        // BY_HEALTH relations are left out before grouping, so they are never
                        // counted toward a duplicate and never disabled here.
                        Map<String, List<CustomerCheckRelationRespDto>> map = storeIdsRespList.stream()
                                .filter(a->!BizChannelEnum.BY_HEALTH.getChannelCode().equals(a.getBizType().toString()))
                                .collect(Collectors.groupingBy(CustomerCheckRelationRespDto::getStoreId));
                        if (map.entrySet().size() > 0) {

                            map.forEach((storeId, list) -> {
                                // Only a store still bound more than once is touched. Within it,
                                // relations belonging to the merging orgs are disabled while
                                // bindings to other orgs are kept. For example, store S bound to A
                                // and to an outside org X disables only A's relation.
                                if (list.size() > 1) {
                                    list.stream().filter(a -> orgIds.contains(a.getOrgId())).forEach(c -> {
                                        updateDIsabelStatus(c);
                                        log.warn("合并考核==>删除合并关系内的门店考核关系:" + JSON.toJSONString(c));
                                    });
                                }
                            });
                        }
                    }
                    break;
                //2.由合并考核到合并考核 【要去参考备份数据】
                case MERGE_CHECK:

                    //获取最开始合并考核的时候会进行【备份】 线上-合并考核
                    //将最开始合并渠道同时进行对【线下-独立考核】进行维护
                    //原来独立考核进行对比
                    CustomerCheckPatternReqDto reqDto2 = new CustomerCheckPatternReqDto();
                    // Previous type MERGE_CHECK: the merged customers' pattern rows are read, and
                    // those of SEPARATE_CHECK type supply the orgs whose relations are removed.
                    reqDto2.setCustomerCodes(mergeCustomerRespDtoList.stream().map(CustomerRespDto::getCode).collect(Collectors.toList()));
                    List<CustomerCheckPatternEo> patternList = customerCheckPatternDas.selectCustomerCheckPatternByCode(reqDto2);
                    List<CustomerCheckPatternEo> separateCheckTypeList = new ArrayList<>();
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(patternList)) {
                        separateCheckTypeList = patternList.stream().filter(p -> CheckPatternTypeEnum.SEPARATE_CHECK.getType().equals(p.getPatternType())).collect(Collectors.toList());
                    }


                    List<Long> separateOrgIds = new ArrayList<>();
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(separateCheckTypeList)) {
                        separateOrgIds = separateCheckTypeList.stream().map(CustomerCheckPatternEo::getOrgId).collect(Collectors.toList());
                    }

                    List<CustomerCheckRelationRespDto> separateRelationRespDtoList = new ArrayList<>();
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(separateOrgIds)) {
                        CustomerCheckRelationReqDto relationReqDto = new CustomerCheckRelationReqDto();
                        relationReqDto.setOrgIds(separateOrgIds);
                        // No status filter is set, so every relation of those orgs is returned
                        // regardless of status.
                        separateRelationRespDtoList = customerCheckRelationService.queryByStoreIds(relationReqDto);
                    }

                    //直接将绑定关系置为无效 取消绑定
                    if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(separateRelationRespDtoList)) {
                        separateRelationRespDtoList.forEach(c -> {
                            // Unlike the disable path, these relations are logically deleted
                            // outright by id.
                            customerCheckRelationDas.logicDeleteById(c.getId());
                        });
                    }
                    break;
                default:
                    // Any other previous type, such as ALONE_CHECK, needs no relation cleanup
                    // before a merge.
                    break;
            }
        }
    }

    /**
     * Checks that the customers to be merged are free to join, then retires their existing pattern
     * rows. The old set holds every code on the main customer's previous rows, as owner or merged
     * side, and rows touching any of those codes are treated as part of the customer's own setup
     * and skipped.
     */
    private void mergeCheckBefore(CustomerCheckPatternReqDto addReqDto, List<CustomerCheckPatternEo> customerCheckPatternList) {

        //获取当前客户已经关联的考核信息内的客户信息
        Set<String> collectCustomerCodeSets = new HashSet<>(16);
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckPatternList)) {
            collectCustomerCodeSets.addAll(customerCheckPatternList.stream().map(CustomerCheckPatternEo::getCustomerCode).collect(Collectors.toList()));
            collectCustomerCodeSets.addAll(customerCheckPatternList.stream().map(CustomerCheckPatternEo::getMergeCustomerCode).collect(Collectors.toList()));
        }

        // An empty merge list is rejected here, before any deletion in this helper.
        AssertUtil.isTrue(org.apache.commons.collections4.CollectionUtils.isNotEmpty(addReqDto.getMergeCustomerCodes()), "新增[合并考核]关系,指定经销商列表为空,请检查!");

        //先找到本次参与【合并考核】的经销商数据信息
        List<CustomerCheckPatternEo> customerCheckPatternLists = new ArrayList<>();
        CustomerCheckPatternReqDto checkPatternReqDto = new CustomerCheckPatternReqDto();
        checkPatternReqDto.setCustomerCodes(addReqDto.getMergeCustomerCodes());
        List<CustomerCheckPatternEo> mergeCustomerCodesPatternList = customerCheckPatternDas.selectCustomerCheckPatternByCode(checkPatternReqDto);
        //找出当前关联经销商信息排除掉当前我操作的经销商信息外的所有数据
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(mergeCustomerCodesPatternList)) {
            // A row is kept only when neither its owner nor its merged code belongs to the main
            // customer's previous rows. For example, if A previously merged B, a row (B,A) is
            // skipped while C's separate row is kept.
            customerCheckPatternLists = mergeCustomerCodesPatternList.stream()
                    .filter(a -> !collectCustomerCodeSets.contains(a.getCustomerCode())
                            && !collectCustomerCodeSets.contains(a.getMergeCustomerCode())).collect(Collectors.toList());
        }

        // 如果数据存在且已经有【合并考核】关系,不运行新增
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckPatternLists)) {

            List<CustomerCheckPatternEo> mergeCheckPatternEoList = customerCheckPatternLists.stream().filter(a -> CheckPatternTypeEnum.MERGE_CHECK.getType().equals(a.getPatternType()))
                    .collect(Collectors.toList());

            // If any kept row is already a merge, one of the selected customers belongs to another
            // merge group. The call fails and the transaction rolls everything back.
            AssertUtil.isTrue(org.apache.commons.collections4.CollectionUtils.isEmpty(mergeCheckPatternEoList), "当前选中关联经销商已存在合并考核关系,请检查");
            //合并考核进行逻辑删除  备份数据 防止经销商进行切换
            customerCheckPatternLists.forEach(c -> {
                // Non-merge rows of the selected customers are logically deleted and not
                // physically removed.
                customerCheckPatternDas.logicDeleteById(c.getId());
            });
        }
    }


    //对传入的数据进行逻辑删除

    private void customerCheckPatternLogicDeleteBatch(List<CustomerCheckPatternEo> customerCheckPatternList) {
        // A null or empty list is a no-op. Otherwise every row is logically deleted by its id, one
        // call per row.
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerCheckPatternList)) {
            customerCheckPatternList.forEach(c -> {
                customerCheckPatternDas.logicDeleteById(c.getId());
            });
        }
    }


    /**
     * Returns at once when the customer has no pattern rows. The first row's type stands for the
     * customer's current pattern type.
     */
    private void extracted(CheckPatternTypeEnum reqCheckPatternTypeEnum, List<CustomerRespDto> mergeCustomerRespDtoList, List<CustomerCheckPatternEo> customerCheckPatterns) {
        //==== 对【线下】进行【独立考核】信息的取消
        if (CollectionUtils.isEmpty(customerCheckPatterns)) {
            return;
        }

        //1.获取当前考核关系信息
        CustomerCheckPatternEo customerCheckPattern = customerCheckPatterns.stream().findFirst().get();
        CheckPatternTypeEnum checkPatternTypeEnum = CheckPatternTypeEnum.enumOfType(customerCheckPattern.getPatternType());
        AssertUtil.notNull(checkPatternTypeEnum, "当前考核方式不存在！");


        // Acts only on a switch from SEPARATE_CHECK to MERGE_CHECK.
        if (checkPatternTypeEnum.equals(CheckPatternTypeEnum.SEPARATE_CHECK) && reqCheckPatternTypeEnum.equals(CheckPatternTypeEnum.MERGE_CHECK)) {
            // Merged customers are grouped by channel, and only the LIFE_SPACE group's orgs are
            // used. With no LIFE_SPACE customers, getOrDefault gives an empty list and so an empty
            // orgId filter.
            Map<BizChannelEnum, List<CustomerRespDto>> customerGroupByChannel = mergeCustomerRespDtoList.stream().collect(Collectors.groupingBy(key -> storeAndSalesmanHelper.calculateBizChannel(key.getThirdPartyId())));
            List<CustomerRespDto> orDefault = customerGroupByChannel.getOrDefault(BizChannelEnum.LIFE_SPACE, Lists.newArrayList());
            List<Long> orgIds = orDefault.stream().map(CustomerRespDto::getOrgInfoId).collect(Collectors.toList());
            CustomerCheckRelationReqDto customerCheckRelationReqDto = new CustomerCheckRelationReqDto();
            customerCheckRelationReqDto.setOrgIds(orgIds);
            List<CustomerCheckRelationRespDto> customerCheckRelationRespDtos = customerCheckRelationService.queryByStoreIds(customerCheckRelationReqDto);
            //逻辑删除已经绑定好的门店
            if (!CollectionUtils.isEmpty(customerCheckRelationRespDtos)) {
                customerCheckRelationRespDtos.forEach(c -> {
                    customerCheckPatternDas.logicDeleteById(c.getId());
                });
            }
        }
    }

    @Override
    public void modifyCustomerCheckPattern(CustomerCheckPatternReqDto modifyReqDto) {
        // The request is copied onto a fresh entity and passed to updateSelective; which row is
        // matched and which fields are written is decided by that DAS method.
        CustomerCheckPatternEo customerCheckPatternEo = new CustomerCheckPatternEo();
        DtoHelper.dto2Eo(modifyReqDto, customerCheckPatternEo);
        customerCheckPatternDas.updateSelective(customerCheckPatternEo);
    }

    /**
     * The ids come as a comma-separated string. For example, "3,7" logically deletes rows 3 and 7.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerCheckPattern(String ids, Long instanceId) {
        //删除客户关系
        final String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            // Entries are not trimmed, so a value such as "3, 7" makes Long.valueOf throw
            // NumberFormatException, and the transaction restores any row already deleted in the
            // loop.
            customerCheckPatternDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public CustomerCheckPatternRespDto queryById(Long id) {
        // Looks up the entity by primary key and copies its fields onto a new response object.
        CustomerCheckPatternEo customerCheckPatternEo = customerCheckPatternDas.selectByPrimaryKey(id);
        CustomerCheckPatternRespDto customerCheckPatternRespDto = new CustomerCheckPatternRespDto();
        DtoHelper.eo2Dto(customerCheckPatternEo, customerCheckPatternRespDto);
        return customerCheckPatternRespDto;
    }

    @Override
    public PageInfo<CustomerCheckPatternRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter is a JSON form of the request DTO. Its fields are copied onto an entity that
        // serves as the match criteria for selectPage.
        CustomerCheckPatternReqDto customerCheckPatternReqDto = JSON.parseObject(filter, CustomerCheckPatternReqDto.class);
        CustomerCheckPatternEo customerCheckPatternEo = new CustomerCheckPatternEo();
        DtoHelper.dto2Eo(customerCheckPatternReqDto, customerCheckPatternEo);
        PageInfo<CustomerCheckPatternEo> eoPageInfo = customerCheckPatternDas.selectPage(customerCheckPatternEo, pageNum, pageSize);
        PageInfo<CustomerCheckPatternRespDto> dtoPageInfo = new PageInfo<>();
        // Paging metadata is copied across, but list and navigatepageNums are excluded. The entity
        // list is converted element by element just below and set on the result separately.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<CustomerCheckPatternRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerCheckPatternRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public List<CustomerCheckPatternRespDto> selectCustomerCheckPatternByCode(CustomerCheckPatternReqDto customerCheckPatternReqDto) {

        // Delegates to the same DAS query used throughout this class and converts each entity into
        // a response DTO.
        List<CustomerCheckPatternEo> customerCheckPatternEos = customerCheckPatternDas.selectCustomerCheckPatternByCode(customerCheckPatternReqDto);
        List<CustomerCheckPatternRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(customerCheckPatternEos, dtoList, CustomerCheckPatternRespDto.class);
        return dtoList;
    }

}
