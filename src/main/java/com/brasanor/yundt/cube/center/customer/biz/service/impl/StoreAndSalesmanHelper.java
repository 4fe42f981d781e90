/*
 * Works out which business channel a distributor belongs to. It loads the customer for a
 * third-party id, and when that customer's merchant id is not itself a channel code, it repeats
 * the lookup for the parent third-party id.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.brasanor.yundt.cube.center.customer.api.constants.BizChannelEnum;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class StoreAndSalesmanHelper {

    @Resource
    private ICustomerQueryService customerQueryService;

    /**
     * Holds the channel code of every BizChannelEnum constant, built once when the class loads.
     */
    public static List<String> BIZ_CHANNEL_CODE = Arrays.stream(BizChannelEnum.values()).map(BizChannelEnum::getChannelCode).collect(Collectors.toList());;
    public BizChannelEnum calculateBizChannel(String thirdPartyId){
        AssertUtil.isTrue(!StringUtils.isEmpty(thirdPartyId),"当前经销商ID为空!");
        List<CustomerExtRespDto> customerRespDtoList = customerQueryService.queryExtByThirdPartyIds(Lists.newArrayList(thirdPartyId));
        AssertUtil.isTrue(!CollectionUtils.isEmpty(customerRespDtoList),"当前组织不存在!");
        // When several customers share the third-party id, only the first one returned is used.
        CustomerExtRespDto customerRespDto=customerRespDtoList.stream().findFirst().get();
        // 逐级向上查找，直到商家ID为业务渠道编码
        if(BIZ_CHANNEL_CODE.contains(customerRespDto.getMerchantId().toString())){
            return BizChannelEnum.enumOfChannelCode(customerRespDto.getMerchantId().toString());
        }
        // Each recursive call climbs one level. A blank parent id ends the climb by failing the
        // assert at the top of the next call.
        return calculateBizChannel(customerRespDto.getThirdParentPartyId());
    }
}
