/*
 * Spring bean exposing one configured organization id string through orgId(), a plain accessor
 * rather than a get-prefixed getter.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.entity;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置的默认组织：请求头未带组织ID时使用
 */
@Component
public class NacosPropertiesOrgEntity {

    /**
     * The trailing colon gives an empty-string default, so a missing property injects an empty
     * value instead of failing startup.
     */
    @Value("${nacos.org.id:}")
    private String orgId;

    public String orgId() {
        return orgId;
    }
}
