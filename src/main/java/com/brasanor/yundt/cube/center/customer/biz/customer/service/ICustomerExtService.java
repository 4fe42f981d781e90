package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CertificationCountRespDto;

import java.util.List;

/**
 * 客户扩展服务
 */
public interface ICustomerExtService {

    /**
     * 各认证状态的客户数
     *
     * @param filter CustomerSearchReqDto 的 JSON，可为空
     */
    List<CertificationCountRespDto> queryCertificationCount(String filter);
}
