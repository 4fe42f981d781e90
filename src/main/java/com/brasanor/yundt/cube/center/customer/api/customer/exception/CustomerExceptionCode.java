/*
 * Customer error codes, each a numeric string from 10001 upward with a Chinese message, matching
 * the (code, message) constructor of CustomerBusinessRuntimeException.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.exception;

/**
 * 客户异常码
 */
public enum CustomerExceptionCode {

    CUSTOMER_NON_EXIST("10001", "客户不存在"),
    NAME_NULL("10002", "客户名称不能为空"),
    /**
     * This message and the one for CUSTOMER_CODE_EXISTS end in a separator, so any text joined
     * after them reads on as one sentence.
     */
    NAME_EXISTS("10003", "名称已存在，"),
    CUSTOMER_CODE_NULL("10004", "客户编码不能为空"),
    CUSTOMER_CODE_EXISTS("10005", "客户编码已存在："),
    ORG_NAME_EXISTS("10006", "组织名称已存在"),
    COMPANY_NAME_EXISTS("10007", "公司名称已存在");

    private final String code;

    private final String msg;

    CustomerExceptionCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
