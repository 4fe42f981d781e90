// Stand-in for the platform framework's RestResponseHelper: the data of a successful answer, else a BizException.
package com.brasanor.icommerce.utils;

import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.rest.RestResponse;

public class RestResponseHelper {

    public static <T> T extractData(RestResponse<T> response) {
        if (response == null) {
            throw new BizException("empty answer");
        }
        if (!RestResponse.SUCCESS_CODE.equals(response.getResultCode())) {
            throw new BizException(response.getResultCode(), response.getResultMsg());
        }
        return response.getData();
    }
}
