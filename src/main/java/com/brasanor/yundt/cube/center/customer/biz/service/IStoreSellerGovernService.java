/*
 * Declares the store seller govern service: create, modify, remove and paged queries on govern
 * records, Excel import from an uploaded MultipartFile, area allotment, status changes, lookups by
 * store or parent store, and building seller relations.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.BuildStoreSellerRelateReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 销售人员治理的门店表 服务类
 * </p>
 *
 */
public interface IStoreSellerGovernService {

    Long addStoreSellerGovern(StoreSellerGovernReqDto dto);

    void modifyStoreSellerGovern(StoreSellerGovernReqDto dto);

    void removeStoreSellerGovern(String ids, Long instanceId);

    StoreSellerGovernRespDto queryById(Long id);

    PageInfo<StoreSellerGovernRespDto> queryByPage(String sqlFilter, Integer pageNum, Integer pageSize);

    /**
     * excel and excelExt both read a MultipartFile and wrap a StoreSellerGovernExcelRespDto in a
     * RestResponse, while the other methods here return DTOs, ids or PageInfo directly.
     */
    RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile multipartFile);

    RestResponse<StoreSellerGovernExcelRespDto> excelExt(MultipartFile multipartFile);

    /**
     * Unlike queryByPage, takes a typed StoreSellerGovernQueryReqDto instead of a raw SQL filter;
     * queryExcel takes the same DTO and returns an unpaged List.
     */
    PageInfo<StoreSellerGovernRespDto> queryPage(StoreSellerGovernQueryReqDto queryReqDto);

    Long allotStoreGovernArea(StoreGovernAllotReqDto allotReqDto);

    /**
     * Needs a roleId alongside the id, unlike queryById.
     */
    StoreSellerGovernRespDto queryStoreSellerGovernByID(Long id ,Long roleId);

    List<StoreSellerGovernRespDto> queryExcel(StoreSellerGovernQueryReqDto queryReqDto);

    void deleteStoreSellerGovern(Long id);

    List<StoreSellerGovernRespDto> queryByStore(StoreReqDto storeReqDto);

    /**
     * Takes the new status as a GovernStatusEnum for the given seller and org pair.
     */
    void changeStoreSellerGovernStatus(Long sellerId, Long orgId, GovernStatusEnum statusEnum);

    List<StoreSellerGovernRespDto> queryByParentStoreId(String parentStoreId);

    void buildStoreSellerRelate(BuildStoreSellerRelateReqDto reqDto);

    Integer updateByOrganizationId(StoreSellerGovernReqDto dto);
}
