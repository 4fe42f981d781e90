/*
 * Customer operations that combine the local customer table with the user center's organizations:
 * company lookup by credit code, batch status updates, type lookup from an enum, and paged or
 * listed searches. Most methods convert their arguments and hand off to other customer services or
 * to the search helper. Company lookups call the organization API first. When a customer is
 * wanted, they then query the customer table with the resolved org id.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.lang.Assert;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CompanyInfoDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerTypeRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.query.ICustomerExtQueryApi;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerV3ReqDto;
import com.brasanor.yundt.cube.center.customer.biz.service.ICustomerExtV3Service;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.user.api.IOrganizationThreeApi;
import com.brasanor.yundt.cube.center.user.api.dto.request.QueryOrgByCreditReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.OrgAdvInfoRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtTwoService;
import com.yx.tcbj.center.customer.biz.service.impl.CustomerSearchHelper;
import com.yx.tcbj.center.customer.biz.util.RestUtil;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Service
public class CustomerExtV3ServiceImpl implements ICustomerExtV3Service {

    @Resource
    private CustomerDas customerDas;
    @Resource
    private ICustomerExtTwoService customerExtTwoService;
    @Resource
    private ICustomerExtThreeService customerExtThreeService;
    @Resource
    private CustomerSearchHelper customerSearchHelper;
    @Resource
    private IOrganizationThreeApi organizationThreeApi;
    @Resource
    private ICustomerExtQueryApi customerExtQueryApi;

    /** 用户中心里信用代码对应的企业 */
    @Override
    public CompanyInfoDto queryCompanyByCreditCode(String creditCode) {
        // A blank credit code fails here with hutool's IllegalArgumentException, before any remote
        // call.
        Assert.notBlank(creditCode, "统一社会信用代码不能为空");
        List<OrgAdvInfoRespDto> orgs = RestUtil.checkResponse(organizationThreeApi.queryOrgByCredit(QueryOrgByCreditReqDto.builder().credit(creditCode).build()));
        // A null or an empty result raises BizException with the code in the message. When several
        // orgs share the code, only the first is used.
        if (orgs == null || orgs.isEmpty()) {
            throw new BizException("未找到统一社会信用代码对应的企业：" + creditCode);
        }
        CompanyInfoDto company = new CompanyInfoDto();
        // Matching properties of the first org are copied into the company. orgInfoId is then set
        // from orgId by hand, because the two names differ.
        CubeBeanUtils.copyProperties(company, orgs.get(0));
        company.setOrgInfoId(orgs.get(0).getOrgId());
        return company;
    }

    /** 信用代码对应的企业，customerId 为该企业下符合条件（商家、租户、实例、客户）的客户 */
    @Override
    public CompanyInfoDto queryCompanyInfoByCreditCode(String creditCode, Long merchantId, Long tenantId, Long instanceId, Long customerId) {
        // Throws in the same way when no org has this credit code, so the customer query runs only
        // with a resolved org id.
        CompanyInfoDto company = queryCompanyByCreditCode(creditCode);
        CustomerEo query = CustomerEo.newInstance();
        query.setOrgInfoId(company.getOrgInfoId());
        query.setMerchantId(merchantId);
        query.setTenantId(tenantId);
        query.setInstanceId(instanceId);
        query.setId(customerId);
        // All five values go onto the example entity for selectOne. A miss leaves customerId null
        // on the returned company.
        CustomerEo customer = customerDas.selectOne(query);
        company.setCustomerId(customer == null ? null : customer.getId());
        return company;
    }

    @Override
    public CustomerAddResultDto add(CustomerReqDto reqDto) {
        return customerExtTwoService.add(reqDto);
    }

    @Override
    public void updateStatusBatch(CustomerV3ReqDto reqDto) {
        // Ids must be non-empty and the status non-null. Only the status is set on the update
        // entity, and it is written for every row whose id is in the list.
        Assert.notEmpty(reqDto.getIds(), "客户ID不能为空");
        Assert.notNull(reqDto.getStatusId(), "客户状态不能为空");
        CustomerEo update = CustomerEo.newInstance();
        update.setStatusId(reqDto.getStatusId());
        update.setSqlFilters(Collections.singletonList(SqlFilter.in("id", reqDto.getIds())));
        customerDas.updateSelectiveSqlFilter(update);
    }

    @Override
    public PageInfo<CustomerRespDto> queryByPage(String queryString, Integer pageNum, Integer pageSize) {
        // A blank query string means no conditions rather than a parse error.
        CustomerSearchExtThreeReqDto search = StringUtils.isBlank(queryString) ? new CustomerSearchExtThreeReqDto()
                : JSON.parseObject(queryString, CustomerSearchExtThreeReqDto.class);
        return customerExtThreeService.queryByPage(search, pageNum, pageSize);
    }

    /** 客户类型中名称在其中的 */
    @Override
    public List<CustomerTypeRespDto> getCustomerTypeByNames(List<String> names) {
        // Names are matched against each enum constant's desc, so results follow the enum's
        // declaration order. Each type appears at most once however often its name is given, and a
        // null list gives an empty result. Names ["B","A"], with A declared before B, return A
        // then B.
        return Arrays.stream(CustomerTypeEnum.values()).filter(t -> names != null && names.contains(t.getDesc())).map(t -> {
            CustomerTypeRespDto type = new CustomerTypeRespDto();
            type.setCode(t.getCode());
            type.setName(t.getDesc());
            return type;
        }).collect(Collectors.toList());
    }

    @Override
    public Long queryOrgIdByUserId(Long userId) {
        // Goes through the customer query API and unwraps its data. The shown API implementation
        // returns the first customer's org id for the user, or null.
        return RestResponseHelper.extractData(customerExtQueryApi.queryOrgIdByUserId(userId));
    }

    @Override
    public PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqDto value) {
        CustomerSearchExtReqTemporaryDto search = new CustomerSearchExtReqTemporaryDto();
        // The export search is copied into the temporary DTO type that the export query takes.
        CubeBeanUtils.copyProperties(search, value);
        return customerExtThreeService.queryByPageExport(search);
    }

    @Override
    public List<CustomerRespDto> queryCustomerByExtDtoList(CustomerSearchExtReqDto condition) {
        // The keyword is passed apart from the condition, and the last two where arguments are
        // left null. The whole result comes back as a list, without paging.
        return customerSearchHelper.list(customerSearchHelper.where(condition, condition.getKeyword(), null, null), CustomerRespDto.class);
    }
}
