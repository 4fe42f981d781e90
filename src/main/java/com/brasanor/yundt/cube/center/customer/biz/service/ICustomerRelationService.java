package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 客户关系表 服务类
 * </p>
 * 
 */
public interface ICustomerRelationService {
			
	/**
	 * 新增 客户关系表
	 * @param customerRelationReqDto
	 * @return
	 */
	Long addCustomerRelation(CustomerRelationReqDto customerRelationReqDto);

	/**
	 * 新增 客户关系(最后一层)
	 * @param customerRelationReqDto
	 * @return
	 */
	 void addBatchCustomerRelation(List<CustomerRelationReqDto> customerRelationReqDto);


	/**
	 * 修改 客户关系表
	 * @param customerRelationReqDto
	 * @return
	 */
	void modifyCustomerRelation(CustomerRelationReqDto customerRelationReqDto);
			
	/**
	 * 根据ID删除 客户关系表
	 * @param ids
	 * @return
	 */
	void removeCustomerRelation(String ids, Long instanceId);


	/**
	 *根据经销商删除职能平台经销商数据
	 * @param code
	 * @return
	 */
	void removeCustomerRelationByParentCode(List<String> code);
			
	/**
	 * 根据ID查询 客户关系表
	 * @param id
	 * @return
	 */
	CustomerRelationRespDto queryById(Long id);
	
	/**
	 * 分页查询 客户关系表
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerRelationRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * @Description 查询中间层 客户信息
	 *
	 * @param smallCusId
	 * @param greatCusId
	 * @return
	 */
	CustomerRespDto queryMiddleCustomerInfo(Long smallCusId, Long greatCusId);

	/**
	 * 通用查询
	 * @param reqDto
	 * @return
	 */
	List<CustomerRelationRespDto> queryList(CustomerRelationReqDto reqDto);

	/**
	 * @Description 补充客户关系数据
	 *
	 * @param customerCodes
	 * @return void
	 */
	void replenishCustomerRelation(List<String> customerCodes);

	/***
	 *  根据客户id查询客户关系
	 * @param customerId
	 * @return
	 */
	CustomerRelationRespDto  queryByCustomer(Long customerId);
}
