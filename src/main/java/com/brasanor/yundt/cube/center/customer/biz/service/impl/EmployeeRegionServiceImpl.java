/*
 * Handles employee-region records. Add, update, logical delete, lookup by id and paged search copy
 * between DTOs and EmployeeRegionEo with DtoHelper and go through EmployeeRegionDas. The list,
 * code and name queries build QueryWrapper filters on the mappers and keep only rows whose dr
 * column is "0". queryEmployeeRegionList works out a merchant id from the request DTO, then the
 * request header, then the configured org id. It then loads the matching employee regions and
 * fills in each region name from customer-area rows, fetched in one extra query keyed by region
 * code.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.entity.NacosPropertiesOrgEntity;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerAreaListExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeRegionRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeRegionService;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerAreaMapper;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeRegionMapper;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerAreaEo;
import com.alibaba.csp.sentinel.util.AssertUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>EmployeeRegion 服务实现</p>
 *
 */
@Service
public class EmployeeRegionServiceImpl implements IEmployeeRegionService {
    public final  Logger logger = LoggerFactory.getLogger(EmployeeRegionServiceImpl.class);

    @Resource
    private EmployeeRegionDas employeeRegionDas;

    @Resource
    private EmployeeRegionMapper employeeRegionMapper;

    @Resource
    private CustomerAreaMapper customerAreaMapper;

    /**
     * Supplies the fallback org id that queryEmployeeRegionList uses when neither the DTO nor the
     * request header gives one.
     */
    @Resource
    private NacosPropertiesOrgEntity nacosPropertiesOrgEntity;

    /**
     * Spring injects a proxy for this field, so each call reads the headers of the request handled
     * by the current thread.
     */
    @Resource
	private HttpServletRequest request;

    /**
     * Returns the raw organization header value, or null when the header is absent. The value is
     * neither parsed nor checked here.
     */
    public String getHeaderOrgId(){
		String organizationId =request.getHeader("yes-req-cus-b2b-organizationId");
		logger.info("获取请求头组织ID：{}",organizationId);
		return organizationId;
    }

    @Override
    public Long addEmployeeRegion(EmployeeRegionReqDto addReqDto) {
    EmployeeRegionEo employeeRegionEo = new EmployeeRegionEo();
    DtoHelper.dto2Eo(addReqDto,employeeRegionEo);

    employeeRegionDas.insert(employeeRegionEo);
    // Returns whatever id the entity holds once the insert returns.
    return employeeRegionEo.getId();
    }

    @Override
    public void modifyEmployeeRegion(EmployeeRegionReqDto modifyReqDto) {
    EmployeeRegionEo employeeRegionEo = new EmployeeRegionEo();
    DtoHelper.dto2Eo(modifyReqDto,employeeRegionEo);
    employeeRegionDas.updateSelective(employeeRegionEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeEmployeeRegion(String ids, Long instanceId) {
    // ids is a comma-separated list: "3,7,12" gives three logical deletes. If any piece is not
    // numeric, Long.valueOf throws and the transaction rolls back the deletes already made in the
    // loop.
    String[] removeIds = ids.split(",");
    for (String id : removeIds){
    employeeRegionDas.logicDeleteById(Long.valueOf(id));
    }
    }

    @Override
    public EmployeeRegionRespDto queryById(Long id) {
    EmployeeRegionEo employeeRegionEo = employeeRegionDas.selectByPrimaryKey(id);

    EmployeeRegionRespDto employeeRegionRespDto = new EmployeeRegionRespDto();
    DtoHelper.eo2Dto(employeeRegionEo,employeeRegionRespDto);
    return employeeRegionRespDto;
    }

    @Override
    public PageInfo<EmployeeRegionRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
    EmployeeRegionReqDto employeeRegionReqDto = JSON.parseObject(filter,EmployeeRegionReqDto.class);
    EmployeeRegionEo employeeRegionEo = new EmployeeRegionEo();
    DtoHelper.dto2Eo(employeeRegionReqDto,employeeRegionEo);

    PageInfo<EmployeeRegionEo> eoPageInfo = employeeRegionDas.selectPage(employeeRegionEo,pageNum,pageSize);
    PageInfo<EmployeeRegionRespDto> dtoPageInfo = new PageInfo<>();
    // Copies the paging counters from the entity page but skips list and navigatepageNums. The
    // list is replaced below by the converted DTOs.
    CubeBeanUtils.copyProperties(dtoPageInfo,eoPageInfo,"list","navigatepageNums");
    List<EmployeeRegionRespDto> dtoList = new ArrayList<>();
    DtoHelper.eoList2DtoList(eoPageInfo.getList(),dtoList,EmployeeRegionRespDto.class);
    //转换后dto列表放回
    dtoPageInfo.setList(dtoList);
    return dtoPageInfo;
    }

    @Override
    public List<EmployeeRegionRespDto> queryEmployeeRegionList(EmployeeRegionQueryReqDto queryReqDto) {
        logger.info("查询人员所属区域信息:{}", JSON.toJSONString(queryReqDto));

        // The merchant id is resolved in this order: the explicit DTO value, then the organization
        // header, then the configured org id. For example, with no DTO value and a header of
        // "1001" the result is 1001, and the configured value is never read.
        String merchantId=null;
        if(ObjectUtils.isEmpty(queryReqDto.getMerchantId())){
            merchantId=getHeaderOrgId();
            logger.info("请求头组织ID：{}",merchantId);
        }else{
            merchantId = String.valueOf(queryReqDto.getMerchantId());
        }
        if(StringUtils.isBlank(merchantId)) {
            merchantId = nacosPropertiesOrgEntity.orgId();
            logger.info("nacos配置的组织ID：{}", merchantId);
        }
        // The id is written back before the entity copy so that the select filters by this
        // merchant. A non-numeric header value fails here with NumberFormatException. An id still
        // blank after every fallback is set to null and then rejected by the assert.
        queryReqDto.setMerchantId(StringUtils.isBlank(merchantId) ? null : Long.valueOf(merchantId));
        AssertUtil.assertNotBlank(merchantId, "请求头缺失组织ID[yes-req-cus-b2b-organizationId]");

        EmployeeRegionEo employeeRegionEo = EmployeeRegionEo.newInstance();
        DtoHelper.dto2Eo(queryReqDto, employeeRegionEo);

        List<EmployeeRegionEo> eoList = employeeRegionDas.select(employeeRegionEo);

        // With no employee regions there is nothing to name, so the area lookup is skipped.
        if (CollectionUtils.isEmpty(eoList)) {
            return Lists.newArrayList();
        }

        List<EmployeeRegionRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(eoList, respDtos, EmployeeRegionRespDto.class);

        // Distinct codes keep the IN list short when several employees share a region, and one
        // area query then covers all of them.
        List<String> regionCodeList = respDtos.stream().map(EmployeeRegionRespDto::getRegionCode).distinct().collect(Collectors.toList());

        Map<String, CustomerAreaEo> areaEoMap = new HashMap<>();
        QueryWrapper<CustomerAreaEo> areaEoQueryWrapper = new QueryWrapper<>();
        areaEoQueryWrapper.in("code", regionCodeList);
        areaEoQueryWrapper.eq("dr", "0");
        List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEoQueryWrapper);
        if (CollectionUtils.isNotEmpty(customerAreaEos)) {
            // If two area rows share a code, the merge function keeps the first one returned.
            areaEoMap = customerAreaEos.stream().collect(Collectors.toMap(StdCustomerAreaEo::getCode, Function.identity(),(k1,k2)->k1));
        }

        // A region with no matching live area keeps whatever regionName came over in the entity
        // copy.
        for (EmployeeRegionRespDto respDto : respDtos) {
            if (!areaEoMap.isEmpty() && areaEoMap.containsKey(respDto.getRegionCode())) {
                respDto.setRegionName(areaEoMap.get(respDto.getRegionCode()).getName());
            }
        }
        return respDtos;
    }

    @Override
    public List<CustomerAreaRespDto> queryCustomerAreaByCodes(List<String> codes) {
        // A null or empty code list returns an empty list without querying.
        if (CollectionUtils.isEmpty(codes)) {
            return Lists.newArrayList();
        }
        QueryWrapper<CustomerAreaEo> areaEoQueryWrapper = new QueryWrapper<>();
        areaEoQueryWrapper.in("code", codes);
        areaEoQueryWrapper.eq("dr", "0");
        List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEoQueryWrapper);
        if (CollectionUtils.isEmpty(customerAreaEos)) {
            return Lists.newArrayList();
        }
        List<CustomerAreaRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(customerAreaEos, respDtos, CustomerAreaRespDto.class);
        return respDtos;
    }

    @Override
    public List<EmployeeRegionRespDto> queryEmployeeRegionByCodes(EmployeeRegionQueryReqDto reqDto) {
        // Unlike queryEmployeeRegionList, this method has no header or configuration fallback, so
        // a missing merchant id is rejected at once.
        if (Objects.isNull(reqDto.getMerchantId())) {
            throw new BizException("商家ID(组织ID)不能为空");
        }
        // With no region codes the method returns an empty list before any query runs.
        if (CollectionUtils.isEmpty(reqDto.getRegionCodes())) {
            return Lists.newArrayList();
        }
        QueryWrapper<EmployeeRegionEo> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("region_code", reqDto.getRegionCodes());
        queryWrapper.eq("merchant_id", reqDto.getMerchantId());
        queryWrapper.eq("dr", "0");
        List<EmployeeRegionEo> eoList = employeeRegionMapper.selectList(queryWrapper);
        List<EmployeeRegionRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(eoList, respDtos, EmployeeRegionRespDto.class);
        return respDtos;
    }

    @Override
    public List<CustomerAreaRespDto> queryCustomerAreaByNames(CustomerAreaListExtReqDto reqDto) {
        if (CollectionUtils.isEmpty(reqDto.getNameList())) {
            return Lists.newArrayList();
        }
        QueryWrapper<CustomerAreaEo> queryWrapper = new QueryWrapper<>();
        // Matches exact area names across all merchants, because no merchant filter is added.
        queryWrapper.in("name", reqDto.getNameList());
        queryWrapper.eq("dr", "0");
        List<CustomerAreaEo> eoList = customerAreaMapper.selectList(queryWrapper);
        List<CustomerAreaRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(eoList, respDtos, CustomerAreaRespDto.class);
        return respDtos;
    }

}
