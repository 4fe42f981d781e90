// Stand-in for the tcbj service: its customers, customer stores, person-partner relations and insider check
// relations held in memory, loaded at start from tcbj-service.json.
package com.brasanor.tcbj.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.dto.request.CustomerStoreReqDto;
import com.brasanor.tcbj.api.dto.request.TbPersonPartnerRelReqDto;
import com.brasanor.tcbj.api.dto.request.ValidInsiderCheckRelReqDto;
import com.brasanor.tcbj.api.dto.response.CustomerStoreResponseDto;
import com.brasanor.tcbj.api.dto.response.TbPersonPartnerRelRespDto;
import com.brasanor.tcbj.api.dto.response.ValidInsiderCheckRelRespDto;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.tcbj.api.query.ITbPersonPartnerRelQueryApi;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

import javax.annotation.PostConstruct;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@Component
public class TcbjServiceStandIn implements ICustomerDistributorsQueryApi, ITbPersonPartnerRelQueryApi {

    private final List<CustomerRespDto> customers = new CopyOnWriteArrayList<>();
    private final List<CustomerStoreResponseDto> customerStores = new CopyOnWriteArrayList<>();
    private final List<TbPersonPartnerRelRespDto> personPartnerRels = new CopyOnWriteArrayList<>();
    private final List<ValidInsiderCheckRelRespDto> insiderCheckRels = new CopyOnWriteArrayList<>();

    @PostConstruct
    public void load() throws IOException {
        JSONObject data = JSON.parseObject(StreamUtils.copyToString(
                new ClassPathResource("tcbj-service.json").getInputStream(), StandardCharsets.UTF_8));
        customers.addAll(data.getJSONArray("customers").toJavaList(CustomerRespDto.class));
        customerStores.addAll(data.getJSONArray("customerStores").toJavaList(CustomerStoreResponseDto.class));
        personPartnerRels.addAll(data.getJSONArray("personPartnerRels").toJavaList(TbPersonPartnerRelRespDto.class));
        insiderCheckRels.addAll(data.getJSONArray("insiderCheckRels").toJavaList(ValidInsiderCheckRelRespDto.class));
    }

    @Override
    public RestResponse<List<CustomerRespDto>> queryCustomerList(CustomerExtReqDto reqDto) {
        return new RestResponse<>(customers.stream()
                .filter(matches(reqDto.getCode(), CustomerRespDto::getCode))
                .filter(within(reqDto.getCodes(), CustomerRespDto::getCode))
                .filter(matches(reqDto.getType(), CustomerRespDto::getType))
                .filter(matches(reqDto.getMerchantId(), CustomerRespDto::getMerchantId))
                .filter(matches(reqDto.getCreditCode(), CustomerRespDto::getCreditCode))
                .filter(matches(reqDto.getThirdPartyId(), CustomerRespDto::getThirdPartyId))
                .collect(Collectors.toList()));
    }

    @Override
    public RestResponse<CustomerRespDto> queryCustomerByDistributionCode(String distributionCode) {
        return new RestResponse<>(customers.stream().filter(c -> Objects.equals(distributionCode, c.getCode())).findFirst().orElse(null));
    }

    @Override
    public RestResponse<List<CustomerStoreResponseDto>> queryCustomerStoreByPost(CustomerStoreReqDto reqDto) {
        return new RestResponse<>(customerStores.stream()
                .filter(within(reqDto.getStoreNos(), CustomerStoreResponseDto::getStoreNo))
                .filter(within(reqDto.getStoreIds(), CustomerStoreResponseDto::getStoreId))
                .filter(within(reqDto.getMerchantIds(), CustomerStoreResponseDto::getMerchantId))
                .collect(Collectors.toList()));
    }

    @Override
    public RestResponse<List<ValidInsiderCheckRelRespDto>> queryValidInsiderCheckRel(ValidInsiderCheckRelReqDto reqDto) {
        return new RestResponse<>(insiderCheckRels.stream()
                .filter(matches(reqDto.getStatus(), ValidInsiderCheckRelRespDto::getStatus))
                .filter(matches(reqDto.getIsException(), ValidInsiderCheckRelRespDto::getIsException))
                .collect(Collectors.toList()));
    }

    @Override
    public RestResponse<PageInfo<TbPersonPartnerRelRespDto>> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        List<TbPersonPartnerRelRespDto> all = personPartnerRels(JSON.parseObject(filter, TbPersonPartnerRelReqDto.class));
        int from = Math.min(all.size(), (int) Math.min(Integer.MAX_VALUE, (long) (pageNum - 1) * pageSize));
        PageInfo<TbPersonPartnerRelRespDto> page = new PageInfo<>(all.subList(from, (int) Math.min(all.size(), (long) from + pageSize)));
        page.setPageNum(pageNum);
        page.setPageSize(pageSize);
        page.setTotal(all.size());
        return new RestResponse<>(page);
    }

    @Override
    public RestResponse<List<TbPersonPartnerRelRespDto>> queryByPost(TbPersonPartnerRelReqDto reqDto) {
        return new RestResponse<>(personPartnerRels(reqDto));
    }

    private List<TbPersonPartnerRelRespDto> personPartnerRels(TbPersonPartnerRelReqDto reqDto) {
        TbPersonPartnerRelReqDto q = reqDto == null ? new TbPersonPartnerRelReqDto() : reqDto;
        return personPartnerRels.stream()
                .filter(within(q.getEmpNos(), TbPersonPartnerRelRespDto::getEmpNo))
                .filter(within(q.getRowIds(), TbPersonPartnerRelRespDto::getRowId))
                .filter(within(q.getMasterOuIds(), TbPersonPartnerRelRespDto::getMasterOuId))
                .filter(within(q.getStoreThirdPartyIds(), TbPersonPartnerRelRespDto::getCustomerId))
                .filter(matches(q.getMasterOuId(), TbPersonPartnerRelRespDto::getMasterOuId))
                .filter(matches(q.getCustomerId(), TbPersonPartnerRelRespDto::getCustomerId))
                .collect(Collectors.toList());
    }

    /** No condition when the wanted value is null. */
    private static <T> Predicate<T> matches(Object wanted, Function<T, Object> field) {
        return t -> wanted == null || Objects.equals(wanted, field.apply(t));
    }

    /** No condition when the wanted values are null. */
    private static <T> Predicate<T> within(Collection<?> wanted, Function<T, Object> field) {
        return t -> wanted == null || wanted.contains(field.apply(t));
    }
}
