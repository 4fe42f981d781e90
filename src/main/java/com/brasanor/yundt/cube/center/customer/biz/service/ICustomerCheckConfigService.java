package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckConfigRespDto;
import com.github.pagehelper.PageInfo;

/**
 * <p>
 * 客户考核配置 服务类
 * </p>
 * 
 */
public interface ICustomerCheckConfigService {
			
	/**
	 * 新增 客户考核配置
	 * @param customerCheckConfigReqDto
	 * @return
	 */
	Long addCustomerCheckConfig(CustomerCheckConfigReqDto customerCheckConfigReqDto);
			
	/**
	 * 修改 客户考核配置
	 * @param customerCheckConfigReqDto
	 * @return
	 */
	void modifyCustomerCheckConfig(CustomerCheckConfigReqDto customerCheckConfigReqDto);
			
	/**
	 * 根据ID删除 客户考核配置
	 * @param ids
	 * @return
	 */
	void removeCustomerCheckConfig(String ids, Long instanceId);
			
	/**
	 * 根据ID查询 客户考核配置
	 * @param id
	 * @return
	 */
	CustomerCheckConfigRespDto queryById(Long id);
	
	/**
	 * 分页查询 客户考核配置
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerCheckConfigRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * @Description 获取启用配置
	 * @param
	 * @return com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckConfigRespDto
	 */
	CustomerCheckConfigRespDto queryEnableConfig();

	/**
	 * @Description 校验并保存客户考核配置历史记录
	 *
	 * @param reqDto
	 */
	void saveCustomerCheckConfig(CustomerCheckConfigReqDto reqDto);

}
