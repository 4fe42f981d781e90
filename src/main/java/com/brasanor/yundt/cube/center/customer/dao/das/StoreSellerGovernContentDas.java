/*
 * Turns store seller govern content rows into store pages and area lists. The private contents
 * helper selects content rows by assignment id, organization id and govern type, and both public
 * query methods build on it. querySellerGovernStore takes non-area contents as store ids, expands
 * area contents into the store ids inside those areas through StoreDas, and pages the combined
 * distinct ids through StoreDas. querySellerGovernArea resolves area contents to area rows through
 * StoreAreaDas. Entities are converted to response DTOs with DtoHelper before they are returned.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.eo.SqlFilter;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernContentRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreSellerGovernContentMapper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.springframework.stereotype.Repository;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Repository
public class StoreSellerGovernContentDas extends AbstractBaseDas<StoreSellerGovernContentEo, StoreSellerGovernContentMapper> {

    /**
     * Used to expand area codes into store ids and to page the resulting stores.
     */
    @Resource
    private StoreDas storeDas;

    /**
     * Used to turn area codes into area rows.
     */
    @Resource
    private StoreAreaDas storeAreaDas;

    /** 商家管辖分配下的全部管辖内容 */
    public List<StoreSellerGovernContentRespDto> queryGovernContentList(Long sellerId) {
        List<StoreSellerGovernContentRespDto> list = new ArrayList<>();
        // The mapper joins through cs_store_seller_govern, so sellerId here is the seller's id,
        // not a content row's storeSellerId.
        DtoHelper.eoList2DtoList(mapper.queryGovernContentList(sellerId), list, StoreSellerGovernContentRespDto.class);
        return list;
    }

    /**
     * 管辖分配(storeSellerId)或组织(orgId)某管辖类型(为空时全部类型)下的药店分页：区域类型为区域内的药店，其余类型为内容所指药店
     */
    public PageInfo<StoreRespDto> querySellerGovernStore(Long storeSellerId, Long orgId, String governType, Integer pageNum, Integer pageSize) {
        List<StoreSellerGovernContentEo> contents = contents(storeSellerId, orgId, governType);
        // Every content whose type is not AREA counts as a store id. For example, with a non-area
        // content S1 and an area content A1, S1 is kept here and A1 goes to the area lookup below.
        List<String> storeIds = contents.stream().filter(c -> !GovernTypeEnum.AREA.getCode().equals(c.getGovernType()))
                .map(StoreSellerGovernContentEo::getGovernContent).collect(Collectors.toList());
        // Area codes are expanded into the ids of stores within that area or up to two levels
        // below it. StoreDas returns an empty list without querying when there are no area
        // contents.
        storeIds.addAll(storeDas.queryStoreIdByArea(contents.stream().filter(c -> GovernTypeEnum.AREA.getCode().equals(c.getGovernType()))
                .map(StoreSellerGovernContentEo::getGovernContent).collect(Collectors.toList())));
        StoreEo params = new StoreEo();
        // Duplicates are removed because a store can be named directly and also sit inside a
        // governed area, or fall under two governed areas.
        params.setSqlFilters(Lists.newArrayList(SqlFilter.in("store_id", storeIds.stream().distinct().collect(Collectors.toList()))));
        // A fixed sort on store_id keeps page boundaries consistent from one call to the next.
        params.setOrderBy("store_id");
        PageInfo<StoreEo> eoPage = storeDas.selectPage(params, pageNum, pageSize);
        PageInfo<StoreRespDto> page = new PageInfo<>();
        // Passes list and navigatepageNums as names to leave out. The list is then filled with
        // converted DTOs just below.
        CubeBeanUtils.copyProperties(page, eoPage, "list", "navigatepageNums");
        List<StoreRespDto> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPage.getList(), list, StoreRespDto.class);
        page.setList(list);
        return page;
    }

    /** 管辖分配(storeSellerId)或组织(orgId)管辖的区域 */
    public List<StoreAreaRespDto> querySellerGovernArea(Long storeSellerId, Long orgId) {
        // Reads only AREA contents. distinct drops codes that several content rows share.
        List<String> codes = contents(storeSellerId, orgId, GovernTypeEnum.AREA.getCode()).stream()
                .map(StoreSellerGovernContentEo::getGovernContent).distinct().collect(Collectors.toList());
        StoreAreaEo params = new StoreAreaEo();
        // Matches area rows by their own code, so it returns the areas themselves, not the stores
        // inside them.
        params.setSqlFilters(Lists.newArrayList(SqlFilter.in("code", codes)));
        List<StoreAreaRespDto> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(storeAreaDas.select(params), list, StoreAreaRespDto.class);
        return list;
    }

    /**
     * Shared by both public methods. Each argument becomes a field on the condition entity that is
     * passed to the inherited select.
     */
    private List<StoreSellerGovernContentEo> contents(Long storeSellerId, Long orgId, String governType) {
        StoreSellerGovernContentEo params = new StoreSellerGovernContentEo();
        params.setStoreSellerId(storeSellerId);
        params.setOrganizationId(orgId);
        params.setGovernType(governType);
        return select(params);
    }
}
