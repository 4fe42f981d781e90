// Stand-in for the platform's request context (yundt module-context): reads the current HTTP request's headers.
package com.brasanor.yundt.module.context.api;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@Component
public class RequestHeaderContext implements IContext {

    @Override
    public Long userId() {
        String value = header("userId");
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }

    @Override
    public String userName() {
        String value = header("userName");
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private String header(String name) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest().getHeader(name);
    }
}
