/*
 * Adapts the store-seller governance API to the governance service, with one delegate call per
 * method. Results take three shapes. The excel method returns the service's own RestResponse
 * unchanged. allotStoreGovernArea and updateByOrganizationId wrap the service's return value. The
 * delete and build methods return fixed responses: VOID for delete and SUCCESS for building
 * relations.
 */
package com.brasanor.yundt.cube.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.IStoreSellerGovernApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.BuildStoreSellerRelateReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 门店导购治理表服务实现类
 * </p>
 *
 */
@Service
public class StoreSellerGovernApiImpl implements IStoreSellerGovernApi {

    @Resource
    private IStoreSellerGovernService storeSellerGovernService;

    /**
     * The uploaded file goes to excelExt, and the resulting RestResponse is passed back without
     * rewrapping, so the service sets the status, message and data.
     */
    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile file) {
        return storeSellerGovernService.excelExt(file);
    }

    @Override
    public RestResponse<Long> allotStoreGovernArea(StoreGovernAllotReqDto reqDto) {
        return new RestResponse<>(storeSellerGovernService.allotStoreGovernArea(reqDto));
    }

    @Override
    public RestResponse<Void> deleteStoreSellerGovern(Long id) {
        storeSellerGovernService.deleteStoreSellerGovern(id);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> buildStoreSellerRelate(BuildStoreSellerRelateReqDto storeSellerRelateReqDto) {
        storeSellerGovernService.buildStoreSellerRelate(storeSellerRelateReqDto);
        // Unlike the other no-data methods in these classes, this one answers with SUCCESS rather
        // than VOID.
        return RestResponse.SUCCESS;
    }

    @Override
    public RestResponse<Integer> updateByOrganizationId(StoreSellerGovernReqDto reqDto) {
        // The Integer the service returns for the organisation update becomes the response data as
        // returned.
        return new RestResponse<>(storeSellerGovernService.updateByOrganizationId(reqDto));
    }
}
