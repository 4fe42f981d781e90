/*
 * Writes address records. Adding copies the request DTO into a new entity and inserts it; removal
 * logically deletes the addresses matched by org and address type.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.AddressAddReqDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IAddressService;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;

@Service
public class AddressServiceImpl implements IAddressService {

    @Resource
    private AddressDas addressDas;

    @Override
    public Long addAddress(AddressAddReqDto reqDto) {
        AddressEo addressEo = new AddressEo();
        DtoHelper.dto2Eo(reqDto, addressEo);
        addressDas.insert(addressEo);
        // The id is read back from the entity after insert, relying on the insert to fill in the
        // generated key.
        return addressEo.getId();
    }

    @Override
    public void removeAddressByOrgInfoIdAndType(Long orgInfoId, Integer addressType) {
        // With no org id nothing is deleted. A null address type is still passed through into the
        // delete condition.
        if (orgInfoId == null) {
            return;
        }
        AddressEo addressEo = new AddressEo();
        addressEo.setOrgInfoId(orgInfoId);
        addressEo.setAddressType(addressType);
        addressDas.logicDelete(addressEo);
    }
}
