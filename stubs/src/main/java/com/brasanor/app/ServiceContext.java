// Stand-in for the platform framework's service context: attachments are read from the current HTTP request's headers.
package com.brasanor.app;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServiceContext {

    private static final ServiceContext CONTEXT = new ServiceContext();

    public static ServiceContext getContext() {
        return CONTEXT;
    }

    public String getAttachment(String key) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (!(attributes instanceof ServletRequestAttributes)) {
            return null;
        }
        return ((ServletRequestAttributes) attributes).getRequest().getHeader(key);
    }
}
