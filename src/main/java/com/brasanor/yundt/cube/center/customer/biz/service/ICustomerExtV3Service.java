package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerTypeRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 客户资料简单信息表 服务类
 * </p>
 * 
 */
public interface ICustomerExtV3Service {
			
	
	/**
	 * 获取 天眼查企业客户信息
	 * @param creditCode
	 * @return
	 */
	CompanyInfoDto queryCompanyByCreditCode(String creditCode);


	/**
	 * 新增 企业客户信息
	 *
	 */
	CustomerAddResultDto add(CustomerReqDto customerOneinfoReqDto);

	/**
	 * 批量修改状态 企业客户信息
	 *
	 */
	void updateStatusBatch(CustomerV3ReqDto reqDto);

	/**
	 * 分页查询 客户资料简单信息表
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * 根据客户分类名称获取客户分类
	 * @param names
	 * @return
	 */
	List<CustomerTypeRespDto> getCustomerTypeByNames(List<String> names);
	
	
	/**
	 * 获取 天眼查企业客户信息
	 * @param creditCode
	 * @return
	 */
	CompanyInfoDto queryCompanyInfoByCreditCode(String creditCode,Long merchantId, Long tenantId, Long instanceId,Long customerId);

	/**
	 * 根据用户查询所属组织
	 * @param userId
	 * @return
	 */
    Long queryOrgIdByUserId(Long userId);

	/**
	 * 查询客户信息通用同步接口
	 * @param value
	 * @param
	 * @return
	 */
	PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqDto value);

	/**
	 * 查询客户信息通用同步接口
	 * @param condition
	 * @return
	 */
	List<CustomerRespDto> queryCustomerByExtDtoList(CustomerSearchExtReqDto condition);
}
