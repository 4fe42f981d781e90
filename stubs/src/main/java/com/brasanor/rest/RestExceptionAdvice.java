// Stand-in for the platform framework's exception handling: every failure answers a RestResponse with a non-"0" resultCode.
package com.brasanor.rest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class RestExceptionAdvice {

    private static final Logger logger = LoggerFactory.getLogger(RestExceptionAdvice.class);

    @ExceptionHandler(com.brasanor.cube.commons.exceptions.BizException.class)
    public RestResponse<Void> cubeBizException(com.brasanor.cube.commons.exceptions.BizException e) {
        return new RestResponse<>(e.getCode(), e.getMessage());
    }

    @ExceptionHandler(Exception.class)
    public RestResponse<Void> exception(Exception e) {
        logger.warn("request failed", e);
        Throwable cause = e;
        while (cause.getCause() != null && cause.getMessage() == null) {
            cause = cause.getCause();
        }
        return new RestResponse<>("-1", cause.getMessage() == null ? cause.getClass().getSimpleName() : cause.getMessage());
    }
}
