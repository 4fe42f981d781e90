package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerBlacklistRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 导购员与客户黑名单 服务类
 * </p>
 * 
 */
public interface IEmployeeCustomerBlacklistService {
			
	/**
	 * 新增 导购员与客户黑名单
	 * @param employeeCustomerBlacklistReqDto
	 * @return
	 */
	Long addEmployeeCustomerBlacklist(EmployeeCustomerBlacklistReqDto employeeCustomerBlacklistReqDto);
			
	/**
	 * 修改 导购员与客户黑名单
	 * @param employeeCustomerBlacklistReqDto
	 * @return
	 */
	void modifyEmployeeCustomerBlacklist(EmployeeCustomerBlacklistReqDto employeeCustomerBlacklistReqDto);
			
	/**
	 * 根据ID删除 导购员与客户黑名单
	 * @param ids
	 * @return
	 */
	void removeEmployeeCustomerBlacklist(String ids, Long instanceId);
			
	/**
	 * 根据ID查询 导购员与客户黑名单
	 * @param id
	 * @return
	 */
	EmployeeCustomerBlacklistRespDto queryById(Long id);
	
	/**
	 * 分页查询 导购员与客户黑名单
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<EmployeeCustomerBlacklistRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * @Description 查询导购员与客户黑名单关系
	 *
	 * @param reqDto
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerBlacklistRespDto>
	 */
	List<EmployeeCustomerBlacklistRespDto> queryEmployeeCustomerBlackList(EmployeeCustomerBlacklistQueryReqDto reqDto);

}
