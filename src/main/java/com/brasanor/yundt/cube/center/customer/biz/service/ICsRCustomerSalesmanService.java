package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CsRCustomerSalesmanReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CsRCustomerSalesmanRespDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * <p>
 * 导购员与客户关系表 服务类
 * </p>
 * 
 */
public interface ICsRCustomerSalesmanService {
			
	/**
	 * 新增 导购员与客户关系表
	 * @param csRCustomerSalesmanReqDto
	 * @return
	 */
	Long addCsRCustomerSalesman(CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto);
			
	/**
	 * 修改 导购员与客户关系表
	 * @param csRCustomerSalesmanReqDto
	 * @return
	 */
	void modifyCsRCustomerSalesman(CsRCustomerSalesmanReqDto csRCustomerSalesmanReqDto);
			
	/**
	 * 根据ID删除 导购员与客户关系表
	 * @param ids
	 * @return
	 */
	void removeCsRCustomerSalesman(String ids, Long instanceId);

	/**
	 * 根据ID查询 导购员与客户关系表
	 * @param id
	 * @return
	 */
	CsRCustomerSalesmanRespDto queryById(Long id);
	
	/**
	 * 分页查询 导购员与客户关系表
	 * @param  queryString
	 * @param pageNum
	 * @param pageSize
	 * @return
	 */
	PageInfo<CsRCustomerSalesmanRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize);
	
	/**
	 * @Description 根据组织ID批量删除导购员与客户关系
	 *
	 * @param orgIds
	 * @return java.lang.Integer
	 */
	Integer removeCustomerSalesmanByOrgIds(List<Long> orgIds);

    /**
     * @Description 同步删除导购员与客户关系

     * @param ids
     * @return void
     */
    void removeCustomerSalesman(String ids);

  /**
   * @param salesmanReqDto
   * @Description 删除导购员和客户关系

   *
   * @return void
   */

  void removeCustomerSalesman(CsRCustomerSalesmanReqDto salesmanReqDto);

  /**
   * 批量查询 导购员与客户关系表
   * @param customerSalesmanQueryDto
   * @return
   */
  List<RCustomerSalesmanRespDto> queryCustomerSalesman(CsRCustomerSalesmanReqDto customerSalesmanQueryDto);
}
