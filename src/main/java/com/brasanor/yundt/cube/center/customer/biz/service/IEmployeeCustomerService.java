package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerImportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeNumCountReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;

import java.util.List;

/**
 * <p>
 * 导购员与可见客户绑定 服务类
 * </p>
 * 
 */
public interface IEmployeeCustomerService {
			
	/**
	 * 新增 导购员与可见客户绑定
	 * @param employeeCustomerReqDto
	 * @return
	 */
	Long addEmployeeCustomer(EmployeeCustomerReqDto employeeCustomerReqDto);
			
	/**
	 * 修改 导购员与可见客户绑定
	 * @param employeeCustomerReqDto
	 * @return
	 */
	void modifyEmployeeCustomer(EmployeeCustomerReqDto employeeCustomerReqDto);
			
	/**
	 * 根据ID删除 导购员与可见客户绑定
	 * @param ids
	 * @return
	 */
	void removeEmployeeCustomer(String ids, Long instanceId);
			
	/**
	 * 根据ID查询 导购员与可见客户绑定
	 * @param id
	 * @return
	 */
	EmployeeCustomerRespDto queryById(Long id);
	
	/**
	 * 分页查询 导购员与可见客户绑定
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<EmployeeCustomerRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * @Description 导购员与可见客户绑定导入
	 * @param importReqDto
	 * @return
	 */
	EmployeeCustomerImportRespDto customerImport(EmployeeCustomerImportReqDto importReqDto);

	/**
	 * @Description 根据客户ID集合查询客户信息
	 *
	 * @param customerIds
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto>
	 */
	List<CustomerRespDto> queryCustomerByIdList(List<Long> customerIds);

	/**
	 * @Description 根据客户编码集合查询客户信息
	 *
	 * @param customerCodes
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto>
	 */
	List<CustomerRespDto> queryCustomerByCodeList(List<String> customerCodes);

	/**
	 * @Description 根据导购员查询关联客户信息
	 *
	 * @param queryReqDto
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto>
	 */
	List<EmployeeCustomerRespDto> queryEmployeeCustomerList(EmployeeCustomerQueryReqDto queryReqDto);

	/**
	 * @Description 导购员与可见客户绑定
	 *
	 * @param addReqDto
	 * @return void
	 */
	void saveEmployeeBindInfo(EmployeeCustomerAddReqDto addReqDto);

	/**
	 * @Description 根据客户id查询所绑定的导购员信息
	 *
	 * @param customerExtReqDto
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto>
	 */
	List<EmployeeCustomerRespDto> queryEmployee(CustomerExtReqDto customerExtReqDto);

	/**
	 * 查询是否有效状态的客户通过
	 * @param customerSearchExtReqDto
	 * @return
	 */
    PageInfo<CustomerRespDto> queryValidCustomerPage(CustomerSearchExtReqDto customerSearchExtReqDto);

	/**
	 * 查询导购员绑定客户数量
	 * @param employeeNumCountReqDto
	 * @return
	 */
    List<EmployeeNumCountRespDto> queryCountByEmployeeId(EmployeeNumCountReqDto employeeNumCountReqDto);

	/**
	 * 根据关键字分页查询客户
	 * @param customerSearchExtReqDto
	 * @return
	 */
	PageInfo<CustomerRespDto> getCustomerByKeyword(CustomerSearchExtReqDto customerSearchExtReqDto);

	/**
	 * 批量绑定客户与导购员
	 *
	 * @param addEmployeeCustomerDtoList
	 */
    void saveEmployeeBindInfoBatch(List<EmployeeCustomerAddReqDto> addEmployeeCustomerDtoList);
}
