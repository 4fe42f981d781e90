/*
 * Reads customer rows that are not deleted (dr = 0) and returns them as DTOs, by id, code, name,
 * merchant, org info, user, third-party id or salesman. Nearly every public method goes through
 * select, which starts a MyBatis-Plus lambda wrapper with dr = 0, lets the caller's consumer add
 * AND conditions, and runs it on the customer mapper. query and queryIn then hand the rows to
 * toDtos, which converts them and fills region names with one batched call to the area service.
 * Many methods return an empty list or null without querying when their key is null, blank or
 * empty. queryCustomerDetails adds separate lookups for region codes, salesman and company
 * address, and queryCustomerInfoList pages through PageHelper's thread-bound settings, which it
 * clears in a finally block.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AddressTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerExtDetailRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.AddressDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.RCustomerSalesmanDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.AddressEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerSalesmanEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.customer.api.dto.request.PCPCustomerSearchReqDto;
import com.yx.tcbj.center.customer.api.dto.response.CustomerIdsRespDto;
import com.yx.tcbj.center.customer.biz.dto.response.CustomerExtRespDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;
import com.yx.tcbj.center.customer.biz.service.ICustomerQueryService;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

import javax.annotation.Resource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 客户查询服务：按各种条件读取有效（dr = 0）客户
 */
@Service
public class CustomerQueryServiceImpl implements ICustomerQueryService {

    @Resource
    private CustomerDas customerDas;
    @Resource
    private CustomerSalesmanDas customerSalesmanDas;
    @Resource
    private RCustomerSalesmanDas rCustomerSalesmanDas;
    @Resource
    private RCustomerRegionDas rCustomerRegionDas;
    @Resource
    private ICustomerAreaExtService customerAreaExtService;
    @Resource
    private AddressDas addressDas;

    @Override
    public List<CustomerRespDto> queryPCPCustomerDetail(PCPCustomerSearchReqDto reqDto) {
        // With no id, code or name filter the result is empty, so a request carrying only a
        // merchant id, or nothing at all, never turns into a scan of every customer.
        if (reqDto == null || (CollectionUtils.isEmpty(reqDto.getCustomerIds()) && CollectionUtils.isEmpty(reqDto.getCustomerCodes())
                && StringUtils.isBlank(reqDto.getCustomerName()))) {
            return new ArrayList<>();
        }
        // Each condition is added only when its flag is true, and all of them are ANDed after dr =
        // 0; for example codes [A1] plus name "abc" give code IN ('A1') AND name LIKE '%abc%'.
        return query(w -> w.in(!CollectionUtils.isEmpty(reqDto.getCustomerIds()), CustomerEo::getId, reqDto.getCustomerIds())
                .in(!CollectionUtils.isEmpty(reqDto.getCustomerCodes()), CustomerEo::getCode, reqDto.getCustomerCodes())
                .like(StringUtils.isNotBlank(reqDto.getCustomerName()), CustomerEo::getName, reqDto.getCustomerName())
                .eq(reqDto.getMerchantId() != null, CustomerEo::getMerchantId, reqDto.getMerchantId()));
    }

    @Override
    public List<CustomerRespDto> queryByThirdPartyIds(List<String> partyIds) {
        // A null or empty id list gives an empty list through selectIn, without a query.
        return queryIn(CustomerEo::getThirdPartyId, partyIds);
    }

    @Override
    public List<CustomerExtRespDto> queryExtByThirdPartyIds(List<String> partyIds) {
        // Same lookup as queryByThirdPartyIds, converted to the extended DTO, which still gets
        // region names from toDtos.
        return toDtos(selectIn(CustomerEo::getThirdPartyId, partyIds), CustomerExtRespDto.class);
    }

    @Override
    public List<CustomerRespDto> queryCustomerByOrgId(List<Long> orgIds) {
        return queryIn(CustomerEo::getOrgInfoId, orgIds);
    }

    @Override
    public CustomerRespDto queryByOrgInfoId(Long orgInfoId) {
        // When several customers share the org info id, only the first row returned is kept; no
        // order is set, so the database decides which one.
        return first(orgInfoId == null ? new ArrayList<>() : query(w -> w.eq(CustomerEo::getOrgInfoId, orgInfoId)));
    }

    @Override
    public List<CustomerNameSimpleRespDto> queryCustomerName() {
        List<CustomerNameSimpleRespDto> dtos = new ArrayList<>();
        // The empty consumer leaves only dr = 0, so every non-deleted customer is read; conversion
        // goes straight through DtoHelper rather than toDtos, so no area lookup is made.
        DtoHelper.eoList2DtoList(select(w -> { }), dtos, CustomerNameSimpleRespDto.class);
        return dtos;
    }

    @Override
    public List<CustomerRespDto> queryCustomerByCodes(List<String> codes) {
        return queryIn(CustomerEo::getCode, codes);
    }

    @Override
    public List<CustomerRespDto> queryCustomerByCodesAndOrg(List<String> codes, String orgNum) {
        if (CollectionUtils.isEmpty(codes) || StringUtils.isBlank(orgNum)) {
            return new ArrayList<>();
        }
        // orgNum is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException;
        // it is matched against merchant id, not org info id.
        return query(w -> w.in(CustomerEo::getCode, codes).eq(CustomerEo::getMerchantId, Long.valueOf(orgNum)));
    }

    @Override
    public CustomerRespDto queryCustomerByCode(String code) {
        // A blank code gives null; duplicates resolve to the first row, as in queryByOrgInfoId.
        return first(StringUtils.isBlank(code) ? new ArrayList<>() : query(w -> w.eq(CustomerEo::getCode, code)));
    }

    @Override
    public List<CustomerRespDto> queryCustomerList(Integer type) {
        // A null type adds no condition and returns all non-deleted customers.
        return query(w -> w.eq(type != null, CustomerEo::getType, type));
    }

    @Override
    public List<CustomerRespDto> queryCustomerByUserId(Long userId) {
        return userId == null ? new ArrayList<>() : query(w -> w.eq(CustomerEo::getUserId, userId));
    }

    @Override
    public PageInfo<CustomerRespDto> queryCustomerInfoList(CustomerExtReqDto qto) {
        // A null request is treated as an empty one, so filter adds nothing beyond dr = 0.
        CustomerExtReqDto reqDto = qto == null ? new CustomerExtReqDto() : qto;
        // Defaults are page 1 and size 10; PageHelper binds the paging to this thread and applies
        // it to the next query, so select must be the first SQL run after this call.
        PageHelper.startPage(reqDto.getPageNum() == null ? 1 : reqDto.getPageNum(), reqDto.getPageSize() == null ? 10 : reqDto.getPageSize());
        PageInfo<CustomerEo> eoPage;
        try {
            // Ordering by id descending keeps page boundaries stable between requests.
            eoPage = new PageInfo<>(select(w -> filter(w, reqDto).orderByDesc(CustomerEo::getId)));
        } finally {
            // Clearing in finally stops the page setting from leaking onto a later query on this
            // thread if the select throws; the area lookup in toDtos runs after this and is not
            // paged.
            PageHelper.clearPage();
        }
        PageInfo<CustomerRespDto> page = new PageInfo<>();
        DtoHelper.eo2Dto(eoPage, page);
        // The list is set explicitly to converted DTOs so the page entries carry region names.
        page.setList(toDtos(eoPage.getList(), CustomerRespDto.class));
        return page;
    }

    @Override
    public CustomerExtDetailRespDto queryCustomerDetails(Long customerId) {
        CustomerEo customerEo = customerDas.selectByPrimaryKey(customerId);
        // Returns null when the primary-key lookup finds nothing.
        if (customerEo == null) {
            return null;
        }
        // Passing the single row through toDtos gives the detail its regionNames as well.
        CustomerExtDetailRespDto detail = toDtos(Collections.singletonList(customerEo), CustomerExtDetailRespDto.class).get(0);
        RCustomerRegionEo regionQuery = new RCustomerRegionEo();
        regionQuery.setCustomerId(customerId);
        // Region codes come from the customer-region relation rows matching this customer id, in
        // the order they are returned.
        detail.setRegionCodes(rCustomerRegionDas.select(regionQuery).stream().map(RCustomerRegionEo::getRegionCode).collect(Collectors.toList()));
        RCustomerSalesmanEo salesmanQuery = new RCustomerSalesmanEo();
        salesmanQuery.setCustomerId(customerId);
        salesmanQuery.setOrgId(customerEo.getMerchantId());
        // The salesman relation is looked up only when the customer has a merchant id, matching
        // both customer id and org id; with no merchant, no relation or no salesman row,
        // detail.salesman stays unset.
        RCustomerSalesmanEo relation = customerEo.getMerchantId() == null ? null : rCustomerSalesmanDas.selectOne(salesmanQuery);
        CustomerSalesmanEo salesmanEo = relation == null ? null : customerSalesmanDas.selectByPrimaryKey(relation.getSalesmanId());
        if (salesmanEo != null) {
            detail.setSalesman(new CustomerSalesmanRespDto());
            DtoHelper.eo2Dto(salesmanEo, detail.getSalesman());
        }
        // The company-type address is read only when the customer has an org info id; otherwise
        // province, city, district and detail address keep what the conversion copied.
        if (customerEo.getOrgInfoId() != null) {
            AddressEo addressQuery = new AddressEo();
            addressQuery.setOrgInfoId(customerEo.getOrgInfoId());
            addressQuery.setAddressType(AddressTypeEnum.COMPANY.getCode());
            AddressEo address = addressDas.selectOne(addressQuery);
            if (address != null) {
                detail.setProvince(address.getProvince());
                detail.setCity(address.getCity());
                detail.setDistrict(address.getDistrict());
                detail.setDetailAddr(address.getDetailAddr());
            }
        }
        return detail;
    }

    @Override
    public List<Long> queryCustomerIds() {
        // w.select restricts the query to the id column, so only ids are read and returned.
        return select(w -> w.select(CustomerEo::getId)).stream().map(CustomerEo::getId).collect(Collectors.toList());
    }

    @Override
    public List<Long> queryCustomerIdsByThirdParentId(String thirdParentId) {
        if (StringUtils.isBlank(thirdParentId)) {
            return new ArrayList<>();
        }
        return select(w -> w.eq(CustomerEo::getThirdParentPartyId, thirdParentId)).stream().map(CustomerEo::getId).collect(Collectors.toList());
    }

    @Override
    public List<CustomerRespDto> queryCustomerListByCodes(List<String> codes) {
        // Same result as queryCustomerByCodes, including the empty list for an empty code list.
        return queryCustomerByCodes(codes);
    }

    @Override
    public List<CustomerRespDto> queryCustomerListByCodesAndOrg(List<String> codes, String orgNum) {
        // Same result as queryCustomerByCodesAndOrg, including its number parsing of orgNum.
        return queryCustomerByCodesAndOrg(codes, orgNum);
    }

    @Override
    public List<CustomerRespDto> queryCustomerListByIds(List<Long> customerIds) {
        return queryIn(CustomerEo::getId, customerIds);
    }

    @Override
    public CustomerIdsRespDto queryCustomerIdsBySalesmanName(String salesmanName) {
        CustomerIdsRespDto respDto = new CustomerIdsRespDto();
        // The id list is set before any check, so callers always get a non-null list.
        respDto.setCustomerIds(new ArrayList<>());
        if (StringUtils.isBlank(salesmanName)) {
            return respDto;
        }
        CustomerSalesmanEo salesmanQuery = new CustomerSalesmanEo();
        salesmanQuery.setName(salesmanName);
        // Salesmen are matched by exact name, and several may share it.
        List<Long> salesmanIds = customerSalesmanDas.select(salesmanQuery).stream().map(CustomerSalesmanEo::getId).collect(Collectors.toList());
        if (!salesmanIds.isEmpty()) {
            // This relation query is built directly, so it carries its own dr = 0; select only
            // adds that condition for customer rows.
            List<RCustomerSalesmanEo> relations = rCustomerSalesmanDas.getMapper().selectList(new LambdaQueryWrapper<RCustomerSalesmanEo>()
                    .in(RCustomerSalesmanEo::getSalesmanId, salesmanIds).eq(RCustomerSalesmanEo::getDr, 0));
            // distinct removes repeats when one customer is linked to several matching salesmen,
            // e.g. salesmen 5 and 7 both linked to customer 100 give [100].
            List<Long> customerIds = relations.stream().map(RCustomerSalesmanEo::getCustomerId).distinct().collect(Collectors.toList());
            // Re-reading the ids through selectIn drops customers whose dr is not 0, and an empty
            // relation list returns empty without a query.
            respDto.setCustomerIds(selectIn(CustomerEo::getId, customerIds).stream().map(CustomerEo::getId).collect(Collectors.toList()));
        }
        return respDto;
    }

    @Override
    public List<CustomerRespDto> queryCustomerByMerchantId(List<Long> merchantIds) {
        return queryIn(CustomerEo::getMerchantId, merchantIds);
    }

    @Override
    public List<CustomerRespDto> queryCustomerInfoByOrg(CustomerExtReqDto reqDto) {
        // A merchant id is required here; without it nothing is returned even if other filters are
        // set.
        if (reqDto == null || reqDto.getMerchantId() == null) {
            return new ArrayList<>();
        }
        return query(w -> filter(w, reqDto));
    }

    @Override
    public List<CustomerRespDto> queryCustomerByDto(CustomerExtReqDto reqDto) {
        // A null request means no filter: all non-deleted customers.
        return query(w -> filter(w, reqDto == null ? new CustomerExtReqDto() : reqDto));
    }

    @Override
    public List<CustomerRespDto> queryUpstreamOrgIdsByUserId(Long userId) {
        // Takes the distinct non-null merchant ids of the user's customers and returns the
        // customers whose org info id is one of them; e.g. merchant ids 3, 3 and null give [3].
        List<Long> merchantIds = queryCustomerByUserId(userId).stream().map(CustomerRespDto::getMerchantId)
                .filter(Objects::nonNull).distinct().collect(Collectors.toList());
        return queryCustomerByOrgId(merchantIds);
    }

    /**
     * Each field adds a condition only when set; customerId and customerIds both constrain id, so
     * id 1 with ids [2,3] yields id = 1 AND id IN (2,3), which matches nothing. Name is LIKE; all
     * other fields are equality or IN.
     */
    private LambdaQueryWrapper<CustomerEo> filter(LambdaQueryWrapper<CustomerEo> w, CustomerExtReqDto dto) {
        return w.eq(dto.getCustomerId() != null, CustomerEo::getId, dto.getCustomerId())
                .in(!CollectionUtils.isEmpty(dto.getCustomerIds()), CustomerEo::getId, dto.getCustomerIds())
                .eq(StringUtils.isNotBlank(dto.getCode()), CustomerEo::getCode, dto.getCode())
                .in(!CollectionUtils.isEmpty(dto.getCodes()), CustomerEo::getCode, dto.getCodes())
                .like(StringUtils.isNotBlank(dto.getName()), CustomerEo::getName, dto.getName())
                .eq(dto.getType() != null, CustomerEo::getType, dto.getType())
                .eq(dto.getStatusId() != null, CustomerEo::getStatusId, dto.getStatusId())
                .eq(dto.getMerchantId() != null, CustomerEo::getMerchantId, dto.getMerchantId())
                .eq(dto.getOrgInfoId() != null, CustomerEo::getOrgInfoId, dto.getOrgInfoId())
                .eq(StringUtils.isNotBlank(dto.getCreditCode()), CustomerEo::getCreditCode, dto.getCreditCode())
                .eq(StringUtils.isNotBlank(dto.getThirdPartyId()), CustomerEo::getThirdPartyId, dto.getThirdPartyId())
                .eq(dto.getUserId() != null, CustomerEo::getUserId, dto.getUserId());
    }

    private <V> List<CustomerEo> selectIn(SFunction<CustomerEo, V> column, Collection<V> values) {
        // A null or empty value list returns an empty list without running a query.
        return CollectionUtils.isEmpty(values) ? new ArrayList<>() : select(w -> w.in(column, values));
    }

    private <V> List<CustomerRespDto> queryIn(SFunction<CustomerEo, V> column, Collection<V> values) {
        return toDtos(selectIn(column, values), CustomerRespDto.class);
    }

    private List<CustomerEo> select(Consumer<LambdaQueryWrapper<CustomerEo>> condition) {
        // Every customer query starts from dr = 0, so deleted rows are always excluded and the
        // consumer can only narrow the result.
        LambdaQueryWrapper<CustomerEo> wrapper = new LambdaQueryWrapper<CustomerEo>().eq(CustomerEo::getDr, 0);
        condition.accept(wrapper);
        return customerDas.getMapper().selectList(wrapper);
    }

    private List<CustomerRespDto> query(Consumer<LambdaQueryWrapper<CustomerEo>> condition) {
        return toDtos(select(condition), CustomerRespDto.class);
    }

    private static <T> T first(List<T> list) {
        // Null for an empty list, otherwise the first element.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 客户转为 dto，并带上以逗号拼接的区域名称 */
    private <T extends CustomerRespDto> List<T> toDtos(List<CustomerEo> eos, Class<T> dtoClass) {
        List<T> dtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(eos, dtos, dtoClass);
        // One area lookup for all converted ids, instead of one call per customer.
        Map<Long, List<CustomerAreaRespDto>> areas = customerAreaExtService.getCustomerAreaByCustomerIdMap(dtos.stream().map(CustomerRespDto::getId).collect(Collectors.toList()));
        // Customers with no entry in the map get null regionNames; otherwise the area names are
        // joined with commas, e.g. East and North give "East,North".
        dtos.forEach(dto -> dto.setRegionNames(areas.containsKey(dto.getId())
                ? areas.get(dto.getId()).stream().map(CustomerAreaRespDto::getName).collect(Collectors.joining(",")) : null));
        return dtos;
    }
}
