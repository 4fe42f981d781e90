/*
 * Reads of seller-store relations under /v1/storeSeller: lookup by id, filtered paging, and the
 * list of store categories. Each reply is a RestResponse serialized as the response body.
 */
package com.brasanor.yundt.cube.center.customer.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreCategoryCodeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerRespDto;
import com.github.pagehelper.PageInfo;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.List;

/**
 * 商家药店关系查询服务
 */
@RequestMapping("/v1/storeSeller")
@ResponseBody
public interface IStoreSellerQueryApi {

    /**
     * Because /page is a literal path, Spring matches it before this pattern; non-numeric ids fail
     * to convert to Long.
     */
    @GetMapping("/{id}")
    RestResponse<StoreSellerRespDto> queryById(@PathVariable("id") Long id);

    /**
     * filter is optional and null when absent; pageNum and pageSize default to 1 and 10, so a bare
     * call returns the first ten relations.
     */
    @GetMapping("/page")
    RestResponse<PageInfo<StoreSellerRespDto>> queryByPage(@RequestParam(value = "filter", required = false) String filter,
                                                           @RequestParam(value = "pageNum", defaultValue = "1") Integer pageNum,
                                                           @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize);

    /**
     * Takes no input and returns every category as a code and name pair.
     */
    @GetMapping("/queryStoreCategory")
    RestResponse<List<StoreCategoryCodeRespDto>> queryStoreCategory();
}
