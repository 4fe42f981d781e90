package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 客户考核程式表 服务类
 * </p>
 * 
 */
public interface ICustomerCheckPatternService {
			
	/**
	 * 新增 客户考核程式表
	 * @param customerCheckPatternReqDto
	 * @return
	 */
	void addCustomerCheckPattern(CustomerCheckPatternReqDto customerCheckPatternReqDto);
			
	/**
	 * 修改 客户考核程式表
	 * @param customerCheckPatternReqDto
	 * @return
	 */
	void modifyCustomerCheckPattern(CustomerCheckPatternReqDto customerCheckPatternReqDto);
			
	/**
	 * 根据ID删除 客户考核程式表
	 * @param ids
	 * @return
	 */
	void removeCustomerCheckPattern(String ids, Long instanceId);
			
	/**
	 * 根据ID查询 客户考核程式表
	 * @param id
	 * @return
	 */
	CustomerCheckPatternRespDto queryById(Long id);
	
	/**
	 * 分页查询 客户考核程式表
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerCheckPatternRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * @Description 根据编码查询考核程序
	 *
	 * @param customerCheckPatternReqDto 客户考核程式请求Dto
	 * @return
	 */
    List<CustomerCheckPatternRespDto> selectCustomerCheckPatternByCode(CustomerCheckPatternReqDto customerCheckPatternReqDto);

}
