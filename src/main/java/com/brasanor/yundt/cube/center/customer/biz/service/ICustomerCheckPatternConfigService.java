package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerCheckPatternConfigReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;

import java.util.List;

/**
 * <p>
 * 客户考核程式配置 服务类
 * </p>
 * 
 */
public interface ICustomerCheckPatternConfigService {
			
	/**
	 * 新增 客户考核程式配置
	 * @param customerCheckPatternConfigReqDto
	 * @return
	 */
	Long addCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto);

	/**
	 * @Description 新增或修改 客户考核程式配置
	 *
	 * @param customerCheckPatternConfigReqDto
	 * @return void
	 */
	void saveOrUpdateCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto);
	/**
	 * 修改 客户考核程式配置
	 * @param customerCheckPatternConfigReqDto
	 * @return
	 */
	void modifyCustomerCheckPatternConfig(CustomerCheckPatternConfigReqDto customerCheckPatternConfigReqDto);
			
	/**
	 * 根据ID删除 客户考核程式配置
	 * @param ids
	 * @return
	 */
	void removeCustomerCheckPatternConfig(String ids, Long instanceId);

	/**
	 * 根据ID批量删除 客户考核程式配置
	 * @param orgIds
	 */
	void removeCustomerCheckPatternConfig(List<Long> orgIds);

	/**
	 * 根据ID查询 客户考核程式配置
	 * @param id
	 * @return
	 */
	CustomerCheckPatternConfigRespDto queryById(Long id);
	
	/**
	 * 分页查询 客户考核程式配置
	 * @param queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CustomerCheckPatternConfigRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);

	/**
	 * @Description 计算配置的门店总数
	 *
	 * @param orgId
	 * @return com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerCheckPatternConfigDetailRespDto
	 */
	CustomerCheckPatternConfigDetailRespDto calculateConfigTotal(Long orgId);

	/**
	 * @Description 根据组织id, 查询配置找到门店（商圈、CVS等级）
	 *
	 * @param orgId
	 * @return java.util.List<com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto>
	 */
	List<StoreAreaRespDto> queryCheckPatternConfigByOrgId(Long orgId);

	/**
	 * @Description 查询配置找到门店信息
	 *
	 * @param orgId
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<StoreRespDto> queryCheckPatternConfigStore(Long orgId, String dataType, Integer pageNum, Integer pageSize);

	/**
	 * @Description 同步商品交易数据的管控门店接口
	 *
	 * @param orgId 组织ID
	 */
	void synStoreSellerGovern(Long orgId);
}
