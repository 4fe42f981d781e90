/*
 * Creates and updates customer records and a customer's company details. Before writing, it checks
 * that customer names and codes are unique within a tenant. Both add and update send the request
 * through validCustomerName and validCustomerCode, which use the request id to tell a new record
 * (null id, any match rejects) from an edit (a match passes only when it is the same record). The
 * request is then copied into a CustomerEo with DtoHelper. updateNewCompanyInfo first pushes
 * organization changes to the remote organization API, then replaces the company address and marks
 * the customers of the stored organization as certified.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.lang.Assert;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvInfoReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtTwoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CustomerExtTwoServiceImpl implements ICustomerExtTwoService {

    Logger logger = LoggerFactory.getLogger(CustomerExtTwoServiceImpl.class);

    @Resource
    private CustomerDas customerDas;
    @Resource
    private RCustomerRegionDas rCustomerRegionDas;
    @Resource
    private IOrganizationExtApi organizationExtApi;
    @Resource
    private IAddressService addressService;


    @Override
    public CustomerAddResultDto add(CustomerReqDto reqDto) {
        // 执行新增之前，先清空id
        reqDto.setId(null);
        // 参数校验
        this.validCustomerName(reqDto);
        // The id was cleared above, so this check and the name check reject any existing customer
        // in the request's tenant that shares the code or the name.
        this.validCustomerCode(reqDto, reqDto.getTenantId());

        CustomerEo customerEo = CustomerEo.newInstance();
        this.initCustomerEo(reqDto, customerEo);

        // insertById returns the new customer's id, which both the region rows and the result use.
        Long id = customerDas.insertById(customerEo);

        // Each region code becomes one customer-region row, duplicates included; a null or empty
        // list writes no region rows.
        if (!CollectionUtils.isEmpty(reqDto.getRegionCodeList())) {
            List<RCustomerRegionEo> customerRegionEos = new ArrayList<>(reqDto.getRegionCodeList().size());
            for (String regionCode : reqDto.getRegionCodeList()) {
                RCustomerRegionEo customerRegionEo = new RCustomerRegionEo();
                customerRegionEo.setCustomerId(id);
                customerRegionEo.setRegionCode(regionCode);
                customerRegionEos.add(customerRegionEo);
            }
            // All rows are built first and then written in a single batch call.
            rCustomerRegionDas.insertBatch(customerRegionEos);
        }

        CustomerAddResultDto resultDto = new CustomerAddResultDto();
        resultDto.setCustomerId(id);

        return resultDto;
    }


    @Override
    public void update(CustomerReqDto reqDto) {
        // 校验参数
        Assert.notNull(reqDto.getCode(), "编码不允许为空！");
        Assert.notNull(reqDto.getName(), "名称不允许为空！");
        CustomerEo eo = new CustomerEo();
        eo.setCode(reqDto.getCode());
        // This existence lookup matches on code alone, without the tenant, and only its non-null
        // result is used.
        CustomerEo queryEo = customerDas.selectOne(eo);
        Assert.notNull(queryEo, CustomerExceptionCode.CUSTOMER_NON_EXIST.getMsg());
        // Validation goes by the request's own id: with a null id, any customer sharing the name
        // or code is rejected, including the one being updated.
        this.validCustomerName(reqDto);
        this.validCustomerCode(reqDto, reqDto.getTenantId());

        CustomerEo customerEo = CustomerEo.newInstance();
        this.initCustomerEo(reqDto, customerEo);
        // The update is written from a fresh Eo built from the request, not from queryEo.
        customerDas.updateSelective(customerEo);
    }

    @Override
    public void updateNewCompanyInfo(CompanyInfoDto companyInfoDto) {
        // Null fields are rejected here, before any lookup or remote call.
        Assert.notNull(companyInfoDto.getCreditCode(), "统一社会信用代码不能为空");
        Assert.notNull(companyInfoDto.getOrgName(), "组织名称不能为空");
        Assert.notNull(companyInfoDto.getLegalName(), "法人姓名不能为空");
        Assert.notNull(companyInfoDto.getOrgInfoId(), "组织ID不能为空");
        Assert.notNull(companyInfoDto.getCustomerId(), "客户ID不能为空");
        CustomerEo customerEo = customerDas.selectByPrimaryKey(companyInfoDto.getCustomerId());

        Assert.notNull(customerEo, "客户信息为空");
        // The org id used later for certification comes from the stored customer and is read
        // before updateOrgInfo runs; it is not the request's orgInfoId.
        Long orgInfoId = customerEo.getOrgInfoId();
        // 修改组织信息

        updateOrgInfo(companyInfoDto);
        //修改地址信息
        if (StringUtils.isNotEmpty(companyInfoDto.getProvinceCode())) {
            // Existing company-type addresses of the request's organization are removed before one
            // new address is added, so this call replaces them; when provinceCode is empty,
            // addresses are left untouched.
            addressService.removeAddressByOrgInfoIdAndType(companyInfoDto.getOrgInfoId(), AddressTypeEnum.COMPANY.getCode());
            AddressAddReqDto addressReqDto = new AddressAddReqDto();
            // Fields are copied from companyInfoDto, then org id and address type are set
            // explicitly after the copy.
            CubeBeanUtils.copyProperties(addressReqDto, companyInfoDto);
            addressReqDto.setOrgInfoId(companyInfoDto.getOrgInfoId());
            addressReqDto.setAddressType(AddressTypeEnum.COMPANY.getCode());
            addressService.addAddress(addressReqDto);
        }


        // 有信用代码时，将同组织下的客户标记为已认证
        if (StringUtils.isNotEmpty(companyInfoDto.getCreditCode())) {
            // creditCode was asserted non-null above, so this branch skips only an empty string;
            // each customer of the stored organization is updated one by one with ifCertification
            // set to 1.
            customerEo = new CustomerEo();
            customerEo.setOrgInfoId(orgInfoId);
            List<CustomerEo> customerEoList = customerDas.select(customerEo);
            customerEoList.forEach(n -> {
                n.setIfCertification(1);
                customerDas.updateSelective(n);
            });
        }

    }


    /**
     * Sends the company name and details to the organization API as a modify of the organization
     * with the request's orgInfoId, tagged with entity property code company. Any result code
     * other than "0" becomes an exception: the organization-name-exists message is mapped to the
     * customer module's company-name-exists error, and any other failure is rethrown as
     * BizException carrying the remote code and message.
     */
    private void updateOrgInfo(CompanyInfoDto companyInfoDto) {
        OrgAdvModifyReqDto orgAdvModifyReqDto = new OrgAdvModifyReqDto();
        orgAdvModifyReqDto.setName(companyInfoDto.getOrgName());
        orgAdvModifyReqDto.setId(companyInfoDto.getOrgInfoId());
        orgAdvModifyReqDto.setEntityPropCode("company");
        OrgAdvInfoReqDto orgAdvInfoReqDto = new OrgAdvInfoReqDto();
        CubeBeanUtils.copyProperties(orgAdvInfoReqDto, companyInfoDto);
        orgAdvModifyReqDto.setOrgAdvInfoReqDto(orgAdvInfoReqDto);
        RestResponse<OrgAdvOpRespDto> modify = organizationExtApi.modify(orgAdvModifyReqDto);
        if (!"0".equals(modify.getResultCode())) {
            if (modify.getResultMsg().equals(CustomerExceptionCode.ORG_NAME_EXISTS.getMsg())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.COMPANY_NAME_EXISTS.getCode(), CustomerExceptionCode.COMPANY_NAME_EXISTS.getMsg());
            }
            throw new BizException(modify.getResultCode(), modify.getResultMsg());
        }

    }


    /**
     * 校验客户名称是否存在
     */
    private void validCustomerName(CustomerReqDto reqDto) {

        Assert.notNull(reqDto.getName(), CustomerExceptionCode.NAME_NULL.getMsg());
        CustomerEo eo = CustomerEo.newInstance();
        eo.setName(reqDto.getName());
        eo.setTenantId(reqDto.getTenantId());
        // Customers are matched by name within the request's tenant.
        List<CustomerEo> customerEos = customerDas.select(eo);

        //新增
        if (reqDto.getId() == null && !CollectionUtils.isEmpty(customerEos)) {
            throw new CustomerBusinessRuntimeException(CustomerExceptionCode.NAME_EXISTS.getCode(), "客户" + CustomerExceptionCode.NAME_EXISTS.getMsg() + "不允许新增");
        }

        //修改
        if (reqDto.getId() != null && !CollectionUtils.isEmpty(customerEos)) {
            // Only the first match is compared: for request id 5, a first match with id 5 passes
            // and one with id 7 rejects.
            if (!customerEos.get(0).getId().equals(reqDto.getId())) {
                throw new CustomerBusinessRuntimeException(CustomerExceptionCode.NAME_EXISTS.getCode(), "客户" + CustomerExceptionCode.NAME_EXISTS.getMsg() + "不允许修改");
            }
            return;
        }


    }

    /**
     * 初始化对象
     */
    private void initCustomerEo(CustomerReqDto reqDto, CustomerEo customerEo) {
        DtoHelper.dto2Eo(reqDto, customerEo);
    }


    /**
     * 客户编码唯一判断
     */
    private void validCustomerCode(CustomerReqDto reqDto, Long tenantId) {
        // A null request skips the check entirely; otherwise the code must be non-null and is
        // looked up within the given tenant, which both callers take from the request.
        if (Objects.nonNull(reqDto)) {
            Assert.notNull(reqDto.getCode(), CustomerExceptionCode.CUSTOMER_CODE_NULL.getMsg());
            CustomerEo customerEo = CustomerEo.newInstance();
            customerEo.setTenantId(tenantId);
            customerEo.setCode(reqDto.getCode());
            customerEo = customerDas.selectOne(customerEo);
            if (customerEo != null) {
                //新增
                if (reqDto.getId() == null) {
                    // A new record (null id) is rejected whenever the code is already taken, and
                    // the message appends the code.
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getCode(),
                            CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + reqDto.getCode());
                }

                //修改
                if (reqDto.getId() != null && !customerEo.getId().equals(reqDto.getId())) {
                    // An edit may keep its own code: request id 5 with stored id 5 passes, while
                    // stored id 7 rejects.
                    throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getCode(),
                            CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + reqDto.getCode());
                }
            }
        }
    }
}
