/*
 * Records a customer audit decision on the customer's extension info and rebuilds an
 * organization's address of one type. Auditing validates the request and checks that the customer
 * exists. It then saves the copied fields keyed by customer id, writes the remark separately, and
 * echoes request fields back as the result. The address rebuild removes and then adds inside one
 * transaction.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.hutool.core.lang.Assert;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.AuditOperationResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerAuditReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtInfoDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerExtInfoEo;
import com.yx.tcbj.center.customer.api.dto.request.AddressExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExpandService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import javax.annotation.Resource;
import java.util.Arrays;

@Service
public class CustomerExpandServiceImpl implements ICustomerExpandService {

    @Resource
    private CustomerDas customerDas;
    @Resource
    private CustomerExtInfoDas customerExtInfoDas;
    @Resource
    private IAddressService addressService;

    /** 审核客户：PASS 通过 / REJECT 驳回，结果与意见记在客户扩展信息上 */
    @Override
    public AuditOperationResultDto auditCustomer(CustomerAuditReqDto reqDto) {
        Assert.notNull(reqDto.getCustomerId(), "客户ID不能为空");
        // A null status also fails here, because the list does not contain null.
        Assert.isTrue(Arrays.asList("PASS", "REJECT").contains(reqDto.getAuditStatus()), "审核结果只能是 PASS 或 REJECT");
        // Checked before any write, so an unknown id leaves no extension row behind.
        Assert.notNull(customerDas.selectByPrimaryKey(reqDto.getCustomerId()), CustomerExceptionCode.CUSTOMER_NON_EXIST.getMsg());
        CustomerExtInfoEo info = new CustomerExtInfoEo();
        CubeBeanUtils.copyProperties(info, reqDto);
        // Must run before the remark update below, which matches by customer id and would change
        // no row if none existed yet.
        customerExtInfoDas.saveByCustomerId(info);
        // 审核意见随审核结果一并写入，未填写时清空旧意见
        customerExtInfoDas.getMapper().update(null, new LambdaUpdateWrapper<CustomerExtInfoEo>()
                .set(CustomerExtInfoEo::getAuditRemark, reqDto.getAuditRemark()).eq(CustomerExtInfoEo::getCustomerId, reqDto.getCustomerId()));
        AuditOperationResultDto result = new AuditOperationResultDto();
        // The result is built from the request, not read back from storage.
        CubeBeanUtils.copyProperties(result, reqDto);
        return result;
    }

    /** 删除组织的该类地址（默认公司地址），再按请求新增一条 */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteAndUpdateAddress(AddressExtReqDto reqDto) {
        Assert.notNull(reqDto.getOrgInfoId(), "组织ID不能为空");
        // Example: a null addressType becomes AddressTypeEnum.COMPANY's code, which is then used
        // for both the delete and the new address.
        Integer addressType = reqDto.getAddressType() == null ? AddressTypeEnum.COMPANY.getCode() : reqDto.getAddressType();
        addressService.removeAddressByOrgInfoIdAndType(reqDto.getOrgInfoId(), addressType);
        AddressAddReqDto address = new AddressAddReqDto();
        CubeBeanUtils.copyProperties(address, reqDto);
        // Set explicitly so the new address uses the resolved type even when the request's own
        // field was null.
        address.setAddressType(addressType);
        addressService.addAddress(address);
    }
}
