// Stand-in for the platform framework's business exception under its older package: the same exception as
// com.brasanor.cube.commons.exceptions.BizException.
package com.brasanor.exceptions;

public class BizException extends com.brasanor.cube.commons.exceptions.BizException {

    public BizException(String message) {
        super(message);
    }

    public BizException(String code, String message) {
        super(code, message);
    }
}
