package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerOrgPartnerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerOrgPartnerRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 客户与组织关系表 服务类
 * </p>
 * 
 */
public interface ICustomerOrgPartnerService {
			
	/**
	 * 新增 客户与组织关系表
	 * @param customerOrgPartnerReqDto
	 * @return
	 */
	Long addCustomerOrgPartner(CustomerOrgPartnerReqDto customerOrgPartnerReqDto);
			
	/**
	 * 修改 客户与组织关系表
	 * @param customerOrgPartnerReqDto
	 * @return
	 */
	void modifyCustomerOrgPartner(CustomerOrgPartnerReqDto customerOrgPartnerReqDto);
			
	/**
	 * 根据ID删除 客户与组织关系表
	 * @param ids
	 * @return
	 */
	void removeCustomerOrgPartner(String ids, Long instanceId);
			
	/**
	 * 根据ID查询 客户与组织关系表
	 * @param id
	 * @return
	 */
	CustomerOrgPartnerRespDto queryById(Long id);
	
	/**
	 * 分页查询 客户与组织关系表
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerOrgPartnerRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * 同步 客户与组织关系
	 * @param customerOrgPartnerReqDtos
	 */
	void syncCustomerOrgPartner(List<CustomerOrgPartnerReqDto> customerOrgPartnerReqDtos);
}
