/*
 * Exposes customer create, update, status change, Excel import parsing and batch flag updates
 * under an explicit bean name. Every method forwards its arguments unchanged to the third
 * extension service. Calls that yield data wrap the service result as the response payload, and
 * the others return the shared empty response. No method here checks or converts its input.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.yx.tcbj.center.customer.api.ICustomerExtThreeApi;
import com.yx.tcbj.center.customer.api.dto.request.ComputeCustomerNameRateReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerBatchUpReqDto;
import com.yx.tcbj.center.customer.api.dto.response.ImportParseCustomerRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("customerExtThreeApi")
public class CustomerExtThreeApiImpl implements ICustomerExtThreeApi {

    @Resource
    private ICustomerExtThreeService customerExtThreeService;

    @Override
    public RestResponse<Void> update(@Valid CustomerReqExtDto reqDto) {
        customerExtThreeService.update(reqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateCustomerStatus(Long id, Long statusId) {
        customerExtThreeService.updateCustomerStatus(id, statusId);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<CustomerAddResultDto> add(@Valid CustomerReqExtDto reqDto) {
        return new RestResponse<>(customerExtThreeService.add(reqDto));
    }

    @Override
    public RestResponse<ImportParseCustomerRespDto> parseExcelCustomer(MultipartFile file, String customerCodes, String organizationId) {
        // The uploaded file, the customer code string and the organization id are passed together
        // and not parsed here. The parsed import result is returned as the payload.
        return new RestResponse<>(customerExtThreeService.parseExcelCustomer(file, customerCodes, organizationId));
    }

    @Override
    public RestResponse<List<String>> batchUpCusIfWholePurchase(CustomerBatchUpReqDto reqDto) {
        // The list of strings produced by the batch update is returned as the payload.
        return new RestResponse<>(customerExtThreeService.batchUpCusIfWholePurchase(reqDto));
    }

    @Override
    public RestResponse<Long> addCustomerExtThree(CustomerReqExtDto reqDto) {
        // Unlike add, this method returns only the Long the service produces, not a full add
        // result DTO.
        return new RestResponse<>(customerExtThreeService.addCustomerExtThree(reqDto));
    }

    @Override
    public RestResponse<Void> updateCustomerByDto(CustomerReqExtDto reqDto) {
        // The service result is wrapped even though the response is typed Void, so that service
        // method must be declared to return Void.
        return new RestResponse<>(customerExtThreeService.updateCustomerByDto(reqDto));
    }

    @Override
    public RestResponse<Void> computeCustomerNameRate(ComputeCustomerNameRateReqDto reqDto) {
        // This method wraps a Void-typed service result in the same way as updateCustomerByDto.
        return new RestResponse<>(customerExtThreeService.computeCustomerNameRate(reqDto));
    }

}
