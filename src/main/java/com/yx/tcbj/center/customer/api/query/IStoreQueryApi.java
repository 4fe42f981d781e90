/*
 * Declares read-only pharmacy store lookups under /v1/store. Every endpoint returns StoreRespDto
 * data in RestResponse except queryStoreType, which returns plain strings. Stores are found by
 * name, by one or many social credit numbers, by parent credit number, by a company name and
 * credit code pair, or through a StoreQueryReqDto filter. The two paged variants return PageInfo.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 药店查询服务
 */
@RequestMapping("/v1/store")
@ResponseBody
public interface IStoreQueryApi {

    /**
     * storeName is required here, unlike the paged variant, where it is optional and paging
     * defaults to 1 and 10.
     */
    @GetMapping("/queryByStoreName")
    RestResponse<List<StoreRespDto>> queryByStoreName(@RequestParam("storeName") String storeName);

    @GetMapping("/queryPageByStoreName")
    RestResponse<PageInfo<StoreRespDto>> queryPageByStoreName(@RequestParam(value = "storeName", required = false) String storeName,
                                                              @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                              @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    @PostMapping("/queryStoreCheck")
    RestResponse<List<StoreRespDto>> queryStoreCheck(@RequestBody CompanyCheckReqDto reqDto);

    @PostMapping("/querySocialCreditNums")
    RestResponse<List<StoreRespDto>> querySocialCreditNums(@RequestBody List<String> socialCreditNums);

    /**
     * Takes no parameters and returns store type strings.
     */
    @GetMapping("/queryStoreType")
    RestResponse<List<String>> queryStoreType();

    @PostMapping("/queryPage")
    RestResponse<PageInfo<StoreRespDto>> queryPage(@RequestBody StoreQueryReqDto reqDto);

    /**
     * This and the next credit-number lookup take the same parameter and return one StoreRespDto;
     * the interface tells them apart only by path.
     */
    @GetMapping("/queryStoreRespDtoByCreditNum")
    RestResponse<StoreRespDto> queryStoreRespDtoByCreditNum(@RequestParam("creditNum") String creditNum);

    @GetMapping("/queryStoreRespDtoExtByCreditNum")
    RestResponse<StoreRespDto> queryStoreRespDtoExtByCreditNum(@RequestParam("creditNum") String creditNum);

    @GetMapping("/queryStoreByParentSocialCreditNum")
    RestResponse<List<StoreRespDto>> queryStoreByParentSocialCreditNum(@RequestParam("parentSocialCreditNum") String parentSocialCreditNum);

    /**
     * Uses the same filter body as queryPage but returns an unpaged list.
     */
    @PostMapping("/queryCreditAndNameInDisable")
    RestResponse<List<StoreRespDto>> queryCreditAndNameInDisable(@RequestBody StoreQueryReqDto reqDto);
}
