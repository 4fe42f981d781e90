// Stand-in for the platform framework's Assert: a failed check throws a BizException with its code and message.
package com.brasanor.cube.biz.commons.utils;

import com.brasanor.cube.commons.exceptions.BizException;

public class Assert {

    public static void isTrue(boolean expression, String code, String message) {
        if (!expression) {
            throw new BizException(code, message);
        }
    }

    public static void notNull(Object object, String code, String message) {
        isTrue(object != null, code, message);
    }
}
