/*
 * Exposes a read-only lookup of customer areas, grouped by customer id, under an explicit bean
 * name. The lookup is done by the area extension service.
 */
package com.yx.tcbj.center.customer.biz.apiimpl.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.yx.tcbj.center.customer.api.query.ICustomerAreaQueryExtApi;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("customerAreaQueryExtApi")
public class CustomerAreaQueryExtApiImpl implements ICustomerAreaQueryExtApi {

    @Resource
    private ICustomerAreaExtService customerAreaExtService;

    @Override
    public RestResponse<Map<Long, List<CustomerAreaRespDto>>> getCustomerAreaByCustomerIdMap(List<Long> customerIdList) {
        // The service builds the map from customer id to that customer's area list, and it is
        // returned unchanged as the payload.
        return new RestResponse<>(customerAreaExtService.getCustomerAreaByCustomerIdMap(customerIdList));
    }
}
