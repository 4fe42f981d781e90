/*
 * Static checks on RestResponse results: null-safe predicates for present data, non-empty pages,
 * non-empty lists and a success code of "0". checkResponse unwraps the data or throws
 * BizException.
 */
package com.yx.tcbj.center.customer.biz.util;

import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.rest.RestResponse;
import com.github.pagehelper.PageInfo;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.lang.Nullable;

public class RestUtil {

    public static <T> boolean isNotNull(@Nullable RestResponse<T> resp) {
        return (resp != null && resp.getData() != null);
    }

    public static <T> boolean isNull(@Nullable RestResponse<T> resp) {
        return !isNotNull(resp);
    }

    /**
     * True only when the response, its PageInfo and the page list are all non-null and the list
     * has at least one element.
     */
    public static <T> boolean isNotEmptyPage(@Nullable RestResponse<PageInfo<T>> resp) {
        return (resp != null && resp.getData() != null && CollectionUtils.isNotEmpty(resp.getData().getList()));
    }

    public static <T> boolean isEmptyPage(@Nullable RestResponse<PageInfo<T>> resp) {
        return !isNotEmptyPage(resp);
    }

    public static <T> boolean isNotEmptyList(@Nullable RestResponse<List<T>> resp) {
        return (resp != null && CollectionUtils.isNotEmpty(resp.getData()));
    }

    /**
     * Success depends only on the result code; the data may still be null.
     */
    public static <T> boolean isSuccess(@Nullable RestResponse<T> resp) {
        return null != resp && "0".equals(resp.getResultCode());
    }

    public static <T> boolean isEmptyList(@Nullable RestResponse<List<T>> resp) {
        return !isNotEmptyList(resp);
    }

    /**
     * A null response throws with a fixed message, and any code other than "0" throws with the
     * response's own message. On success the data is returned as is, possibly null.
     */
    public static <T> T checkResponse(RestResponse<T> restResponse) {
        if (restResponse == null) {
            throw new BizException("系统异常：接口返回空");
        }
        // Compares without case, unlike isSuccess; for "0" the result is the same.
        if ("0".equalsIgnoreCase(restResponse.getResultCode())) {
            return restResponse.getData();
        } else {
            throw new BizException(restResponse.getResultMsg());
        }
    }
}
