// Stand-in for the shop center: its sellers, held in memory, loaded at start from shop/sellers.json.
package com.brasanor.yundt.cube.center.shop.api.query;

import com.alibaba.fastjson.JSON;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

@Component
public class SellerExtQueryStandIn implements ISellerExtQueryApi {

    private final List<SellerRespDto> sellers;

    public SellerExtQueryStandIn() throws IOException {
        String json = StreamUtils.copyToString(new ClassPathResource("shop/sellers.json").getInputStream(), StandardCharsets.UTF_8);
        this.sellers = JSON.parseArray(json, SellerRespDto.class);
    }

    @Override
    public RestResponse<SellerRespDto> querySellerByOrganizationId(Long organizationId) {
        return new RestResponse<>(sellers.stream().filter(s -> Objects.equals(s.getOrganizationId(), organizationId)).findFirst().orElse(null));
    }

    @Override
    public RestResponse<SellerRespDto> querySellerByCode(String code) {
        return new RestResponse<>(sellers.stream().filter(s -> Objects.equals(s.getCode(), code)).findFirst().orElse(null));
    }
}
