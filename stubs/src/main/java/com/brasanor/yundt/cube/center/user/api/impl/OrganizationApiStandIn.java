// Stand-in for the user center's organisation service: organisations held in memory, loaded at start from
// user-center-organizations.json, changed by modify and found by credit code.
package com.brasanor.yundt.cube.center.user.api.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.IOrganizationExtApi;
import com.brasanor.yundt.cube.center.user.api.IOrganizationThreeApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.OrgAdvModifyReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.QueryOrgByCreditReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvOpRespDto;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

import javax.annotation.PostConstruct;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

@Component
public class OrganizationApiStandIn implements IOrganizationExtApi, IOrganizationThreeApi {

    public static final String ORG_NAME_EXISTS = "组织名称已存在";

    private final Map<Long, OrgAdvInfoRespDto> orgs = new ConcurrentHashMap<>();

    @PostConstruct
    public void load() throws IOException {
        String json = StreamUtils.copyToString(new ClassPathResource("user-center-organizations.json").getInputStream(), StandardCharsets.UTF_8);
        JSON.parseArray(json, OrgAdvInfoRespDto.class).forEach(org -> orgs.put(org.getOrgId(), org));
    }

    @Override
    public synchronized RestResponse<OrgAdvOpRespDto> modify(OrgAdvModifyReqDto reqDto) {
        OrgAdvInfoRespDto org = orgs.get(reqDto.getId());
        if (org == null) {
            return new RestResponse<>("10001", "组织不存在: " + reqDto.getId());
        }
        if (reqDto.getName() != null && orgs.values().stream()
                .anyMatch(o -> !o.getOrgId().equals(org.getOrgId()) && reqDto.getName().equals(o.getOrgName()))) {
            return new RestResponse<>("10002", ORG_NAME_EXISTS);
        }
        if (reqDto.getName() != null) {
            org.setOrgName(reqDto.getName());
        }
        if (reqDto.getEntityPropCode() != null) {
            org.setEntityPropCode(reqDto.getEntityPropCode());
        }
        if (reqDto.getOrgAdvInfoReqDto() != null) {
            BeanUtils.copyProperties(reqDto.getOrgAdvInfoReqDto(), org, nullProperties(reqDto.getOrgAdvInfoReqDto()));
        }
        OrgAdvOpRespDto resp = new OrgAdvOpRespDto();
        resp.setId(org.getOrgId());
        return new RestResponse<>(resp);
    }

    @Override
    public RestResponse<List<OrgAdvInfoRespDto>> queryOrgByCredit(QueryOrgByCreditReqDto reqDto) {
        return new RestResponse<>(orgs.values().stream().filter(o -> Objects.equals(reqDto.getCredit(), o.getCreditCode()))
                .map(o -> {
                    OrgAdvInfoRespDto copy = new OrgAdvInfoRespDto();
                    BeanUtils.copyProperties(o, copy);
                    return copy;
                }).collect(Collectors.toList()));
    }

    private static String[] nullProperties(Object source) {
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        return Arrays.stream(wrapper.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(name -> wrapper.getPropertyValue(name) == null).toArray(String[]::new);
    }
}
