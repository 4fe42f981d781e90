/*
 * Manages store-to-seller relation rows through StoreSellerDas, with plain create, update, delete,
 * lookup and paged queries that copy DTO fields to and from StoreSellerEo. batchUpdateStoreSeller
 * is the main flow. It resolves the current user's organization and then the seller for that
 * organization through two remote query APIs. It loads the existing rows for the requested stores
 * under that seller and edits matching rows or builds new ones. It records a history row when a
 * store's parent distribution code changes. When a distributor is being assigned,
 * verifyStoreCreditNum first checks that distributor's credit code against the stores' own and
 * parent social credit numbers.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreCategoryCodeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.UpdateStoreSellerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreCategoryCodeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerService;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerHistoryDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerHistoryEo;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StoreSellerServiceImpl implements IStoreSellerService {
    private static final Logger logger = LoggerFactory.getLogger(StoreSellerServiceImpl.class);
    @Resource
    private StoreSellerDas storeSellerDas;
    @Resource
    private StoreSellerHistoryDas storeSellerHistoryDas;
    @Resource
    private StoreDas storeDas;
    @Resource
    private ICustomerExtQueryApi customerExtQueryApi;
    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;
    @Resource
    private IContext context;

    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;

    @Override
    public Long addStoreSeller(StoreSellerReqDto addReqDto) {
        StoreSellerEo storeSellerEo = new StoreSellerEo();
        DtoHelper.dto2Eo(addReqDto, storeSellerEo);
        storeSellerDas.insert(storeSellerEo);
        return storeSellerEo.getId();
    }

    @Override
    public void modifyStoreSeller(StoreSellerReqDto modifyReqDto) {
        StoreSellerEo storeSellerEo = new StoreSellerEo();
        DtoHelper.dto2Eo(modifyReqDto, storeSellerEo);
        // Which row is changed, and which fields are written, is decided by updateSelective from
        // the copied entity.
        storeSellerDas.updateSelective(storeSellerEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeStoreSeller(String ids, Long instanceId) {
        // ids is comma separated, e.g. "3,7" deletes 3 and then 7. Each piece goes through
        // Long.valueOf, so a blank or non-numeric piece throws. Because rollbackFor covers
        // Exception, deletions made earlier in the same call are rolled back.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            storeSellerDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public StoreSellerRespDto queryById(Long id) {
        StoreSellerEo storeSellerEo = storeSellerDas.selectByPrimaryKey(id);
        StoreSellerRespDto storeSellerRespDto = new StoreSellerRespDto();
        DtoHelper.eo2Dto(storeSellerEo, storeSellerRespDto);
        return storeSellerRespDto;
    }

    @Override
    public PageInfo<StoreSellerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // filter is a JSON object that is parsed into the request DTO and then copied into an
        // entity, which serves as the query example.
        StoreSellerReqDto storeSellerReqDto = JSON.parseObject(filter, StoreSellerReqDto.class);
        StoreSellerEo storeSellerEo = new StoreSellerEo();
        DtoHelper.dto2Eo(storeSellerReqDto, storeSellerEo);

        PageInfo<StoreSellerEo> eoPageInfo = storeSellerDas.selectPage(storeSellerEo, pageNum, pageSize);
        PageInfo<StoreSellerRespDto> dtoPageInfo = new PageInfo<>();
        // Paging metadata is copied across. The list is excluded because it holds entities and is
        // converted to DTOs below. navigatepageNums is also excluded, so it is left unset on the
        // result.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<StoreSellerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, StoreSellerRespDto.class);

        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public void batchUpdateStoreSeller(UpdateStoreSellerReqDto reqDto) {
        // The seller is found from the caller rather than from the request. If no seller matches,
        // the method throws before any read or write of relation rows.
        Long orgId = RestResponseHelper.extractData(customerExtQueryApi.queryOrgIdByUserId(context.userId()));
        logger.info("批量修改商家药店关系 当前大B组织id，{}", orgId);
        SellerRespDto sellerRespDto = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByOrganizationId(orgId));
        if (null == sellerRespDto) {
            throw new BizException("-1", "根据大B组织id: " + orgId + "获取商家信息为空");
        }
        // 商家药店关系数据
        StoreSellerEo selectEo = new StoreSellerEo();
        List<SqlFilter> sqlFilters = new ArrayList<>();
        // Only rows for the requested stores that belong to this seller are loaded. Stores without
        // such a row fall into the insert branch below.
        sqlFilters.add(SqlFilter.in("store_id", reqDto.getStoreIds()));
        sqlFilters.add(SqlFilter.eq("seller_id", sellerRespDto.getId()));
        selectEo.setSqlFilters(sqlFilters);
        List<StoreSellerEo> storeSellerEoList = storeSellerDas.select(selectEo);

        // Rows are keyed by storeId, and on duplicate storeIds the first row wins. An empty result
        // gives an empty map, so every store is treated as new.
        Map<String, StoreSellerEo> storeSellerMap = CollectionUtils.isNotEmpty(storeSellerEoList) ? storeSellerEoList.stream().collect(Collectors.toMap(e -> e.getStoreId(), e -> e, (e1, e2) -> e1)) : new HashMap<>();
        // 拼接品牌code
        String brands = null;
        if (CollectionUtils.isNotEmpty(reqDto.getBrandCodes())) {
            // Brand codes are deduplicated and joined with ";", e.g. ["A","B","A"] becomes "A;B".
            // A null or empty list leaves brands null.
            brands = reqDto.getBrandCodes().stream().distinct().collect(Collectors.joining(";"));
        }
        List<StoreSellerEo> addStoreSeller = new ArrayList<>();
        List<StoreSellerEo> updateStoreSeller = new ArrayList<>();

        List<StoreSellerHistoryEo> addStoreSellerHistory = new ArrayList<>();
        StoreSellerEo storeSellerEo = null;
        // 选择分销商时，分销商授信代码校验：只依赖请求，在循环前校验一次
        if (CollectionUtils.isNotEmpty(reqDto.getStoreIds()) && null == reqDto.getIfSupply()
                && ObjectUtils.isNotEmpty(reqDto.getParentDistributionId()) && StringUtils.isNotBlank(reqDto.getParentDistributionCode())) {
            Boolean result = verifyStoreCreditNum(reqDto);
            Assert.isTrue(result,"0001","当前设置门店中存在门店或上级门店与当前分配分销商信用代码一致");
        }
        // storeIds must be non-null here, since it is iterated directly.
        for (String storeId : reqDto.getStoreIds()) {
            if (storeSellerMap.containsKey(storeId)) {
                StoreSellerEo storeSeller = storeSellerMap.get(storeId);
                // 上级分销关系修改，更新变更时间，保存历史数据
                if (null != reqDto.getParentDistributionCode() && (StringUtils.isNoneBlank(reqDto.getParentDistributionCode()) || StringUtils.isNoneBlank(storeSeller.getParentDistributionCode()))
                        && (!Objects.equals(reqDto.getParentDistributionCode(), storeSeller.getParentDistributionCode()))) {
                    storeSeller.setRelationChangeTime(new Date());
                    StoreSellerHistoryEo storeSellerHistoryEo = new StoreSellerHistoryEo();
                    // The copy is taken before the new values are applied below, so history keeps
                    // the old parent code, ifSupply, brand and category together with the new
                    // change time. Its id is cleared so the insert gets a fresh key, and dr is set
                    // to 1.
                    BeanUtil.copyProperties(storeSeller, storeSellerHistoryEo, "id");
                    storeSellerHistoryEo.setDr(1);
                    storeSellerHistoryEo.setId(null);
                    addStoreSellerHistory.add(storeSellerHistoryEo);
                }

                // 是否可以供货
                if (null != reqDto.getIfSupply()) {
                    storeSeller.setIfSupply(reqDto.getIfSupply());
                    // 选择分销商 设置上级分销id和code
                } else if (ObjectUtils.isNotEmpty(reqDto.getParentDistributionId()) && StringUtils.isNotBlank(reqDto.getParentDistributionCode())) {
                    // 分销商授信代码已在循环前校验，上级分销在下方设置
                    // 选择品牌
                } else if (StringUtils.isNotBlank(brands)) {
                    storeSeller.setBrand(brands);
                    // 选择商家药店分类
                } else if (StringUtils.isNotBlank(reqDto.getStoreCategoryCode())) {
                    storeSeller.setStoreCategoryCode(reqDto.getStoreCategoryCode());
                }
                // 上级没有选择上级分销，未维护上级分销为空
                storeSeller.setParentDistributionId(reqDto.getParentDistributionId());
                storeSeller.setParentDistributionCode(reqDto.getParentDistributionCode());

                storeSeller.setUpdateTime(null);
                updateStoreSeller.add(storeSeller);
            } else {
                // New rows start with ifSupply 0 and dr 0, then get at most one field group.
                // Unlike existing rows, category is checked before brand here.
                storeSellerEo = new StoreSellerEo();
                storeSellerEo.setSellerId(sellerRespDto.getId());
                storeSellerEo.setStoreId(storeId);
                storeSellerEo.setIfSupply(0);
                storeSellerEo.setDr(0);
                if (null != reqDto.getIfSupply()) {
                    storeSellerEo.setIfSupply(reqDto.getIfSupply());
                    // 选择分销商 设置上级分销id和code
                } else if (ObjectUtils.isNotEmpty(reqDto.getParentDistributionId()) && StringUtils.isNotBlank(reqDto.getParentDistributionCode())) {
                    storeSellerEo.setParentDistributionId(reqDto.getParentDistributionId());
                    storeSellerEo.setParentDistributionCode(reqDto.getParentDistributionCode());
                    // 选择商家药店分类
                } else if (StringUtils.isNotBlank(reqDto.getStoreCategoryCode())) {
                    storeSellerEo.setStoreCategoryCode(reqDto.getStoreCategoryCode());
                    // 选择品牌
                } else if (StringUtils.isNotBlank(brands)) {
                    storeSellerEo.setBrand(brands);
                }

                addStoreSeller.add(storeSellerEo);
            }
        }

        // Writes run in a fixed order: new rows in one batch, then each edited row one at a time,
        // then history rows.
        if (CollectionUtils.isNotEmpty(addStoreSeller)) {
            logger.info("批量新增商家药店数据，{}", JSONObject.toJSONString(addStoreSeller));
            storeSellerDas.insertBatch(addStoreSeller);
        }
        if (CollectionUtils.isNotEmpty(updateStoreSeller)) {
            logger.info("批量修改商家药店数据，{}", JSONObject.toJSONString(updateStoreSeller));
            for (StoreSellerEo sellerEo : updateStoreSeller) {
                storeSellerDas.updateSelective(sellerEo);
            }
        }
        if (CollectionUtils.isNotEmpty(addStoreSellerHistory)) {
            logger.info("上级分销关系变化-批量新增商家药店历史数据，{}", JSONObject.toJSONString(addStoreSellerHistory));
            storeSellerHistoryDas.insertBatch(addStoreSellerHistory);
        }
    }
//分销商授信代码校验
    private Boolean verifyStoreCreditNum(UpdateStoreSellerReqDto reqDto) {
        // The distributor is looked up by its distribution code. If it is missing or has a blank
        // credit code, the result is false, which the caller turns into the 0001 rejection.
        RestResponse<CustomerRespDto> customerRespDtoRestResponse = customerDistributorsQueryApi.queryCustomerByDistributionCode(reqDto.getParentDistributionCode());
        CustomerRespDto customerRespDto = RestResponseHelper.extractData(customerRespDtoRestResponse);
        logger.info("【报表中心】获取分销商详细信息：{}",JSON.toJSONString(customerRespDto));
        if(ObjectUtils.isEmpty(customerRespDto)||StringUtils.isBlank(customerRespDto.getCreditCode())){
            return false;
        }
        StoreEo storeEo = new StoreEo();
        List<SqlFilter> storeEoSqlFilters = new ArrayList<>();
        storeEoSqlFilters.add(SqlFilter.in("store_id", reqDto.getStoreIds()));
        storeEo.setSqlFilters(storeEoSqlFilters);
        List<StoreEo> storeEos = storeDas.selectList(storeEo);
        // Each store's parent and own social credit numbers are gathered. A match with the
        // distributor's credit code rejects the whole request. For example, code "X" with one
        // store whose parent number is "X" returns false.
        List<String> storeParentCreditNumList = Optional.of(storeEos).orElse(Lists.newArrayList()).stream().map(c -> c.getParentSocialCreditNum()).collect(Collectors.toList());
        List<String> storeCreditNumList = Optional.of(storeEos).orElse(Lists.newArrayList()).stream().map(c -> c.getSocialCreditNum()).collect(Collectors.toList());
        if(storeParentCreditNumList.contains(customerRespDto.getCreditCode())){
            return false;
        }
        if(storeCreditNumList.contains(customerRespDto.getCreditCode())){
            return false;
        }
        return true;
    }

    /**
     * 查询单条
     */
    @Override
    public StoreSellerRespDto selectOne(StoreSellerReqDto storeSellerReqDto) {
        StoreSellerEo reqEo = new StoreSellerEo();
        DtoHelper.dto2Eo(storeSellerReqDto, reqEo);
        // The example entity is built from every field of the request DTO, and selectOne returns a
        // single matching row.
        StoreSellerEo storeSellerEo = storeSellerDas.selectOne(reqEo);
        StoreSellerRespDto storeSellerRespDto = new StoreSellerRespDto();
        CubeBeanUtils.copyProperties(storeSellerRespDto, storeSellerEo);
        return storeSellerRespDto;
    }

    @Override
    public List<StoreCategoryCodeRespDto> queryStoreCategory() {
        // One DTO per enum constant is produced, in declaration order, carrying only code and
        // name.
        StoreCategoryCodeEnum[] values = StoreCategoryCodeEnum.values();
        List<StoreCategoryCodeRespDto> list = new ArrayList<>();
        for (StoreCategoryCodeEnum storeCategory : values) {
            StoreCategoryCodeRespDto respDto = new StoreCategoryCodeRespDto();
            respDto.setCode(storeCategory.getCode());
            respDto.setName(storeCategory.getName());
            list.add(respDto);
        }
        return list;
    }

    @Override
    public List<StoreSellerRespDto> selectList(StoreSellerReqDto storeSellerReqDto) {
        QueryWrapper<StoreSellerEo> wrapper = new QueryWrapper<>();
        // sellerId is the only filter that is honored. When it is null the wrapper has no
        // condition, so every row read by the mapper is returned.
        if (storeSellerReqDto.getSellerId() != null) {
            wrapper.eq("seller_id", storeSellerReqDto.getSellerId());
        }
        List<StoreSellerEo> list = storeSellerDas.getMapper().selectList(wrapper);
        List<StoreSellerRespDto> rList = Lists.newArrayList();
        CubeBeanUtils.copyCollection(rList, list, StoreSellerRespDto.class);
        return rList;
    }

}
