package com.brasanor.yundt.cube.center.customer.api.customer.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 客户扩展查询服务
 */
@RequestMapping("/v1/customerExt")
@ResponseBody
public interface ICustomerExtQueryApi {

    /** 用户所属客户的组织ID */
    @GetMapping("/queryOrgIdByUserId")
    RestResponse<Long> queryOrgIdByUserId(@RequestParam("userId") Long userId);

    /** 当前请求用户所属客户的组织ID */
    @GetMapping("/queryCurrentUserOrgId")
    RestResponse<Long> queryCurrentUserOrgId();

    /** 组织ID对应的客户 */
    @GetMapping("/queryOneByOrgId")
    RestResponse<CustomerRespDto> queryOneByOrgId(@RequestParam("orgId") Long orgId);
}
