/*
 * Declares the write side of the /v1/customerExtThree routes. They create and update a customer
 * from a CustomerReqExtDto, change a customer's status by id, and batch-set the whole-purchase
 * flag. They also parse an uploaded customer spreadsheet and compute a name similarity rate. The
 * customer query interface is mapped under the same base path, so a route path added here must not
 * repeat one declared there.
 */
package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.yx.tcbj.center.customer.api.dto.request.ComputeCustomerNameRateReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerBatchUpReqDto;
import com.yx.tcbj.center.customer.api.dto.response.ImportParseCustomerRespDto;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

import java.util.List;

/**
 * 客户维护服务（扩展）
 */
@RequestMapping("/v1/customerExtThree")
@ResponseBody
public interface ICustomerExtThreeApi {

    @PutMapping("")
    RestResponse<Void> update(@RequestBody CustomerReqExtDto reqDto);

    @PostMapping("/updateCustomerStatus")
    RestResponse<Void> updateCustomerStatus(@RequestParam("id") Long id, @RequestParam("statusId") Long statusId);

    @PostMapping("")
    RestResponse<CustomerAddResultDto> add(@RequestBody CustomerReqExtDto reqDto);

    /** 解析客户导入文件(.xlsx)：可导入的行与不可导入的行（附原因） */
    @PostMapping("/parseExcelCustomer")
    RestResponse<ImportParseCustomerRespDto> parseExcelCustomer(@RequestParam("file") MultipartFile file,
                                                                @RequestParam(value = "customerCodes", required = false) String customerCodes,
                                                                @RequestParam(value = "organizationId", required = false) String organizationId);

    /** 批量修改客户是否整件采购，返回不存在的客户编码 */
    @PostMapping("/batchUpCusIfWholePurchase")
    RestResponse<List<String>> batchUpCusIfWholePurchase(@RequestBody CustomerBatchUpReqDto reqDto);

    /**
     * Takes the same request type as add on the base path, but the response carries a Long instead
     * of a CustomerAddResultDto.
     */
    @PostMapping("/addCustomerExtThree")
    RestResponse<Long> addCustomerExtThree(@RequestBody CustomerReqExtDto reqDto);

    /** 按客户编码修改客户 */
    @PostMapping("/updateCustomerByDto")
    RestResponse<Void> updateCustomerByDto(@RequestBody CustomerReqExtDto reqDto);

    /**
     * Returns no payload; the body names one customer by code and the store name to compare it
     * with.
     */
    @PostMapping("/computeCustomerNameRate")
    RestResponse<Void> computeCustomerNameRate(@RequestBody ComputeCustomerNameRateReqDto reqDto);
}
