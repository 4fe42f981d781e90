/*
 * Manages parent-to-child customer relation rows keyed by third-party codes. Requests are turned
 * into CustomerRelationEo through DtoHelper, and storage is handed to CustomerRelationDas. The
 * batch add first clears every existing row under the parent codes it carries, then inserts the
 * new rows in one transaction, so a batch replaces a parent's children rather than adding to them.
 * queryList is the shared filter lookup that queryMiddleCustomerInfo builds on after it loads the
 * target customer from ICustomerService.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerRelationReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerRelationRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.ICustomerService;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerRelationService;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerRelationDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerRelationEo;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CustomerRelationServiceImpl implements ICustomerRelationService {

    /**
     * Log entries appear under the interface's name, not this implementation's.
     */
    private Logger logger = LoggerFactory.getLogger(ICustomerRelationService.class);

    @Resource
    private CustomerRelationDas customerRelationDas;

    /**
     * Used only by queryMiddleCustomerInfo, to load the customer whose relations are checked.
     */
    @Autowired
    private ICustomerService customerService;

    @Override
    public Long addCustomerRelation(CustomerRelationReqDto addReqDto) {
        // DTO转成EO
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        // The id returned below is read back from this EO after insert, so it depends on the
        // insert placing the generated key on the object.
        DtoHelper.dto2Eo(addReqDto, customerRelationEo);

        // 新增客户关联
        customerRelationDas.insert(customerRelationEo);

        // 返回新增后的ID
        return customerRelationEo.getId();
    }

    /**
     * 批量添加客户关系
     *
     * @param dtoList
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addBatchCustomerRelation(List<CustomerRelationReqDto> dtoList) {
        // A null or empty batch returns at once, so no existing rows are deleted either.
        if (CollectionUtil.isEmpty(dtoList)) {
            return;
        }
        // 先删除当前客户的旧数据
        List<String> codes = dtoList.stream().map(CustomerRelationReqDto::getParentThirdCode).collect(Collectors.toList());
        // Runs inside this method's transaction, so if the batch insert fails the deletion is
        // rolled back too. Duplicate parent codes only repeat values in the IN list. Example: DTOs
        // with parent codes A, A, B delete all rows under A and B, then insert the three new rows.
        this.removeCustomerRelationByParentCode(codes);

        List<CustomerRelationEo> customerRelationEos = new ArrayList<>();
        // DTO转成EO
        DtoHelper.dtoList2EoList(dtoList,customerRelationEos,CustomerRelationEo.class);

        customerRelationDas.insertBatch(customerRelationEos);

    }

    @Override
    public void modifyCustomerRelation(CustomerRelationReqDto modifyReqDto) {
        // 先将DTO转成EO
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        DtoHelper.dto2Eo(modifyReqDto, customerRelationEo);
        // 根据实例编号修改客户关联数据
        customerRelationDas.updateSelective(customerRelationEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeCustomerRelation(String ids, Long instanceId) {
        // split drops trailing empty pieces, so "4,5," deletes 4 and 5. "4,,5" makes Long.valueOf
        // throw on the empty middle piece, and the transaction rolls back the delete of 4.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            // 根据实例编号逻辑删除数据
            customerRelationDas.logicDeleteById(Long.valueOf(id));
        }
    }

    /**
     * 根据父-第三方ID_比如客户ID，批量删除
     * @param codes
     */
    @Override
    public void removeCustomerRelationByParentCode(List<String> codes){
        // 根据父级编号删除子的结构
        QueryWrapper<CustomerRelationEo> filter = new QueryWrapper<>();
        // Matches the parent_third_code column and deletes through the mapper with a QueryWrapper,
        // unlike removeCustomerRelation, which calls logicDeleteById per id.
        filter.in("parent_third_code",codes);
        customerRelationDas.getMapper().delete(filter);
    }

    @Override
    public CustomerRelationRespDto queryById(Long id) {
        // 根据实例编号获取客户关联数据
        CustomerRelationEo customerRelationEo = customerRelationDas.selectByPrimaryKey(id);
        // 先装配成DTO返回
        CustomerRelationRespDto customerRelationRespDto = new CustomerRelationRespDto();
        DtoHelper.eo2Dto(customerRelationEo, customerRelationRespDto);
        return customerRelationRespDto;
    }

    @Override
    public PageInfo<CustomerRelationRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // 先将查询条件转为ReqDto
        CustomerRelationReqDto customerRelationReqDto = JSON.parseObject(filter, CustomerRelationReqDto.class);
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        // The parsed JSON filter becomes an EO whose set fields serve as the conditions for
        // selectPage.
        DtoHelper.dto2Eo(customerRelationReqDto, customerRelationEo);

        // 然后分页查询
        PageInfo<CustomerRelationEo> eoPageInfo = customerRelationDas.selectPage(customerRelationEo, pageNum, pageSize);
        PageInfo<CustomerRelationRespDto> dtoPageInfo = new PageInfo<>();
        // 返回的分页数据先装配一下，把EO装到DTO进行返回
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<CustomerRelationRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerRelationRespDto.class);
        dtoPageInfo.setList(dtoList);

        return dtoPageInfo;
    }

    @Override
    public CustomerRespDto queryMiddleCustomerInfo(Long smallCusId, Long greatCusId) {
        logger.info("根据大小B客户ID判断并查询中B信息：{}=={}",smallCusId,greatCusId);
        // Returns null when neither id is given.
        if(ObjectUtils.isEmpty(smallCusId) && ObjectUtils.isEmpty(greatCusId)){
            return null;
        }
        // 获取目标客户ID
        Long cusId = null;
        // 优先小B客户
        if(ObjectUtils.isNotEmpty(smallCusId)){
            // The small customer id wins when both are given: small=5, great=9 loads customer 5
            // and ignores 9.
            cusId = smallCusId;
        }else{
            cusId = greatCusId;
        }
        // 1.查询目标客户
        // 根据用户ID查询客户
        CustomerRespDto customerRespDto = customerService.queryById(cusId);
        // 1.1查询不到直接返回
        if(ObjectUtils.isEmpty(customerRespDto)){
            return null;
        }
        // 2.查询关联关系
        CustomerRelationReqDto reqDto = new CustomerRelationReqDto();
        // 如果是小B客户，用小B的第三方ID，关联父查询
        if(ObjectUtils.isNotEmpty(smallCusId)){
            // A small customer is matched as a child, with its third-party id as thirdCode.
            // Otherwise the great customer's third-party id is matched as parentThirdCode. This
            // test repeats the one above, so the filter always fits the customer that was loaded.
            reqDto.setThirdCode(customerRespDto.getThirdPartyId());
        // 反之，用中B的第三方ID，关联子查询
        }else{
            reqDto.setParentThirdCode(customerRespDto.getThirdPartyId());
        }
        // Any matching relation row makes the method return the loaded customer itself, not the
        // related one; no rows means null.
        List<CustomerRelationRespDto> customerRelationRespList = queryList(reqDto);
        // 存在关联关系时返回客户信息，否则null
        if(CollectionUtil.isNotEmpty(customerRelationRespList)){
            return customerRespDto;
        }else{
            return null;
        }
    }

    @Override
    public List<CustomerRelationRespDto> queryList(CustomerRelationReqDto reqDto) {
        // 先将查询条件转为EO
        CustomerRelationEo customerRelationEo = new CustomerRelationEo();
        // Fields set on the request DTO become the select conditions; a DTO with only
        // parentThirdCode set filters by that column alone.
        DtoHelper.dto2Eo(reqDto, customerRelationEo);
        // 然后查询
        List<CustomerRelationEo> select = customerRelationDas.select(customerRelationEo);
        // 转换返回值
        List<CustomerRelationRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(select, dtoList, CustomerRelationRespDto.class);
        return dtoList;
    }

    @Override
    public void replenishCustomerRelation(List<String> codes) {
        // Null or empty codes skip the DAS query altogether.
        if(CollectionUtil.isEmpty(codes)){
            return;
        }
        // 检查路径不完整的数据
        List<CustomerRelationEo> customerRelationEos = this.customerRelationDas.queryCurrentCustomerRelation(codes);
        // 补全数据
        if(CollectionUtil.isNotEmpty(customerRelationEos)){
            // Each returned row is written back with its own updateSelective call, in list order.
            customerRelationEos.forEach(o -> {
                this.customerRelationDas.updateSelective(o);
            });
        }
    }

    /**
     * 根据目标客户查询该客户的关系
     *
     * @param customerId 被查询的客户ID
     * @return
     */
    @Override
    public CustomerRelationRespDto queryByCustomer(Long customerId) {
        // 先查询该客户在关系表中的数据
        CustomerRelationEo customerRelationEo = customerRelationDas.queryByCustomer(customerId);
        // 转换的返回值
        CustomerRelationRespDto relationRespDto = new CustomerRelationRespDto();
        // A miss is detected by the copied DTO's id being empty, which returns null instead of an
        // empty DTO.
        DtoHelper.eo2Dto(customerRelationEo, relationRespDto);
        // 判断是否查到了数据
        if (ObjectUtils.isEmpty(relationRespDto.getId())) {
            return null;
        }else{
            return relationRespDto;
        }

    }

}
