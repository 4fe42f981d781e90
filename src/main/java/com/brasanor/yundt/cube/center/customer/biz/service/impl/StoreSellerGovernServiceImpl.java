/*
 * Manages seller jurisdiction records (govern rows) and their typed content rows, i.e. areas,
 * stores, parent stores and blacklist, using the store and area tables and a remote seller lookup.
 * CRUD and paged queries copy between DTOs and entities through DtoHelper and the toDto helpers.
 * Both Excel imports read rows with easypoi, resolve each row's seller and govern through
 * sellerByCode and governOf, turn cell codes into content values and rewrite contents, one
 * transaction per row via applyRows. buildStoreSellerRelate sets the relate status to DEAL, and
 * allotStoreGovernArea proceeds only while it is OVER.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import com.alibaba.fastjson.JSON;
import com.brasanor.cube.biz.commons.utils.Assert;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.SqlFilter;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.enums.GovernTypeEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.BuildStoreSellerRelateReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreGovernAllotReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreSellerGovernReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernExcelRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreSellerGovernRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernContentService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerGovernService;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreSellerRelateService;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreSellerGovernExcelExtVo;
import com.brasanor.yundt.cube.center.customer.biz.vo.StoreSellerGovernExcelVo;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernContentDas;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreSellerGovernDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernContentEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreSellerGovernEo;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.shop.api.query.ISellerExtQueryApi;
import com.brasanor.yundt.module.context.api.IContext;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.store.StoreReqDto;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.multipart.MultipartFile;

import javax.annotation.Resource;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

@Service
public class StoreSellerGovernServiceImpl implements IStoreSellerGovernService {

    @Resource
    private StoreSellerGovernDas storeSellerGovernDas;
    @Resource
    private StoreSellerGovernContentDas storeSellerGovernContentDas;
    @Resource
    private StoreDas storeDas;
    @Resource
    private StoreAreaDas storeAreaDas;
    @Resource
    private IStoreSellerGovernContentService storeSellerGovernContentService;
    @Resource
    private IStoreSellerRelateService storeSellerRelateService;
    /**
     * Remote seller lookup by code or organization id; responses are unwrapped with
     * RestResponseHelper.extractData.
     */
    @Resource
    private ISellerExtQueryApi sellerExtQueryApi;
    /**
     * Only buildStoreSellerRelate uses it, to pass on the current user's name.
     */
    @Resource
    private IContext context;
    /**
     * Used only by applyRows, giving each imported row its own transaction so a failed row rolls
     * back alone.
     */
    @Resource
    private TransactionTemplate transactionTemplate;

    /**
     * Copies the request onto a new entity and inserts it; the returned id is read from that
     * entity after the insert.
     */
    @Override
    public Long addStoreSellerGovern(StoreSellerGovernReqDto dto) {
        StoreSellerGovernEo eo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(dto, eo);
        storeSellerGovernDas.insert(eo);
        return eo.getId();
    }

    /**
     * Updates from a fresh entity copied from the request; no existing row is read or checked
     * first.
     */
    @Override
    public void modifyStoreSellerGovern(StoreSellerGovernReqDto dto) {
        StoreSellerGovernEo eo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(dto, eo);
        storeSellerGovernDas.updateSelective(eo);
    }

    /**
     * Splits the comma-separated ids and logically deletes each in turn, e.g. "3,7" deletes 3 then
     * 7. A piece that is not a number makes Long.valueOf throw NumberFormatException at that
     * point. Only govern rows are marked; contents and seller relations stay, unlike
     * deleteStoreSellerGovern.
     */
    @Override
    public void removeStoreSellerGovern(String ids, Long instanceId) {
        for (String id : ids.split(",")) {
            storeSellerGovernDas.logicDeleteById(Long.valueOf(id));
        }
    }

    /**
     * Maps whatever selectByPrimaryKey returns; queryStoreSellerGovernByID is the variant that
     * returns null for an unknown id.
     */
    @Override
    public StoreSellerGovernRespDto queryById(Long id) {
        return toDto(storeSellerGovernDas.selectByPrimaryKey(id));
    }

    /**
     * The filter is the JSON form of StoreSellerGovernReqDto; its fields are copied onto an entity
     * that selectPage receives as the query.
     */
    @Override
    public PageInfo<StoreSellerGovernRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        StoreSellerGovernEo eo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(JSON.parseObject(filter, StoreSellerGovernReqDto.class), eo);
        return toDtoPage(storeSellerGovernDas.selectPage(eo, pageNum, pageSize));
    }

    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excel(MultipartFile multipartFile) {
        // Area codes and credit numbers of all rows are looked up at once, and every row gets the
        // same results to check its cells against.
        List<StoreSellerGovernExcelVo> rows = importRows(multipartFile, StoreSellerGovernExcelVo.class);
        // Deduplicated across rows so each area code is queried once.
        List<String> allAreas = rows.stream().flatMap(r -> r.getAllArea().stream()).distinct().collect(Collectors.toList());
        List<String> areaList = existingAreas(allAreas);
        // Credit numbers with no matching store are simply absent from the map.
        Map<String, String> storeMap = storeIdsByCreditNum(rows.stream().flatMap(r -> r.getAllSocialCreditNum().stream()).distinct().collect(Collectors.toList()));
        rows.forEach(row -> {
            row.setAreaList(areaList);
            row.setStoreMap(storeMap);
        });
        // A failing row gets its message as error text and is collected; the remaining rows still
        // run.
        List<StoreSellerGovernExcelVo> failed = applyRows(rows, StoreSellerGovernExcelVo::setErrorMsg, row -> {
            // Creates the seller's govern row if missing, inside the row's transaction, so a later
            // failure of the row undoes that insert too.
            StoreSellerGovernRespDto govern = governOf(sellerByCode(row.getSellerCode()));
            StoreGovernAllotReqDto allot = new StoreGovernAllotReqDto();
            try {
                // Current contents are read before anything is deleted. getGovernList receives
                // each type's current list and returns the list to assign.
                allot.setAreas(row.getGovernList(contents(govern.getId(), GovernTypeEnum.AREA), GovernTypeEnum.AREA));
                allot.setStoreIds(row.getGovernList(contents(govern.getId(), GovernTypeEnum.STORE), GovernTypeEnum.STORE));
                allot.setBlacklistIds(row.getGovernList(contents(govern.getId(), GovernTypeEnum.BLACKLIST), GovernTypeEnum.BLACKLIST));
            } catch (BizException e) {
                throw e;
            } catch (Exception e) {
                throw new BizException(e.getMessage());
            }
            // Clears area, store and blacklist contents only after the new lists are built, since
            // building them reads the old ones. Parent-store contents are not touched by this
            // import.
            for (GovernTypeEnum type : Arrays.asList(GovernTypeEnum.AREA, GovernTypeEnum.STORE, GovernTypeEnum.BLACKLIST)) {
                storeSellerGovernContentService.deleteStoreGovernContent(govern.getId(), type.getCode());
            }
            storeSellerGovernContentService.dealStoreGovernContent(govern, allot);
        });
        return new RestResponse<>(excelResult(rows.size(), failed));
    }

    /**
     * Each row names a seller, one content type and codes to add and remove, and changes only that
     * type's contents.
     */
    @Override
    public RestResponse<StoreSellerGovernExcelRespDto> excelExt(MultipartFile multipartFile) {
        List<StoreSellerGovernExcelExtVo> rows = importRows(multipartFile, StoreSellerGovernExcelExtVo.class);
        List<StoreSellerGovernExcelExtVo> failed = applyRows(rows, StoreSellerGovernExcelExtVo::setErrorMsg, row -> {
            StoreSellerGovernRespDto govern = governOf(sellerByCode(row.getSellerCode()));
            // The type cell may hold an enum code or a constant name; the first constant matching
            // either is used.
            GovernTypeEnum type = Arrays.stream(GovernTypeEnum.values())
                    .filter(t -> t.getCode().equals(row.getType()) || t.name().equals(row.getType())).findFirst().orElse(null);
            Assert.notNull(type, "0001", "未能匹配类型:" + row.getType());
            // Adds come before removals, so a code in both cells ends up removed. E.g. current
            // [A,B], add "C;A", remove "B": [A,B,C,A], then [A,C,A], then [A,C] after distinct.
            List<String> list = contents(govern.getId(), type);
            list.addAll(codes(row.getAddCodes(), type));
            list.removeAll(codes(row.getDelCodes(), type));
            list = list.stream().distinct().collect(Collectors.toList());
            StoreGovernAllotReqDto allot = new StoreGovernAllotReqDto();
            // The default branch sends BLACKLIST, and any other constant not listed, to the
            // blacklist field.
            switch (type) {
                case AREA:
                    allot.setAreas(list);
                    break;
                case STORE:
                    allot.setStoreIds(list);
                    break;
                case STOREPARENT:
                    allot.setStoreParentIds(list);
                    break;
                default:
                    allot.setBlacklistIds(list);
            }
            // Only this type is cleared and rewritten; the govern's other types keep their
            // contents.
            storeSellerGovernContentService.deleteStoreGovernContent(govern.getId(), type.getCode());
            storeSellerGovernContentService.dealStoreGovernContent(govern, allot);
        });
        return new RestResponse<>(excelResult(rows.size(), failed));
    }

    /**
     * Uses the same query entity as queryExcel, newest created first, but paged.
     */
    @Override
    public PageInfo<StoreSellerGovernRespDto> queryPage(StoreSellerGovernQueryReqDto queryReqDto) {
        return toDtoPage(storeSellerGovernDas.selectPage(queryEo(queryReqDto), queryReqDto.getPageNum(), queryReqDto.getPageSize()));
    }

    /**
     * Replaces the contents of the seller behind the organization id with the request's lists, in
     * one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long allotStoreGovernArea(StoreGovernAllotReqDto allotReqDto) {
        Assert.notNull(allotReqDto.getOrganizationId(), "0001", "organizationId不能为空");
        // A null seller stops with an error naming the organization id.
        SellerRespDto seller = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByOrganizationId(allotReqDto.getOrganizationId()));
        if (null == seller) {
            throw new BizException("-1", "根据大B组织id: " + allotReqDto.getOrganizationId() + "获取商家信息为空");
        }
        // A govern row created here starts as OVER, so a seller's first allotment passes the
        // status check below.
        StoreSellerGovernRespDto govern = governOf(seller);
        // buildStoreSellerRelate sets DEAL; allotment is refused until the status is OVER.
        Assert.isTrue(GovernStatusEnum.OVER.getKey().equals(govern.getRelateStatus()), "0001", "当前商家药店管辖关系正在生成中");
        // Clears contents through deleteGovernContent, which takes no type, before writing the
        // request's lists.
        storeSellerGovernContentService.deleteGovernContent(govern.getId());
        storeSellerGovernContentService.dealStoreGovernContent(govern, allotReqDto);
        return govern.getId();
    }

    /**
     * Returns null for an unknown id instead of mapping a null entity.
     */
    @Override
    public StoreSellerGovernRespDto queryStoreSellerGovernByID(Long id, Long roleId) {
        StoreSellerGovernEo eo = storeSellerGovernDas.selectByPrimaryKey(id);
        return eo == null ? null : toDto(eo);
    }

    /**
     * Loads every matching row without paging, newest first, then fills all four content lists.
     * Each row costs four more content queries.
     */
    @Override
    public List<StoreSellerGovernRespDto> queryExcel(StoreSellerGovernQueryReqDto queryReqDto) {
        List<StoreSellerGovernRespDto> list = toDtoList(storeSellerGovernDas.select(queryEo(queryReqDto)));
        for (StoreSellerGovernRespDto dto : list) {
            dto.setAreas(contents(dto.getId(), GovernTypeEnum.AREA));
            dto.setStoreIds(contents(dto.getId(), GovernTypeEnum.STORE));
            dto.setStoreParentIds(contents(dto.getId(), GovernTypeEnum.STOREPARENT));
            dto.setBlacklistIds(contents(dto.getId(), GovernTypeEnum.BLACKLIST));
        }
        return list;
    }

    /**
     * Fails if the row is missing. Otherwise it marks the row deleted and removes its contents and
     * the seller's store relations; a failure in any step rolls back the others.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteStoreSellerGovern(Long id) {
        StoreSellerGovernEo eo = storeSellerGovernDas.selectByPrimaryKey(id);
        if (eo == null) {
            throw new BizException("-1", "找不到该商家管辖分配信息");
        }
        storeSellerGovernDas.logicDeleteById(id);
        storeSellerGovernContentService.deleteGovernContent(id);
        storeSellerRelateService.deleteStoreSellerRelate(eo.getSellerId());
    }

    @Override
    public List<StoreSellerGovernRespDto> queryByStore(StoreReqDto storeReqDto) {
        // 药店属区及其上级区域
        List<String> areaCodes = new ArrayList<>();
        String code = storeReqDto.getAreaCode();
        // Climbs the parent chain. It stops at a blank code, at an area not found, or at a code
        // already collected, which ends a cycle. E.g. area X with parent Y, and Y with no parent,
        // gives [X, Y].
        while (StringUtils.isNotBlank(code) && !areaCodes.contains(code)) {
            areaCodes.add(code);
            StoreAreaEo params = new StoreAreaEo();
            params.setCode(code);
            StoreAreaEo area = storeAreaDas.selectOne(params);
            code = area == null ? null : area.getParentCode();
        }
        return governsOfContent(GovernTypeEnum.AREA, areaCodes);
    }

    /**
     * The entity passed carries only relateStatus; rows must match both seller id and organization
     * id.
     */
    @Override
    public void changeStoreSellerGovernStatus(Long sellerId, Long orgId, GovernStatusEnum statusEnum) {
        StoreSellerGovernEo eo = new StoreSellerGovernEo();
        eo.setRelateStatus(statusEnum.getKey());
        eo.setSqlFilters(Lists.newArrayList(SqlFilter.eq("seller_id", sellerId), SqlFilter.eq("organization_id", orgId)));
        storeSellerGovernDas.updateSelectiveSqlFilter(eo);
    }

    /**
     * A blank id is dropped in governsOfContent, leaving an empty IN list.
     */
    @Override
    public List<StoreSellerGovernRespDto> queryByParentStoreId(String parentStoreId) {
        return governsOfContent(GovernTypeEnum.STOREPARENT, Lists.newArrayList(parentStoreId));
    }

    @Override
    public void buildStoreSellerRelate(BuildStoreSellerRelateReqDto reqDto) {
        StoreSellerGovernEo params = new StoreSellerGovernEo();
        params.setSellerId(reqDto.getSellerId());
        params.setOrganizationId(reqDto.getOrganizationId());
        // At least one of sellerId and organizationId is required; the lookup uses both as given.
        Assert.isTrue(reqDto.getSellerId() != null || reqDto.getOrganizationId() != null, "0001", "sellerId、organizationId不能同时为空");
        StoreSellerGovernEo govern = storeSellerGovernDas.selectOne(params);
        if (govern == null) {
            throw new BizException("-1", "找不到该商家管辖分配信息");
        }
        // Marking DEAL first blocks allotStoreGovernArea while relations are built. The ids come
        // from the stored row, not the request.
        changeStoreSellerGovernStatus(govern.getSellerId(), govern.getOrganizationId(), GovernStatusEnum.DEAL);
        storeSellerRelateService.buildStoreSellerRelate(govern.getSellerId(), govern.getOrganizationId(), context.userName());
    }

    @Override
    public Integer updateByOrganizationId(StoreSellerGovernReqDto dto) {
        Assert.notNull(dto.getOrganizationId(), "0001", "organizationId不能为空");
        StoreSellerGovernEo eo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(dto, eo);
        // Clears the copied id so it is not part of the update. Rows are chosen by the
        // organization_id filter alone, so every govern row of that organization changes.
        eo.setId(null);
        eo.setSqlFilters(Lists.newArrayList(SqlFilter.eq("organization_id", dto.getOrganizationId())));
        // Returns the DAS result of the filtered update.
        return storeSellerGovernDas.updateSelectiveSqlFilter(eo);
    }

    /** 商家的管辖分配，没有时新建（尚无管辖内容） */
    private StoreSellerGovernRespDto governOf(SellerRespDto seller) {
        StoreSellerGovernEo params = new StoreSellerGovernEo();
        params.setSellerId(seller.getId());
        StoreSellerGovernEo eo = storeSellerGovernDas.selectOne(params);
        if (eo == null) {
            eo = new StoreSellerGovernEo();
            eo.setSellerId(seller.getId());
            eo.setSellerCode(seller.getCode());
            eo.setSellerName(seller.getName());
            eo.setOrganizationId(seller.getOrganizationId());
            eo.setRelateStatus(GovernStatusEnum.OVER.getKey());
            storeSellerGovernDas.insert(eo);
        }
        // For a new row, the id comes from the entity after insert, so the returned DTO carries
        // it.
        return toDto(eo);
    }

    private SellerRespDto sellerByCode(String sellerCode) {
        Assert.isTrue(StringUtils.isNotBlank(sellerCode), "0001", "商家编号不能为空");
        // The code is trimmed for the lookup; the error message shows it as given.
        SellerRespDto seller = RestResponseHelper.extractData(sellerExtQueryApi.querySellerByCode(sellerCode.trim()));
        Assert.notNull(seller, "0001", "未能匹配商家编号:" + sellerCode);
        return seller;
    }

    /** 管辖分配中某一类型的管辖内容 */
    private List<String> contents(Long governId, GovernTypeEnum type) {
        StoreSellerGovernContentEo params = new StoreSellerGovernContentEo();
        params.setStoreSellerId(governId);
        params.setGovernType(type.getCode());
        return storeSellerGovernContentDas.select(params).stream().map(StoreSellerGovernContentEo::getGovernContent).collect(Collectors.toList());
    }

    /** 含有该类型、内容在给定值之中的管辖分配 */
    private List<StoreSellerGovernRespDto> governsOfContent(GovernTypeEnum type, List<String> contents) {
        StoreSellerGovernContentEo params = new StoreSellerGovernContentEo();
        params.setGovernType(type.getCode());
        // Blank values are dropped before the IN filter, e.g. ["", "X"] matches only X.
        params.setSqlFilters(Lists.newArrayList(SqlFilter.in("govern_content", contents.stream().filter(StringUtils::isNotBlank).collect(Collectors.toList()))));
        // Several content rows of one govern collapse into one id, so each govern appears once.
        List<Long> governIds = storeSellerGovernContentDas.select(params).stream().map(StoreSellerGovernContentEo::getStoreSellerId).distinct().collect(Collectors.toList());
        return toDtoList(storeSellerGovernDas.selectByIds(governIds));
    }

    /** Excel 单元格中以 ; 分隔的编码：校验区域编码，统一社会信用代码转为药店ID */
    private List<String> codes(String cell, GovernTypeEnum type) {
        // A blank cell gives an empty ArrayList, so excelExt adds or removes nothing for it.
        if (StringUtils.isBlank(cell)) {
            return new ArrayList<>();
        }
        // E.g. " A; B;;A " gives [A, B]: parts are trimmed, empty parts dropped and duplicates
        // removed, with order kept.
        List<String> codes = Arrays.stream(cell.trim().split(";")).map(String::trim).filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
        if (type == GovernTypeEnum.AREA) {
            List<String> areas = existingAreas(codes);
            // The first unknown area code fails the row with an error naming it.
            codes.stream().filter(c -> !areas.contains(c)).findFirst().ifPresent(c -> {
                throw new BizException("未能匹配区域ID:" + c);
            });
            return codes;
        }
        // Any type other than AREA, STOREPARENT and BLACKLIST included, is read as credit numbers
        // and mapped to store ids in input order.
        Map<String, String> storeMap = storeIdsByCreditNum(codes);
        return codes.stream().map(c -> {
            String storeId = storeMap.get(c);
            Assert.notNull(storeId, "0001", "未能匹配统一社会信用代码:" + c);
            return storeId;
        }).collect(Collectors.toList());
    }

    /**
     * Returns the subset of codes that exist as areas; unknown codes are just absent, not an
     * error.
     */
    private List<String> existingAreas(List<String> codes) {
        StoreAreaEo params = new StoreAreaEo();
        params.setSqlFilters(Lists.newArrayList(SqlFilter.in("code", codes)));
        return storeAreaDas.select(params).stream().map(StoreAreaEo::getCode).collect(Collectors.toList());
    }

    private Map<String, String> storeIdsByCreditNum(List<String> creditNums) {
        StoreEo params = new StoreEo();
        params.setSqlFilters(Lists.newArrayList(SqlFilter.in("social_credit_num", creditNums)));
        // When two stores share a credit number, the merge function keeps the first one read.
        return storeDas.select(params).stream().collect(Collectors.toMap(StoreEo::getSocialCreditNum, StoreEo::getStoreId, (a, b) -> a));
    }

    /** 每行在各自的事务中处理，返回失败的行及原因 */
    private <T> List<T> applyRows(List<T> rows, BiConsumer<T, String> setError, Consumer<T> apply) {
        List<T> failed = new ArrayList<>();
        for (T row : rows) {
            try {
                // executeWithoutResult commits when apply returns and rolls back when it throws,
                // so only the failing row is undone.
                transactionTemplate.executeWithoutResult(status -> apply.accept(row));
            } catch (RuntimeException e) {
                setError.accept(row, e.getMessage());
                failed.add(row);
            }
        }
        return failed;
    }

    private <T> List<T> importRows(MultipartFile file, Class<T> rowClass) {
        ImportParams params = new ImportParams();
        // One header row; data starts on the next line.
        params.setHeadRows(1);
        // try-with-resources closes the upload stream. Any read or parse failure becomes one
        // BizException for the whole file, before any row is applied.
        try (InputStream in = file.getInputStream()) {
            return ExcelImportUtil.importExcel(in, rowClass, params);
        } catch (Exception e) {
            throw new BizException("-1", "Excel文件读取失败: " + e.getMessage());
        }
    }

    /**
     * E.g. 10 rows with 3 failures: successNum 7, failNum 3, and failList is a new list holding
     * those 3 rows.
     */
    private StoreSellerGovernExcelRespDto excelResult(int total, List<?> failed) {
        StoreSellerGovernExcelRespDto respDto = new StoreSellerGovernExcelRespDto();
        respDto.setSuccessNum(total - failed.size());
        respDto.setFailNum(failed.size());
        respDto.setFailList(new ArrayList<>(failed));
        return respDto;
    }

    /**
     * Orders by create_time descending, for both queryPage and queryExcel.
     */
    private StoreSellerGovernEo queryEo(StoreSellerGovernQueryReqDto queryReqDto) {
        StoreSellerGovernEo eo = new StoreSellerGovernEo();
        DtoHelper.dto2Eo(queryReqDto, eo);
        eo.setOrderByDesc("create_time");
        return eo;
    }

    private StoreSellerGovernRespDto toDto(StoreSellerGovernEo eo) {
        StoreSellerGovernRespDto dto = new StoreSellerGovernRespDto();
        DtoHelper.eo2Dto(eo, dto);
        return dto;
    }

    private List<StoreSellerGovernRespDto> toDtoList(List<StoreSellerGovernEo> eos) {
        List<StoreSellerGovernRespDto> list = new ArrayList<>();
        DtoHelper.eoList2DtoList(eos, list, StoreSellerGovernRespDto.class);
        return list;
    }

    private PageInfo<StoreSellerGovernRespDto> toDtoPage(PageInfo<StoreSellerGovernEo> eoPage) {
        PageInfo<StoreSellerGovernRespDto> page = new PageInfo<>();
        // Copies the paging numbers. list is converted separately because its element type
        // changes; navigatepageNums is not copied.
        CubeBeanUtils.copyProperties(page, eoPage, "list", "navigatepageNums");
        page.setList(toDtoList(eoPage.getList()));
        return page;
    }
}
