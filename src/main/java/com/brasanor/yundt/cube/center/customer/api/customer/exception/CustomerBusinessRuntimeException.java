/*
 * Business exception whose code and message go straight to BizException; a CustomerExceptionCode
 * entry supplies both through getCode and getMsg.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.exception;

import com.brasanor.cube.commons.exceptions.BizException;

/**
 * 客户业务异常：带客户异常码
 */
public class CustomerBusinessRuntimeException extends BizException {

    public CustomerBusinessRuntimeException(String code, String message) {
        super(code, message);
    }
}
