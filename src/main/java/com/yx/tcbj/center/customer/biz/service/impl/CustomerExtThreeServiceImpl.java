/*
 * Customer service built on CustomerDas, CustomerExtInfoDas and CustomerSearchHelper. It scores
 * how similar a store name is to a customer name, runs paged and list searches, changes the status
 * or fields of one customer, batch-sets the whole-purchase flag, and parses import spreadsheets
 * into success and error lists. Creation and full update are delegated to ICustomerExtTwoService.
 * Lookups by code go through existing, which throws on no match, so callers never handle a null
 * customer. Extension data is written as fresh CustomerExtInfoEo objects carrying only the
 * customer id and the changed values, passed to saveByCustomerId.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.TextSimilarity;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.CustomerTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.CustomerAddResultDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.request.CustomerSearchReqDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerBusinessRuntimeException;
import com.brasanor.yundt.cube.center.customer.api.customer.exception.CustomerExceptionCode;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerReqExtDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.OrgInfoRespDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.CustomerExtInfoDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.CustomerExtInfoEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.ComputeCustomerNameRateReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerBatchUpReqDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtReqTemporaryDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerSearchExtThreeReqDto;
import com.yx.tcbj.center.customer.api.dto.response.ImportParseCustomerRespDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtThreeService;
import com.yx.tcbj.center.customer.biz.service.ICustomerExtTwoService;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import javax.annotation.Resource;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@Service
public class CustomerExtThreeServiceImpl implements ICustomerExtThreeService {

    @Resource
    private CustomerDas customerDas;
    @Resource
    private CustomerExtInfoDas customerExtInfoDas;
    @Resource
    private ICustomerExtTwoService customerExtTwoService;
    @Resource
    private CustomerSearchHelper customerSearchHelper;

    /** 计算药店名称与该名称客户的名称相似率，记在客户扩展信息上 */
    @Override
    public void computeRate(String storeName, String customerName) {
        // Query by example on name alone. Every customer the select returns for this name receives
        // the rate.
        CustomerEo query = CustomerEo.newInstance();
        query.setName(customerName);
        // The rate depends only on the two names, so it is computed once before the loop. A null
        // storeName becomes an empty string, while customerName is passed as given. The result is
        // rounded to 4 places HALF_UP, e.g. 0.83335 becomes 0.8334.
        BigDecimal rate = BigDecimal.valueOf(TextSimilarity.similar(StringUtils.defaultString(storeName), customerName)).setScale(4, RoundingMode.HALF_UP);
        // An empty result writes nothing. Otherwise each matching customer gets its own extension
        // record with the same store name and rate.
        for (CustomerEo customer : customerDas.select(query)) {
            CustomerExtInfoEo info = new CustomerExtInfoEo();
            info.setCustomerId(customer.getId());
            info.setStoreName(storeName);
            info.setNameRate(rate);
            customerExtInfoDas.saveByCustomerId(info);
        }
    }

    @Override
    public Void computeCustomerNameRate(ComputeCustomerNameRateReqDto reqDto) {
        // Both inputs are checked before any database read. Hutool Assert throws
        // IllegalArgumentException with the given message.
        Assert.notBlank(reqDto.getCustomerCode(), CustomerExceptionCode.CUSTOMER_CODE_NULL.getMsg());
        Assert.notBlank(reqDto.getStoreName(), "药店名称不能为空");
        // existing throws for an unknown code. The rate is then applied to every customer sharing
        // that customer's name, not only the one with this code.
        computeRate(reqDto.getStoreName(), existing(reqDto.getCustomerCode()).getName());
        return null;
    }

    @Override
    public PageInfo<CustomerExtRespDto> queryByPageExport(CustomerSearchExtReqTemporaryDto search) {
        // Keyword and codes come from the search object itself, and no org id list is passed, so
        // org filtering is not applied on this path.
        return customerSearchHelper.page(customerSearchHelper.where(search, search.getKeyword(), search.getCodes(), null),
                search.getPageNum(), search.getPageSize(), CustomerExtRespDto.class);
    }

    @Override
    public PageInfo<CustomerExtRespDto> queryByPage(String filter, Integer pageNo, Integer pageSize) {
        // A blank filter means empty criteria; otherwise fastjson parses it as
        // CustomerSearchExtReqTemporaryDto. The page arguments then overwrite any paging values in
        // the parsed JSON.
        CustomerSearchExtReqTemporaryDto search = StringUtils.isBlank(filter) ? new CustomerSearchExtReqTemporaryDto()
                : JSON.parseObject(filter, CustomerSearchExtReqTemporaryDto.class);
        search.setPageNum(pageNo);
        search.setPageSize(pageSize);
        return queryByPageExport(search);
    }

    @Override
    public PageInfo<CustomerRespDto> queryByPage(CustomerSearchExtThreeReqDto search, Integer pageNum, Integer pageSize) {
        // Unlike the export search, no keyword is passed, but the org info ids from the request
        // are.
        return customerSearchHelper.page(customerSearchHelper.where(search, null, search.getCodes(), search.getOrgInfoIds()),
                pageNum, pageSize, CustomerRespDto.class);
    }

    @Override
    public List<CustomerExtRespDto> queryByCodeList(List<String> codeList) {
        // A null or empty list returns a new empty list at once, so no query runs and callers can
        // still add to the result.
        if (CollectionUtils.isEmpty(codeList)) {
            return new ArrayList<>();
        }
        return customerSearchHelper.list(customerSearchHelper.where(new CustomerSearchReqDto(), null, codeList, null), CustomerExtRespDto.class);
    }

    @Override
    public List<CustomerExtRespDto> queryByOrgIdList(List<Long> orgIds) {
        // Same early return as the code lookup: null or empty org ids produce an empty mutable
        // list without a query.
        if (CollectionUtils.isEmpty(orgIds)) {
            return new ArrayList<>();
        }
        return customerSearchHelper.list(customerSearchHelper.where(new CustomerSearchReqDto(), null, null, orgIds), CustomerExtRespDto.class);
    }

    @Override
    public PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserId(Long userId, String keyword, Integer pageNum, Integer pageSize) {
        // Pure delegation; the keyword becomes the org name filter.
        return queryOrgInfoPageByUserIdNew(userId, keyword, pageNum, pageSize);
    }

    /** 用户所属客户的组织（按组织名称模糊过滤） */
    @Override
    public PageInfo<OrgInfoRespDto> queryOrgInfoPageByUserIdNew(Long userId, String orgName, Integer pageNum, Integer pageSize) {
        Assert.notNull(userId, "用户ID不能为空");
        // The org name goes into the customer name criterion. The query is then narrowed to
        // user_id equal to userId and org_info_id not null, so only customers linked to an org are
        // paged.
        CustomerSearchReqDto search = new CustomerSearchReqDto();
        search.setName(orgName);
        PageInfo<CustomerRespDto> customers = customerSearchHelper.page(customerSearchHelper.where(search, null, null, null)
                .eq("user_id", userId).isNotNull("org_info_id"), pageNum, pageSize, CustomerRespDto.class);
        PageInfo<OrgInfoRespDto> page = new PageInfo<>();
        // Copies paging metadata such as total and page numbers but skips list, whose element type
        // differs and is rebuilt below.
        BeanUtils.copyProperties(customers, page, "list");
        // Each customer maps to one OrgInfoRespDto. The org id comes from orgInfoId, and the org
        // name comes from the customer name.
        page.setList(customers.getList().stream().map(c -> {
            OrgInfoRespDto org = new OrgInfoRespDto();
            org.setOrgId(c.getOrgInfoId());
            org.setOrgName(c.getName());
            org.setCreditCode(c.getCreditCode());
            org.setCustomerId(c.getId());
            org.setCustomerCode(c.getCode());
            return org;
        }).collect(Collectors.toList()));
        return page;
    }

    @Override
    public void updateCustomerStatus(Long id, Long statusId) {
        // statusId is checked before the read, and a missing customer raises CUSTOMER_NON_EXIST
        // with its code and message.
        Assert.notNull(statusId, "客户状态不能为空");
        CustomerEo customer = customerDas.selectByPrimaryKey(id);
        if (customer == null) {
            throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_NON_EXIST.getCode(), CustomerExceptionCode.CUSTOMER_NON_EXIST.getMsg());
        }
        // A fresh entity holding only id and statusId is passed to updateSelective instead of the
        // loaded row.
        CustomerEo update = CustomerEo.newInstance();
        update.setId(id);
        update.setStatusId(statusId);
        customerDas.updateSelective(update);
    }

    @Override
    public CustomerAddResultDto add(CustomerReqExtDto reqExtDto) {
        return customerExtTwoService.add(reqExtDto);
    }

    @Override
    public void update(CustomerReqExtDto reqExtDto) {
        customerExtTwoService.update(reqExtDto);
    }

    @Override
    public Long addCustomerExtThree(CustomerReqExtDto item) {
        // Returns just the customer id from the result of the delegated add.
        return add(item).getCustomerId();
    }

    /** 按客户编码修改客户的非空字段 */
    @Override
    public Void updateCustomerByDto(CustomerReqExtDto item) {
        // The code must be non-blank and match a stored customer, otherwise existing throws.
        Assert.notBlank(item.getCode(), CustomerExceptionCode.CUSTOMER_CODE_NULL.getMsg());
        CustomerEo customer = existing(item.getCode());
        CustomerEo update = CustomerEo.newInstance();
        // DtoHelper copies the DTO fields onto a fresh entity. The id is set afterwards from the
        // stored row, so the update targets the customer found by code even if the DTO carries
        // another id.
        DtoHelper.dto2Eo(item, update);
        update.setId(customer.getId());
        customerDas.updateSelective(update);
        return null;
    }

    /** 批量修改是否整件采购，返回不存在的客户编码 */
    @Override
    public List<String> batchUpCusIfWholePurchase(CustomerBatchUpReqDto reqDto) {
        // Both the code list and the flag are required before anything is read.
        Assert.notEmpty(reqDto.getCustomerCodes(), "客户编码不能为空");
        Assert.notNull(reqDto.getIfWholePurchase(), "是否整件采购不能为空");
        // Codes are resolved through queryByCodeList. Each customer found gets an extension record
        // holding only its id and the new flag.
        List<CustomerExtRespDto> customers = queryByCodeList(reqDto.getCustomerCodes());
        for (CustomerExtRespDto customer : customers) {
            CustomerExtInfoEo info = new CustomerExtInfoEo();
            info.setCustomerId(customer.getId());
            info.setIfWholePurchase(reqDto.getIfWholePurchase());
            customerExtInfoDas.saveByCustomerId(info);
        }
        // Example: request codes [A, B, B, C] with only A stored gives found {A}, the filter keeps
        // [B, B, C], and distinct returns [B, C] in request order.
        Set<String> found = customers.stream().map(CustomerRespDto::getCode).collect(Collectors.toSet());
        return reqDto.getCustomerCodes().stream().filter(code -> !found.contains(code)).distinct().collect(Collectors.toList());
    }

    /**
     * 解析客户导入文件：表头 客户编码、客户名称、客户类型（经销商/零售商）、统一社会信用代码。
     * 编码或名称为空、类型不存在、编码在文件或 customerCodes 中重复、编码或名称已存在的行不可导入。
     */
    @Override
    public ImportParseCustomerRespDto parseExcelCustomer(MultipartFile file, String customerCodes, String organizationId) {
        List<Map<String, Object>> rows;
        try (InputStream in = file.getInputStream()) {
            // easypoi reads the sheet into maps keyed by header title, using default ImportParams.
            // The stream is closed by try-with-resources.
            rows = ExcelImportUtil.importExcel(in, Map.class, new ImportParams());
        } catch (Exception e) {
            // Any failure while reading or parsing becomes a BizException with the cause's message
            // appended. The cause object itself is not attached.
            throw new BizException("客户导入文件解析失败：" + e.getMessage());
        }
        // customerCodes is a comma-separated list of codes treated as already taken. The same set
        // later collects each file code, so a clash with either source is caught. Parts are split
        // but not trimmed: "A, B" yields "A" and " B".
        Set<String> codes = new HashSet<>(StringUtils.isBlank(customerCodes) ? Collections.emptyList() : Arrays.asList(customerCodes.split(",")));
        ImportParseCustomerRespDto result = new ImportParseCustomerRespDto();
        for (Map<String, Object> row : rows) {
            CustomerReqExtDto item = new CustomerReqExtDto();
            item.setCode(text(row, "客户编码"));
            item.setName(text(row, "客户名称"));
            item.setCreditCode(text(row, "统一社会信用代码"));
            String typeName = text(row, "客户类型");
            // The type name must equal a CustomerTypeEnum description exactly. With no match, type
            // stays null, and rowError reports that only when a type name was given.
            Arrays.stream(CustomerTypeEnum.values()).filter(t -> t.getDesc().equals(typeName)).findFirst().ifPresent(t -> item.setType(t.getCode()));
            // A present organizationId is trimmed and parsed as the Long merchant id. A
            // non-numeric value throws NumberFormatException and aborts the whole parse.
            if (StringUtils.isNotBlank(organizationId)) {
                item.setMerchantId(Long.valueOf(organizationId.trim()));
            }
            // rowError returns null for an importable row. The first failing check supplies the
            // message, and the row is routed to the success or error list accordingly.
            item.setErrorMsg(rowError(item, typeName, codes));
            (item.getErrorMsg() == null ? result.getSuccessList() : result.getErrorList()).add(item);
        }
        return result;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: blank code, blank name, unknown
     * non-blank type, duplicate code, code already stored, name already stored. A blank type
     * passes.
     */
    private String rowError(CustomerReqExtDto item, String typeName, Set<String> codes) {
        if (StringUtils.isBlank(item.getCode())) {
            return CustomerExceptionCode.CUSTOMER_CODE_NULL.getMsg();
        }
        if (StringUtils.isBlank(item.getName())) {
            return CustomerExceptionCode.NAME_NULL.getMsg();
        }
        if (StringUtils.isNotBlank(typeName) && item.getType() == null) {
            return "客户类型不存在：" + typeName;
        }
        // Set.add both tests and records the code, so the first occurrence passes and later ones
        // fail. Rows rejected by the blank or type checks never reserve their code, but a row that
        // fails the database checks below already has.
        if (!codes.add(item.getCode())) {
            return "客户编码重复：" + item.getCode();
        }
        // Up to two database lookups per row: one by code and, only if that finds nothing, one by
        // name.
        CustomerEo query = CustomerEo.newInstance();
        query.setCode(item.getCode());
        if (customerDas.selectOne(query) != null) {
            return CustomerExceptionCode.CUSTOMER_CODE_EXISTS.getMsg() + item.getCode();
        }
        query = CustomerEo.newInstance();
        query.setName(item.getName());
        if (customerDas.selectOne(query) != null) {
            return "客户" + CustomerExceptionCode.NAME_EXISTS.getMsg() + item.getName();
        }
        return null;
    }

    private static String text(Map<String, Object> row, String title) {
        // A missing title in the row yields null, the same as a blank cell.
        Object value = row.get(title);
        // Numeric cells are printed without exponent or trailing zeros so numeric codes match
        // their text form, e.g. 1001.0 becomes 1001 and 1.2345678E7 becomes 12345678.
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
        }
        // Other values are trimmed, and a blank result becomes null so the blank checks treat
        // whitespace-only cells as empty.
        return value == null ? null : StringUtils.trimToNull(value.toString());
    }

    /**
     * Looks up by code alone. No match throws CUSTOMER_NON_EXIST with the code appended after a
     * colon.
     */
    private CustomerEo existing(String code) {
        CustomerEo query = CustomerEo.newInstance();
        query.setCode(code);
        CustomerEo customer = customerDas.selectOne(query);
        if (customer == null) {
            throw new CustomerBusinessRuntimeException(CustomerExceptionCode.CUSTOMER_NON_EXIST.getCode(), CustomerExceptionCode.CUSTOMER_NON_EXIST.getMsg() + "：" + code);
        }
        return customer;
    }
}
