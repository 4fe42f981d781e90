// Stand-in for the platform framework's REST answer: {"resultCode":"0","resultMsg":"success","data":...}.
package com.brasanor.rest;

import lombok.Data;

@Data
public class RestResponse<T> {

    public static final String SUCCESS_CODE = "0";

    public static final RestResponse<Void> VOID = new RestResponse<>();

    public static final RestResponse<Void> SUCCESS = VOID;

    private String resultCode = SUCCESS_CODE;

    private String resultMsg = "success";

    private T data;

    public RestResponse() {
    }

    public RestResponse(T data) {
        this.data = data;
    }

    public RestResponse(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
