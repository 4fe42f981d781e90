package com.yx.tcbj.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.rest.RestResponse;
import com.brasanor.tcbj.api.query.ICustomerDistributorsQueryApi;
import com.brasanor.yundt.cube.center.customer.api.constants.IsDealEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreCategoryCodeEnum;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreModifyRecordReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreModifyRecordService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreExcelVo;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CompanyCheckReqDto;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import com.yx.tcbj.center.customer.api.dto.response.store.StoreRespDto;
import com.yx.tcbj.center.customer.biz.service.IStoreService;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import javax.annotation.Resource;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 药店服务
 */
@Service
public class StoreServiceImpl implements IStoreService {

    private static final Logger log = LoggerFactory.getLogger(StoreServiceImpl.class);

    @Resource
    private StoreDas storeDas;
    @Resource
    private StoreAreaDas storeAreaDas;
    @Resource
    private StoreHelper storeHelper;
    @Resource
    private IStoreModifyRecordService storeModifyRecordService;
    @Resource
    private ICustomerDistributorsQueryApi customerDistributorsQueryApi;
    @Resource
    private ApplicationContext applicationContext;

    @Override
    public List<StoreRespDto> queryByStoreName(String storeName) {
        return toDtos(storeDas.getMapper().selectList(live().like("store_name", storeName)));
    }

    @Override
    public PageInfo<StoreRespDto> queryPageByStoreName(String storeName, Integer pageNum, Integer pageSize) {
        // A null or empty name adds no filter, so all live stores are paged.
        return page(live().like(StringUtils.isNotEmpty(storeName), "store_name", storeName), pageNum, pageSize);
    }

    @Override
    public List<StoreRespDto> queryStoreCheck(CompanyCheckReqDto reqDto) {
        // Matches either the credit code or the exact name. The OR is nested so it stays inside
        // the dr = 0 condition.
        return toDtos(storeDas.getMapper().selectList(live().and(w -> w.eq("social_credit_num", reqDto.getCreditCode())
                .or().eq("store_name", reqDto.getCompanyName()))));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addStoreBatch(List<StoreReqDto> storeReqDtos) {
        // One transaction covers every store, so an exception from any one rolls back the batch.
        storeReqDtos.forEach(this::addStore);
    }

    @Override
    public void addStore(StoreReqDto storeReqDto) {
        StoreEo eo = new StoreEo();
        DtoHelper.dto2Eo(storeReqDto, eo);
        // The id is cleared so the insert always creates a new row, even when the request carried
        // an id.
        eo.setId(null);
        // The store code is always generated from storeType and replaces any code in the request.
        eo.setStoreCode(storeHelper.generateStoreCode(eo.getStoreType()));
        if (StringUtils.isBlank(eo.getStoreId())) {
            // Without a storeId, the generated store code is used as storeId.
            eo.setStoreId(eo.getStoreCode());
        }
        // Only a null area code is derived; an empty string is stored as given.
        if (eo.getAreaCode() == null) {
            eo.setAreaCode(areaCodeOf(eo, areasByCode()));
        }
        storeDas.insert(eo);
        // Must run after the insert and the storeId fallback, because the relate update is keyed
        // by storeId.
        addStoreSellerRelateBySaveAfter(Collections.singletonList(eo), null);
    }

    @Override
    public List<StoreRespDto> querySocialCreditNums(List<String> socialCreditNums) {
        if (socialCreditNums == null || socialCreditNums.isEmpty()) {
            return new ArrayList<>();
        }
        return toDtos(storeDas.getMapper().selectList(live().in("social_credit_num", socialCreditNums)));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateStoreBatch(List<StoreReqDto> storeReqDtos) {
        storeReqDtos.forEach(this::updateStore);
    }

    /**
     * 按 id(无 id 时按统一社会信用代码)修改药店；属区或上级药店变更时留下未处理的药店变更记录
     */
    @Override
    public void updateStore(StoreReqDto storeReqDto) {
        // With an id the store is found by primary key, otherwise by credit number. A request with
        // neither fails below.
        StoreEo old = storeReqDto.getId() != null ? storeDas.selectByPrimaryKey(storeReqDto.getId())
                : byCreditNum(storeReqDto.getSocialCreditNum());
        if (old == null) {
            throw new BizException("药店不存在：" + (storeReqDto.getId() != null ? storeReqDto.getId() : storeReqDto.getSocialCreditNum()));
        }
        StoreEo eo = new StoreEo();
        DtoHelper.dto2Eo(storeReqDto, eo);
        eo.setId(old.getId());
        // merged is the row as it will look after the update: the old values with the request's
        // non-null fields laid over them. Area derivation and change detection use it because the
        // request alone may lack district or parent.
        StoreEo merged = new StoreEo();
        DtoHelper.dto2Eo(old, merged);
        // Null request fields are skipped, so an update can never clear a column to null.
        BeanUtils.copyProperties(eo, merged, nullFields(eo));
        String areaCode = areaCodeOf(merged, areasByCode());
        // When no level maps to a store area, the area code stays as stored or as sent.
        if (areaCode != null) {
            eo.setAreaCode(areaCode);
            merged.setAreaCode(areaCode);
        }
        storeDas.updateSelective(eo);

        List<String> modifyCodes = new ArrayList<>();
        // Compared with the stored row, so resending an unchanged value records nothing.
        if (!Objects.equals(old.getAreaCode(), merged.getAreaCode())) {
            modifyCodes.add(GovernTypeEnum.AREA.getCode());
        }
        if (!Objects.equals(old.getParentSocialCreditNum(), merged.getParentSocialCreditNum())) {
            modifyCodes.add(GovernTypeEnum.STOREPARENT.getCode());
        }
        if (!modifyCodes.isEmpty()) {
            StoreModifyRecordReqDto record = new StoreModifyRecordReqDto();
            record.setStoreId(merged.getStoreId());
            // When both change in one call, a single record holds both codes joined by a comma.
            record.setModifyCode(String.join(",", modifyCodes));
            record.setIsDeal(IsDealEnum.NOT_DEAL.getCode());
            storeModifyRecordService.addStoreModifyRecord(record);
        }
    }

    @Override
    public List<String> queryStoreType() {
        // Distinct non-null store types among live stores, returned as strings.
        return storeDas.getMapper().selectObjs(live().select("DISTINCT store_type").isNotNull("store_type")).stream()
                .map(String::valueOf).collect(Collectors.toList());
    }

    @Override
    public PageInfo<StoreRespDto> queryPage(StoreQueryReqDto reqDto) {
        // Empty strings and null lists add no condition. A non-null empty credit list matches
        // nothing; see in.
        QueryWrapper<StoreEo> wrapper = live()
                .like(StringUtils.isNotEmpty(reqDto.getStoreName()), "store_name", reqDto.getStoreName())
                .eq(StringUtils.isNotEmpty(reqDto.getSocialCreditNum()), "social_credit_num", reqDto.getSocialCreditNum())
                .func(reqDto.getSocialCreditNums() != null, w -> in(w, "social_credit_num", reqDto.getSocialCreditNums()))
                .func(reqDto.getParentSocialCreditNums() != null, w -> in(w, "parent_social_credit_num", reqDto.getParentSocialCreditNums()))
                .eq(StringUtils.isNotEmpty(reqDto.getStoreType()), "store_type", reqDto.getStoreType())
                .eq(reqDto.getState() != null, "state", reqDto.getState())
                .eq(StringUtils.isNotEmpty(reqDto.getAreaCode()), "area_code", reqDto.getAreaCode());
        return page(wrapper, reqDto.getPageNum(), reqDto.getPageSize());
    }

    /**
     * 导入药店 Excel：无统一社会信用代码或上级分销商不存在的行带失败原因返回；已有信用代码的药店修改，其余新增(生成门店编码)
     */
    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile multipartFile, String brandMap) {
        List<StoreExcelVo> rows;
        try (InputStream inputStream = multipartFile.getInputStream()) {
            // Rows bind to StoreExcelVo by header. Any parse failure is rethrown as BizException.
            rows = ExcelImportUtil.importExcel(inputStream, StoreExcelVo.class, new ImportParams());
        } catch (Exception e) {
            throw new BizException("Excel 解析失败：" + e.getMessage());
        }
        List<Object> failList = new ArrayList<>();
        for (StoreExcelVo row : rows) {
            if (StringUtils.isBlank(row.getSocialCreditNum())) {
                row.setErrorMsg("统一社会信用代码不能为空");
                failList.add(row);
                continue;
            }
            StoreReqDto dto = new StoreReqDto();
            dto.setStoreName(row.getStoreName());
            dto.setSocialCreditNum(row.getSocialCreditNum().trim());
            // A category name maps to its code; an unmatched value is passed through unchanged.
            dto.setStoreCategoryCode(Arrays.stream(StoreCategoryCodeEnum.values()).filter(c -> c.getName().equals(row.getStoreCategory()))
                    .map(StoreCategoryCodeEnum::getCode).findFirst().orElse(row.getStoreCategory()));
            if (StringUtils.isNotBlank(row.getParentCustomerCode())) {
                // The parent is looked up by distribution code, and its credit code becomes
                // parentSocialCreditNum.
                CustomerRespDto parent = RestResponseHelper.extractData(customerDistributorsQueryApi.queryCustomerByDistributionCode(row.getParentCustomerCode().trim()));
                if (parent == null) {
                    row.setErrorMsg("上级分销商不存在：" + row.getParentCustomerCode());
                    failList.add(row);
                    continue;
                }
                dto.setParentSocialCreditNum(parent.getCreditCode());
            }
            // The DTO has no id, so updateStore finds the store by this credit number. Fields not
            // filled from the sheet are null and keep their stored values.
            if (byCreditNum(dto.getSocialCreditNum()) != null) {
                updateStore(dto);
            } else {
                addStore(dto);
            }
        }
        StoreSellerGovernExcelRespDto respDto = new StoreSellerGovernExcelRespDto();
        // successNum counts every row not in failList. A save that throws ends the call instead of
        // being counted.
        respDto.setSuccessNum(rows.size() - failList.size());
        respDto.setFailNum(failList.size());
        respDto.setFailList(failList);
        return new RestResponse<>(respDto);
    }

    @Override
    public void deleteAllStore(Boolean ifConfirm) {
        // Null or false is refused; only an explicit true proceeds.
        if (!Boolean.TRUE.equals(ifConfirm)) {
            throw new BizException("请确认后再删除全部药店");
        }
        // An empty StoreEo carries no condition. The affected row count is logged.
        int count = storeDas.logicDelete(new StoreEo());
        log.info("删除全部药店：{}", count);
    }

    @Override
    public void fillStoreAreaCode(List<String> creditNumList) {
        // An empty or null list returns without querying.
        if (creditNumList == null || creditNumList.isEmpty()) {
            return;
        }
        fillAreaCode(storeDas.getMapper().selectList(live().in("social_credit_num", creditNumList)));
    }

    @Override
    public void fillStoreAreaCodeForNot() {
        // Only live stores whose area_code is null.
        fillAreaCode(storeDas.getMapper().selectList(live().isNull("area_code")));
    }

    /**
     * 同步药店：按统一社会信用代码，已有的修改，没有的新增
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void syncStore(List<StoreReqDto> storeReqDtos) {
        for (StoreReqDto dto : storeReqDtos) {
            // A blank credit number finds nothing, so that store is always added.
            StoreEo old = byCreditNum(dto.getSocialCreditNum());
            if (old == null) {
                addStore(dto);
            } else {
                // Setting the id makes updateStore find the row by primary key.
                dto.setId(old.getId());
                updateStore(dto);
            }
        }
    }

    @Override
    public List<String> queryByArea(List<String> areaCodes) {
        return storeDas.queryStoreIdByArea(areaCodes);
    }

    @Override
    public List<StoreRespDto> queryListByIds(List<String> storeIds) {
        return toDtos(storeDas.queryByOrgId(storeIds));
    }

    @Override
    public StoreRespDto queryStoreRespDtoByCreditNum(String creditNum) {
        return toDto(byCreditNum(creditNum));
    }

    /** 按统一社会信用代码查询，找不到时按旧统一社会信用代码 */
    @Override
    public StoreRespDto queryStoreRespDtoExtByCreditNum(String creditNum) {
        StoreEo eo = byCreditNum(creditNum);
        // The old number is tried only for a non-empty input. If neither lookup finds a store, the
        // result is null.
        if (eo == null && StringUtils.isNotEmpty(creditNum)) {
            StoreEo params = new StoreEo();
            params.setOldSocialCreditNum(creditNum);
            eo = storeDas.selectOne(params);
        }
        return toDto(eo);
    }

    @Override
    public List<StoreRespDto> queryStoreByParentSocialCreditNum(String parentSocialCreditNum) {
        StoreEo params = new StoreEo();
        params.setParentSocialCreditNum(parentSocialCreditNum);
        return toDtos(storeDas.select(params));
    }

    /** 新增药店后，按商家的属区、总店管辖为药店建立商家管辖关联 */
    @Override
    public void addStoreSellerRelateBySaveAfter(List<StoreEo> addEoList, String sellerCode) {
        // Passes only the storeIds of the new stores, so each must be set before this call.
        applicationContext.getBean(IStoreSellerRelateService.class)
                .updateRelateByStoreChange(addEoList.stream().map(StoreEo::getStoreId).collect(Collectors.toList()));
    }

    /** 停用药店中统一社会信用代码或名称相符的 */
    @Override
    public List<StoreRespDto> queryCreditAndNameInDisable(StoreQueryReqDto storeQueryReqDto) {
        // Among disabled live stores, matches on credit number or exact name.
        return toDtos(storeDas.getMapper().selectList(live().eq("state", StoreStatusEnum.DISABLE.getCode())
                .and(w -> w.eq("social_credit_num", storeQueryReqDto.getSocialCreditNum()).or().eq("store_name", storeQueryReqDto.getStoreName()))));
    }

    private void fillAreaCode(List<StoreEo> stores) {
        // The area table is loaded once for all stores.
        Map<String, StoreAreaEo> areas = areasByCode();
        for (StoreEo store : stores) {
            String areaCode = areaCodeOf(store, areas);
            // Writes only changed codes. A store whose codes match no area keeps its current area
            // code.
            if (areaCode != null && !areaCode.equals(store.getAreaCode())) {
                StoreEo eo = new StoreEo();
                eo.setId(store.getId());
                eo.setAreaCode(areaCode);
                storeDas.updateSelective(eo);
            }
        }
    }

    /** 药店的属区编码：其区、市、省编码中最细一级在门店属区中存在的 */
    private static String areaCodeOf(StoreEo store, Map<String, StoreAreaEo> areas) {
        // Most specific level first. If the district code is not an area but the city code is, the
        // city code is returned; null when none match.
        for (String code : Arrays.asList(store.getDistrictCode(), store.getCityCode(), store.getProvinceCode())) {
            if (code != null && areas.containsKey(code)) {
                return code;
            }
        }
        return null;
    }

    private Map<String, StoreAreaEo> areasByCode() {
        // Keyed by area code. Duplicate codes keep the first row, because toMap would otherwise
        // throw IllegalStateException.
        return storeAreaDas.selectAll().stream().collect(Collectors.toMap(StoreAreaEo::getCode, Function.identity(), (a, b) -> a));
    }

    private StoreEo byCreditNum(String creditNum) {
        // Empty input returns null without a query. A blank but non-empty string is still queried.
        if (StringUtils.isEmpty(creditNum)) {
            return null;
        }
        StoreEo params = new StoreEo();
        params.setSocialCreditNum(creditNum);
        return storeDas.selectOne(params);
    }

    private static QueryWrapper<StoreEo> live() {
        return new QueryWrapper<StoreEo>().eq("dr", 0);
    }

    /** 列表条件：空列表不匹配任何药店 */
    private static void in(QueryWrapper<StoreEo> wrapper, String column, List<String> values) {
        // Adds an always-false condition instead of an IN with no values, so an empty list matches
        // no store.
        if (values.isEmpty()) {
            wrapper.apply("1 = 0");
        } else {
            wrapper.in(column, values);
        }
    }

    private PageInfo<StoreRespDto> page(QueryWrapper<StoreEo> wrapper, Integer pageNum, Integer pageSize) {
        // Defaults are page 1 and size 10.
        PageHelper.startPage(pageNum == null ? 1 : pageNum, pageSize == null ? 10 : pageSize);
        PageInfo<StoreEo> eoPage;
        try {
            // Newest id first.
            eoPage = new PageInfo<>(storeDas.getMapper().selectList(wrapper.orderByDesc("id")));
        } finally {
            // Cleared in finally so the paging set on this thread cannot attach to a later query
            // if selectList throws.
            PageHelper.clearPage();
        }
        PageInfo<StoreRespDto> dtoPage = new PageInfo<>();
        // list is mapped separately, and navigatepageNums is excluded from the property copy.
        CubeBeanUtils.copyProperties(dtoPage, eoPage, "list", "navigatepageNums");
        dtoPage.setList(toDtos(eoPage.getList()));
        return dtoPage;
    }

    private static StoreRespDto toDto(StoreEo eo) {
        if (eo == null) {
            return null;
        }
        StoreRespDto dto = new StoreRespDto();
        DtoHelper.eo2Dto(eo, dto);
        return dto;
    }

    private static List<StoreRespDto> toDtos(List<StoreEo> eos) {
        List<StoreRespDto> dtos = new ArrayList<>();
        DtoHelper.eoList2DtoList(eos, dtos, StoreRespDto.class);
        return dtos;
    }

    /**
     * Names the null properties of source. copyProperties uses them as its ignore list, so only
     * non-null values are carried over.
     */
    private static String[] nullFields(Object source) {
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        return Arrays.stream(wrapper.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(name -> wrapper.getPropertyValue(name) == null).toArray(String[]::new);
    }
}
