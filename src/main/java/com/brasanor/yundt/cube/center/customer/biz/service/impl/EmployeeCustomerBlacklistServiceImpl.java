/*
 * Stores and queries salesperson-to-customer blacklist rows. Entries are turned into
 * EmployeeCustomerBlacklistEo through DtoHelper, and persistence is handed to
 * EmployeeCustomerBlacklistDas. Add, modify, remove, get-by-id and page queries follow a plain
 * convert-then-call pattern. The list query first defaults its merchant id from the organization
 * id carried in the service context. It then fills each blacklist row with its customer's code,
 * name and region names, fetched in one batch from IEmployeeCustomerService. getHeaderOrgId reads
 * the same organization key from the HTTP request header instead.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import com.alibaba.fastjson.JSON;
import com.brasanor.app.ServiceContext;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.entity.NacosPropertiesOrgEntity;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerBlacklistRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerBlacklistService;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerService;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeCustomerBlacklistDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerBlacklistEo;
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
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 业务员客户黑名单表 服务实现类
 * </p>
 *
 */
@Service
public class EmployeeCustomerBlacklistServiceImpl implements IEmployeeCustomerBlacklistService {

    public final Logger logger = LoggerFactory.getLogger(EmployeeCustomerBlacklistServiceImpl.class);

    @Resource
    private EmployeeCustomerBlacklistDas employeeCustomerBlacklistDas;
    @Resource
    private IEmployeeCustomerService employeeCustomerService;

    // 组织id配置
    @Resource
    private NacosPropertiesOrgEntity nacosPropertiesOrgEntity;

    /**
     * Spring injects a proxy that resolves to the request bound to the current thread, so this
     * works in a singleton service only while a request is being handled.
     */
    @Resource
    private HttpServletRequest request;

    /**
     * 从请求头获取组织id
     *
     * @return
     */
    public String getHeaderOrgId() {
        // Yields null when the header is absent, as getHeader does for a missing header.
        String organizationId = request.getHeader("yes-req-cus-b2b-organizationId");
        logger.info("获取请求头组织ID：{}",organizationId);
        return organizationId;
    }


    @Override
    public Long addEmployeeCustomerBlacklist(EmployeeCustomerBlacklistReqDto addReqDto) {
        // DTO转成EO
        EmployeeCustomerBlacklistEo employeeCustomerBlacklistEo = new EmployeeCustomerBlacklistEo();
        // The returned id comes from this EO after insert, relying on the insert to store the
        // generated key on it.
        DtoHelper.dto2Eo(addReqDto, employeeCustomerBlacklistEo);
        // 新增业务员客户黑名单数据
        employeeCustomerBlacklistDas.insert(employeeCustomerBlacklistEo);
        // 返回新增后的ID
        return employeeCustomerBlacklistEo.getId();
    }

    @Override
    public void modifyEmployeeCustomerBlacklist(EmployeeCustomerBlacklistReqDto modifyReqDto) {
        // 先将DTO转成EO
        EmployeeCustomerBlacklistEo employeeCustomerBlacklistEo = new EmployeeCustomerBlacklistEo();
        DtoHelper.dto2Eo(modifyReqDto, employeeCustomerBlacklistEo);

        // 根据实例编号修改业务员客户黑名单数据
        employeeCustomerBlacklistDas.updateSelective(employeeCustomerBlacklistEo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeEmployeeCustomerBlacklist(String ids, Long instanceId) {
        // ids must be comma-separated numbers: "7,8" deletes 7 then 8. A non-numeric piece throws
        // NumberFormatException and rolls back deletes already done in this call.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            // 根据实例编号逻辑删除数据
            employeeCustomerBlacklistDas.logicDeleteById(Long.valueOf(id));
        }
    }

    @Override
    public EmployeeCustomerBlacklistRespDto queryById(Long id) {
        // 根据实例编号获取业务员客户黑名单数据
        EmployeeCustomerBlacklistEo employeeCustomerBlacklistEo = employeeCustomerBlacklistDas.selectByPrimaryKey(id);
        // 先装配成DTO返回
        EmployeeCustomerBlacklistRespDto employeeCustomerBlacklistRespDto = new EmployeeCustomerBlacklistRespDto();
        DtoHelper.eo2Dto(employeeCustomerBlacklistEo, employeeCustomerBlacklistRespDto);
        return employeeCustomerBlacklistRespDto;
    }

    @Override
    public PageInfo<EmployeeCustomerBlacklistRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // 先将查询条件转为ReqDto
        EmployeeCustomerBlacklistReqDto employeeCustomerBlacklistReqDto = JSON.parseObject(filter, EmployeeCustomerBlacklistReqDto.class);
        EmployeeCustomerBlacklistEo employeeCustomerBlacklistEo = new EmployeeCustomerBlacklistEo();
        // The parsed JSON filter becomes the EO whose set fields condition selectPage.
        DtoHelper.dto2Eo(employeeCustomerBlacklistReqDto, employeeCustomerBlacklistEo);

        // 然后分页查询
        PageInfo<EmployeeCustomerBlacklistEo> eoPageInfo = employeeCustomerBlacklistDas.selectPage(employeeCustomerBlacklistEo, pageNum, pageSize);
        PageInfo<EmployeeCustomerBlacklistRespDto> dtoPageInfo = new PageInfo<>();
        // 返回的分页数据先装配一下，把EO装到DTO进行返回
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<EmployeeCustomerBlacklistRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, EmployeeCustomerBlacklistRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * 根据业务员可分配客户（黑名单）
     * @param queryReqDto 查询条件
     * @return
     */
    @Override
    public List<EmployeeCustomerBlacklistRespDto> queryEmployeeCustomerBlackList(EmployeeCustomerBlacklistQueryReqDto queryReqDto) {
        logger.info("查询人员所属客户黑名单信息:{}", JSON.toJSONString(queryReqDto));
        // The organization id travels as a service-context attachment under the same key the
        // header uses. It fills merchantId only when the caller left it null, changing the
        // caller's DTO in place, and a non-numeric attachment makes Long.valueOf throw.
        String attachment = ServiceContext.getContext().getAttachment("yes-req-cus-b2b-organizationId");
        if (Objects.isNull(queryReqDto.getMerchantId()) && StringUtils.isNotEmpty(attachment)) {
            queryReqDto.setMerchantId(Long.valueOf(attachment));
        }

        EmployeeCustomerBlacklistEo customerBlacklistEo = EmployeeCustomerBlacklistEo.newInstance();
        DtoHelper.dto2Eo(queryReqDto, customerBlacklistEo);
        List<EmployeeCustomerBlacklistEo> eoList = employeeCustomerBlacklistDas.select(customerBlacklistEo);
        // No matching rows gives an empty list and skips the customer lookup.
        if (CollectionUtils.isEmpty(eoList)){
            return Lists.newArrayList();
        }
        List<EmployeeCustomerBlacklistRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(eoList, respDtos, EmployeeCustomerBlacklistRespDto.class);

        // 客户详情信息补充
        List<Long> customerIdList = respDtos.stream().map(EmployeeCustomerBlacklistRespDto::getCustomerId).distinct().collect(Collectors.toList());
        List<CustomerRespDto> customerDtoList = employeeCustomerService.queryCustomerByIdList(customerIdList);
        // Presized for the customer count: 6 customers give 6*4/3+2 = 10. It is replaced by the
        // collected map whenever any customers come back, so this instance is used only when the
        // lookup returns none.
        Map<Long, CustomerRespDto> customerDtoMap = new HashMap<>(customerDtoList.size() * 4 / 3 + 2);
        if (CollectionUtils.isNotEmpty(customerDtoList)){
            // If two returned customers share an id, the first one is kept.
            customerDtoMap = customerDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getId,Function.identity(),(k1, k2)->k1));
        }
        for (EmployeeCustomerBlacklistRespDto respDto : respDtos) {
            // Rows whose customer was not found keep their code, name and region names as copied
            // from the EO.
            if (!customerDtoMap.isEmpty() && customerDtoMap.containsKey(respDto.getCustomerId())){
                CustomerRespDto customerRespDto = customerDtoMap.get(respDto.getCustomerId());
                respDto.setCustomerCode(customerRespDto.getCode());
                respDto.setCustomerName(customerRespDto.getName());
                respDto.setCustomerRegionNames(customerRespDto.getRegionNames());

            }
        }
        return respDtos;
    }
}
