// Stand-in for the platform framework's business exception (com.brasanor.cube.commons.exceptions).
package com.brasanor.cube.commons.exceptions;

public class BizException extends RuntimeException {

    private String code = "-1";

    public BizException(String message) {
        super(message);
    }

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
