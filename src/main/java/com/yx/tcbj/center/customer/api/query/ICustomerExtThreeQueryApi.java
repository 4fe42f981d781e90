/*
 * Declares the read side of the /v1/customerExtThree routes, next to the write interface on the
 * same base path. Results come either as PageHelper PageInfo pages or as plain lists. Where
 * pageNum and pageSize are declared as request parameters, they default to 1 and 10.
 */
package com.yx.tcbj.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 客户查询服务（扩展）
 */
@RequestMapping("/v1/customerExtThree")
@ResponseBody
public interface ICustomerExtThreeQueryApi {

    /**
     * Takes every filter, including a code list, in the body and declares no separate page
     * parameters.
     */
    @PostMapping("/queryByPageExport")
    RestResponse<PageInfo<CustomerExtRespDto>> queryByPageExport(@RequestBody CustomerSearchExtReqTemporaryDto searchReqDto);

    /**
     * GET variant in which the filters arrive as one optional string parameter instead of a
     * structured body. In Java it overloads the POST queryByPage method below.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<CustomerExtRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                          @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                          @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Returns base CustomerRespDto rows, unlike the GET page, which returns CustomerExtRespDto.
     */
    @PostMapping("/queryByPage")
    RestResponse<PageInfo<CustomerRespDto>> queryByPage(@RequestBody CustomerSearchExtThreeReqDto customerSearchReqDto,
                                                       @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                       @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /** 用户所属客户的组织，可按组织名称过滤 */
    @GetMapping("/queryOrgInfoPageByUserId")
    RestResponse<PageInfo<OrgInfoRespDto>> queryOrgInfoPageByUserId(@RequestParam("userId") Long userId,
                                                                    @RequestParam(value = "orgName", required = false) String orgName,
                                                                    @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                                    @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Unpaged lookup of extended customer rows for a body list of codes.
     */
    @PostMapping("/queryByCodeList")
    RestResponse<List<CustomerExtRespDto>> queryByCodeList(@RequestBody List<String> codeList);
}
