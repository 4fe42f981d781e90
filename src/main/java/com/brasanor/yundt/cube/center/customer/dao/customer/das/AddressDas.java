/*
 * Data access for address entities. Every operation, including the insert and logicDelete used by
 * the address service, comes from AbstractBaseDas.
 */
package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.eo.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.AddressMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import org.springframework.stereotype.Repository;

@Repository
public class AddressDas extends AbstractBaseDas<AddressEo, AddressMapper> {
}
