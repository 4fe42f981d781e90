/*
 * Declares store operations: lookups by name, credit number, area, id or parent credit number, and
 * single or batch add and update. It also covers Excel import, bulk delete, area-code filling,
 * sync and seller relations. Most methods take or return StoreReqDto and StoreRespDto. excel
 * returns a RestResponse and addStoreSellerRelateBySaveAfter takes StoreEo entities directly.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface IStoreService {


    List<StoreRespDto> queryByStoreName(String storeName);

    PageInfo<StoreRespDto> queryPageByStoreName(String storeName, Integer pageNum, Integer pageSize);

    List<StoreRespDto> queryStoreCheck(CompanyCheckReqDto companyCheckReqDto);

    /**
     * Batch counterpart of addStore; updateStoreBatch and updateStore form the same pair.
     */
    void addStoreBatch(List<StoreReqDto> storeReqDtos);

    void addStore(StoreReqDto storeReqDto);

    List<StoreRespDto> querySocialCreditNums(List<String> socialCreditNums);

    void updateStoreBatch(List<StoreReqDto> storeReqDtos);

    void updateStore(StoreReqDto storeReqDto);

    List<String> queryStoreType();

    PageInfo<StoreRespDto> queryPage(StoreQueryReqDto reqDto);

    /**
     * Returns a RestResponse, unlike the other service methods; brandMap is passed as a single
     * string.
     */
    RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile multipartFile, String brandMap);

    /**
     * The Boolean ifConfirm argument is passed through as is, with any check on it left to the
     * implementation.
     */
    void deleteAllStore(Boolean ifConfirm);

    /**
     * Takes an explicit credit-number list, whereas fillStoreAreaCodeForNot takes no arguments.
     */
    void fillStoreAreaCode(List<String> creditNumList);
    void fillStoreAreaCodeForNot();

    void syncStore(List<StoreReqDto> storeReqDtos);

    /**
     * Returns plain strings for the given area codes rather than store DTOs.
     */
    List<String> queryByArea(List<String> areaCodes);

    List<StoreRespDto> queryListByIds(List<String> storeIds);

    StoreRespDto queryStoreRespDtoByCreditNum(String creditNum);

    StoreRespDto queryStoreRespDtoExtByCreditNum(String creditNum);

    List<StoreRespDto> queryStoreByParentSocialCreditNum(String parentSocialCreditNum);

    /**
     * Works on StoreEo entities rather than request DTOs, together with one seller code string.
     */
    void addStoreSellerRelateBySaveAfter(List<StoreEo> addEoList, String sellerCode);

    List<StoreRespDto> queryCreditAndNameInDisable(StoreQueryReqDto storeQueryReqDto);
}
