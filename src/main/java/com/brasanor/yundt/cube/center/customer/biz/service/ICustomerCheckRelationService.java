package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationExportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationBindErrorRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;

import java.util.List;

/**
 * <p>
 * 客户考核关系表 服务类
 * </p>
 * 
 */
public interface ICustomerCheckRelationService {
			
	/**
	 * 新增 客户考核关系表
	 * @param customerCheckRelationReqDto
	 * @return
	 */
	Long addCustomerCheckRelation(CustomerCheckRelationReqDto customerCheckRelationReqDto);
			
	/**
	 * 修改 客户考核关系表
	 * @param customerCheckRelationReqDto
	 * @return
	 */
	void modifyCustomerCheckRelation(CustomerCheckRelationReqDto customerCheckRelationReqDto);
			
	/**
	 * 根据ID删除 客户考核关系表
	 * @param ids
	 * @return
	 */
	void removeCustomerCheckRelation(String ids, Long instanceId);
			
	/**
	 * 根据ID查询 客户考核关系表
	 * @param id
	 * @return
	 */
	CustomerCheckRelationRespDto queryById(Long id);
	
	/**
	 * 分页查询 客户考核关系表
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerCheckRelationRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);


	/**
	 * @Description 根据条件查询关系
	 *
	 * @param customerCheckRelationReqDto
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckRelationRespDto>
	 */
	List<CustomerCheckRelationRespDto> queryByStoreIds(CustomerCheckRelationReqDto customerCheckRelationReqDto);

	/**
	 * 导购员与门店建立关系
	 * @param customerCheckRelationReqDto
	 * @return
	 */
	void bindStoreAndSalesmanRelation(CustomerCheckRelationReqDto customerCheckRelationReqDto);

	/**
	 * 导购员与门店批量建立关系
	 * @param customerCheckRelationReqDto
	 * @return
	 */
	List<CustomerCheckRelationBindErrorRespDto> batchBindStoreAndSalesmanRelation(List<CustomerCheckRelationReqDto> customerCheckRelationReqDto);

	/**
	 * 导购员与门店批量建立关系
	 * @param customerCheckRelationReqDto
	 * @return
	 */
	List<CustomerCheckRelationBindErrorRespDto> batchBindStoreAndSalesmanRelation_V2(List<CustomerCheckRelationExportReqDto> customerCheckRelationReqDto);

	/**
	 * @Description 根据考核程式配置失效导购员与门店关系
	 * @param orgId
	 * @return void
	 */
	void disableRelationByOrgId(String orgId);

	/**
	 * @Description 客户关系切换到租户维度，组织ID为空，特殊处理
	 *
	 * @param enableRecord
	 * @param orgId
	 * @return void
	 */
	void customerRelationToTenantScope(Long orgId, List<String> enableRecord);

	/**
	 * @Description 检查客户考核关系的门店并失效关系
	 *
	 * @param customerCheckRelationRespDtolist 客户考核关系
	 * @return
	 */
	void customerRelationCheckStoreDisable(List<CustomerCheckRelationRespDto> customerCheckRelationRespDtolist);

	/**
	 * 检测内部人员考核关系
	 */
	void detectionInsiderCheckRel();

	/**
	 * 根据考核配置计算门店id
	 * @param customerCheckPatternConfigList
	 * @return
	 */
	List<String> calculateStoreIds(List<CustomerCheckPatternConfigRespDto> customerCheckPatternConfigList);

	/**
	 * 批量绑定新增：查询三方客编是否已绑定人员
	 */
	void batchBindStoreAndSalesmanRelation_V2_add_operateType_check_exist_person(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList, List<CustomerExtRespDto> customerExtRespDtoList);

	/**
	 * 批量绑定新增：失效门店当前的绑定关系
	 */
	void batchBindStoreAndSalesmanRelation_V2_add_operateType_checkStoreIdsDisable(List<CustomerCheckRelationExportReqDto> importAddOrUpdateList);

	/**
	 * 批量绑定删除：解绑并校验所属公司，返回标记了跳过行的导入数据
	 */
	List<CustomerCheckRelationExportReqDto> batchBindStoreAndSalesmanRelation_V2_delete_operate_type(List<CustomerCheckRelationExportReqDto> importList, List<CustomerCheckRelationBindErrorRespDto> errorList, String userName);
}
