/*
 * Declares extended customer operations that take CustomerReqExtDto or dedicated search DTOs and
 * mostly return CustomerExtRespDto. The contract covers creation, update, status change, Excel
 * import parsing, batch flag updates, paged queries, organization lookups by user, and name-rate
 * computation. Several operations exist in pairs with matching purpose but different inputs or
 * return types, so a caller must pick the overload by signature.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.ComputeCustomerNameRateReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerBatchUpReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.api.dto.response.ImportParseCustomerRespDto;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface ICustomerExtThreeService {

    void computeRate(String storeName, String customerName);

    PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqTemporaryDto customerSearchExtReqDto);

    void updateCustomerStatus(Long id,Long statusId);

    /**
     * Returns a CustomerAddResultDto, while addCustomerExtThree takes the same request type and
     * returns only a Long.
     */
    CustomerAddResultDto add(CustomerReqExtDto reqExtDto);

    void update(CustomerReqExtDto reqExtDto);

    /**
     * The uploaded file comes with customerCodes and organizationId, both passed as plain strings
     * rather than typed ids.
     */
    ImportParseCustomerRespDto parseExcelCustomer(MultipartFile file, String customerCodes, String organizationId);

    /**
     * This overload filters by a single filter string; the one taking CustomerSearchExtThreeReqDto
     * returns base CustomerRespDto pages instead.
     */
    PageInfo<CustomerExtRespDto> queryByPage(String filter, Integer pageNo, Integer pageSize);

    List<String> batchUpCusIfWholePurchase(CustomerBatchUpReqDto customerBatchUpReqDto);

    /**
     * Same signature as queryOrgInfoPageByUserIdNew, so the two differ only in their
     * implementations.
     */
    PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserId(Long userId,String keyword, Integer pageNum, Integer pageSize);

    PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserIdNew(Long userId,String keyword, Integer pageNum, Integer pageSize);

    List<CustomerExtRespDto> queryByCodeList(List<String> codeList);

    List<CustomerExtRespDto> queryByOrgIdList(List<Long> orgIds);

    Long addCustomerExtThree(CustomerReqExtDto item);

    PageInfo<CustomerRespDto> queryByPage(CustomerSearchExtThreeReqDto searchCustomer, Integer pageNum, Integer pageSize);

    /**
     * Declared as java.lang.Void, so the only value it can return is null; computeCustomerNameRate
     * below works the same way.
     */
    Void updateCustomerByDto(CustomerReqExtDto item);

    Void computeCustomerNameRate(ComputeCustomerNameRateReqDto reqDto);
}
