/*
 * Maintains store area rows (code, parent code, name, level) and a cached tree built from them.
 * The add, modify, remove, init and incremental sync paths end by deleting the cache through
 * storeAreaCache.del(). queryTree then rebuilds the tree from storeAreaDas.queryAll() on the next
 * read and stores it again. At startup refreshCache clears and rebuilds the cache. The tree takes
 * province-level rows as roots, and getChildrenList attaches children recursively by matching each
 * row's parent code to a node's code, stopping at district level.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.biz.commons.utils.ExecutorUtils;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.constants.StoreAreaLevelEnum;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreAreaReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.StoreQueryProvinceReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.StoreAreaRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IStoreAreaService;
import com.brasanor.yundt.cube.center.customer.biz.utils.StoreAreaCache;
import com.brasanor.yundt.cube.center.customer.dao.das.StoreAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.StoreAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.StoreAreaMapper;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.biz.service.IStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class StoreAreaServiceImpl implements IStoreAreaService {

    private static final Logger log = LoggerFactory.getLogger(StoreAreaServiceImpl.class);
    private Logger logger = LoggerFactory.getLogger(StoreAreaServiceImpl.class);

    @Resource
    private StoreAreaDas storeAreaDas;

    @Resource
    private StoreAreaMapper storeAreaMapper;

    @Resource
    private IStoreService storeService;

    @Autowired
    private StoreAreaCache storeAreaCache;

    /**
     * Runs once after injection. Deleting first makes queryTree read from the database instead of
     * returning whatever tree is already cached.
     */
    @PostConstruct
    public void refreshCache() {
        logger.info("刷新药店区域树结构缓存");
        storeAreaCache.del();

        this.queryTree();
    }

    /**
     * 【区域编码】存在，则进行修改操作，否则新增
     */
    @Override
    public Long addStoreArea(StoreAreaReqDto addReqDto) {
        // queryByCode returns null for an empty code; otherwise it returns a DTO built from the
        // lookup result. Checking the id as well as the DTO means only a row that was actually
        // matched takes the update path.
        StoreAreaRespDto storeAreaRespDto = this.queryByCode(addReqDto.getCode());
        if (ObjectUtils.isNotEmpty(storeAreaRespDto) && ObjectUtils.isNotEmpty(storeAreaRespDto.getId())) {
            // 执行修改操作
            StoreAreaEo storeAreaEo = new StoreAreaEo();
            // Only level, parent code and name are copied onto the matched id. The code stays as
            // matched, and other request fields are not applied on this path.
            storeAreaEo.setId(storeAreaRespDto.getId());
            storeAreaEo.setLevel(addReqDto.getLevel());
            storeAreaEo.setParentCode(addReqDto.getParentCode());
            storeAreaEo.setName(addReqDto.getName());
            storeAreaDas.updateSelective(storeAreaEo);
            // Deleting the cache makes the next queryTree call rebuild the tree with this change.
            storeAreaCache.del();
            return storeAreaEo.getId();
        }

        StoreAreaEo storeAreaEo = new StoreAreaEo();
        DtoHelper.dto2Eo(addReqDto, storeAreaEo);
        // The returned id is read from the entity after the insert.
        storeAreaDas.insert(storeAreaEo);
        storeAreaCache.del();
        return storeAreaEo.getId();
    }


    @Override
    public void modifyStoreArea(StoreAreaReqDto modifyReqDto) {
        StoreAreaEo storeAreaEo = new StoreAreaEo();
        DtoHelper.dto2Eo(modifyReqDto, storeAreaEo);
        storeAreaDas.updateSelective(storeAreaEo);
        storeAreaCache.del();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeStoreArea(String ids, Long instanceId) {
        // ids is a comma-separated list; for example, "3,7" logically deletes ids 3 and 7. A token
        // such as " 7" with a space, or one that is not numeric, makes Long.valueOf throw. Under
        // rollbackFor = Exception.class, the deletions already made in this transaction then roll
        // back.
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            storeAreaDas.logicDeleteById(Long.valueOf(id));
        }
        storeAreaCache.del();
    }

    @Override
    public StoreAreaRespDto queryById(Long id) {
        StoreAreaEo storeAreaEo = storeAreaDas.selectByPrimaryKey(id);
        StoreAreaRespDto storeAreaRespDto = new StoreAreaRespDto();
        DtoHelper.eo2Dto(storeAreaEo, storeAreaRespDto);
        return storeAreaRespDto;
    }

    @Override
    public StoreAreaRespDto queryByProvince(StoreQueryProvinceReqDto reqDto) {
        // Each condition is added only when its request field is non-null, so an all-null request
        // adds no conditions. ".last" appends raw SQL, so "limit 1" makes the query return the
        // first matching row even when several match.
        StoreAreaEo storeAreaEo = storeAreaMapper
                .selectOne(new LambdaQueryWrapper<StoreAreaEo>()
                        .eq(!Objects.isNull(reqDto.getCode()), StoreAreaEo::getCode, reqDto.getCode())
                        .eq(!Objects.isNull(reqDto.getParentCode()), StoreAreaEo::getParentCode, reqDto.getParentCode())
                        .eq(!Objects.isNull(reqDto.getName()), StoreAreaEo::getName, reqDto.getName())
                        .eq(!Objects.isNull(reqDto.getLevel()), StoreAreaEo::getLevel, reqDto.getLevel())
                        .last("limit 1"));

        log.info("cs_store_area表查询结果: {} ", JSON.toJSONString(storeAreaEo));
        StoreAreaRespDto storeAreaRespDto = new StoreAreaRespDto();
        DtoHelper.eo2Dto(storeAreaEo, storeAreaRespDto);
        return storeAreaRespDto;
    }

    @Override
    public PageInfo<StoreAreaRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        // The filter JSON is parsed into a request DTO and copied onto an entity that serves as
        // the query example for selectPage.
        StoreAreaReqDto storeAreaReqDto = JSON.parseObject(filter, StoreAreaReqDto.class);
        StoreAreaEo storeAreaEo = new StoreAreaEo();
        DtoHelper.dto2Eo(storeAreaReqDto, storeAreaEo);
        PageInfo<StoreAreaEo> eoPageInfo = storeAreaDas.selectPage(storeAreaEo, pageNum, pageSize);
        PageInfo<StoreAreaRespDto> dtoPageInfo = new PageInfo<>();
        // Paging metadata is carried over except "list" and "navigatepageNums". The list is
        // converted to response DTOs separately below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");
        List<StoreAreaRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, StoreAreaRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    @Override
    public StoreAreaRespDto queryByCode(String code) {
        // A null or empty code returns null rather than an empty DTO, and addStoreArea treats that
        // as "not found".
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        StoreAreaEo storeAreaParams = new StoreAreaEo();
        storeAreaParams.setCode(code);
        StoreAreaEo storeAreaEo = storeAreaDas.selectOne(storeAreaParams);
        StoreAreaRespDto storeAreaRespDto = new StoreAreaRespDto();
        DtoHelper.eo2Dto(storeAreaEo, storeAreaRespDto);
        return storeAreaRespDto;
    }

    @Override
    public List<StoreAreaRespDto> queryByCodes(List<String> codes) {
        // A null or empty input returns null, not an empty list, so callers must null-check.
        if (CollectionUtils.isEmpty(codes)) {
            return null;
        }

        QueryWrapper<StoreAreaEo> wrapper = new QueryWrapper<StoreAreaEo>();
        // The literal "code" is the column name used in the IN clause.
        wrapper.in("code", codes);

        List<StoreAreaEo> storeAreaEos = storeAreaDas.getMapper().selectList(wrapper);
        List<StoreAreaRespDto> storeAreaRespDto = new ArrayList<>();
        DtoHelper.eoList2DtoList(storeAreaEos, storeAreaRespDto, StoreAreaRespDto.class);

        return storeAreaRespDto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String syncStoreArea(List<StoreAreaReqDto> reqDtoList) {
        logger.info("请求同步药店区域信息：{}", reqDtoList.size());
        // All existing rows are loaded once. Each request item is then matched by a linear scan,
        // so n request items against m rows cost up to n × m comparisons.
        List<StoreAreaEo> queryStoreAreaEos = storeAreaDas.selectAll();
        // When the table is empty, every request item is converted and inserted in one batch, with
        // no matching step.
        if (CollectionUtil.isEmpty(queryStoreAreaEos)) {
            // 初始化首次全量同步
            List<StoreAreaEo> insertStoreAreaEos = new ArrayList<>();
            DtoHelper.dtoList2EoList(reqDtoList, insertStoreAreaEos, StoreAreaEo.class);
            storeAreaDas.insertBatch(insertStoreAreaEos);
            logger.info("此次同步为初始化，同步成功：：{}", insertStoreAreaEos.size());
            return "此次同步为初始化，同步成功：" + insertStoreAreaEos.size();
        } else {
            List<StoreAreaEo> insertStoreAreaEos = new ArrayList<>();
            List<StoreAreaEo> updateStoreAreaEos = new ArrayList<>();
            for (StoreAreaReqDto storeAreaReqDto : reqDtoList) {
                StoreAreaEo queryAreaEo = null;
                for (StoreAreaEo queryEo : queryStoreAreaEos) {
                    // The first existing row with an equal code wins. Two request items with the
                    // same existing code both update that row, and the later one prevails. Two
                    // items with the same new code are both queued for insert.
                    if (queryEo.getCode().equals(storeAreaReqDto.getCode())) {
                        queryAreaEo = queryEo;
                        break;
                    }
                }
                if (ObjectUtils.isNotEmpty(queryAreaEo)) {
                    StoreAreaEo updateEo = new StoreAreaEo();
                    updateEo.setId(queryAreaEo.getId());
                    updateEo.setName(storeAreaReqDto.getName());
                    updateEo.setLevel(storeAreaReqDto.getLevel());
                    updateEo.setParentCode(storeAreaReqDto.getParentCode());
                    updateStoreAreaEos.add(updateEo);
                    // Each update is written immediately inside the loop, while inserts are
                    // collected and written in a single batch after it. updateStoreAreaEos is kept
                    // only for the counts reported below.
                    storeAreaDas.updateSelective(updateEo);
                } else {
                    StoreAreaEo insertEo = new StoreAreaEo();
                    DtoHelper.dto2Eo(storeAreaReqDto, insertEo);
                    insertStoreAreaEos.add(insertEo);
                }
            }
            storeAreaDas.insertBatch(insertStoreAreaEos);
            logger.info("请求同步药店区域信息完成，新增：{}，更新：{}", insertStoreAreaEos.size(), updateStoreAreaEos.size());
            storeAreaCache.del();
            return "请求同步药店区域信息完成，新增：" + insertStoreAreaEos.size() + "，更新：" + updateStoreAreaEos.size();
        }

    }

    @Override
    public List<StoreAreaRespDto> queryAllStoreArea() {
        List<StoreAreaEo> storeAreaEos = storeAreaDas.selectAll();
        List<StoreAreaRespDto> storeAreaRespDtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(storeAreaEos, storeAreaRespDtoList, StoreAreaRespDto.class);
        return storeAreaRespDtoList;
    }

    @Override
    public List<StoreAreaRespDto> queryTree() {

        long st = System.currentTimeMillis();

        // On a cache hit, the cached tree is returned directly and the database is not read.
        List<StoreAreaRespDto> topStoreAreaList = storeAreaCache.getTree();
        if (CollectionUtil.isEmpty(topStoreAreaList)) {
            List<StoreAreaRespDto> storeAreaRespDtoList = storeAreaDas.queryAll();
            if (CollectionUtil.isEmpty(storeAreaRespDtoList)) {
                return new ArrayList<>();
            }

            // Only province-level rows become roots. A row whose chain of parent codes never
            // reaches a province row does not appear in the tree.
            topStoreAreaList = storeAreaRespDtoList.stream().filter(area -> area.getLevel() == StoreAreaLevelEnum.PROVINCE.getCode()).collect(Collectors.toList());
            for (StoreAreaRespDto area : topStoreAreaList) {
                // Each root is given the full row list. For example, with a province A, a city B
                // whose parent is A, and a district C whose parent is B, this produces A.children
                // = [B] and B.children = [C].
                List<StoreAreaRespDto> childrenList = getChildrenList(area.getCode(), area.getLevel(), storeAreaRespDtoList);
                if (CollectionUtil.isNotEmpty(childrenList)) {
                    // Children are set only when the list is non-empty, because getChildrenList
                    // returns null for districts and for leaves.
                    area.setChildren(childrenList);
                }
            }

            // The tree stored in the cache is the same list instance that this call returns.
            storeAreaCache.setTree(topStoreAreaList);
        }

        long et = System.currentTimeMillis();
        logger.info("数据处理用时：" + (et - st) + "ms");
        return topStoreAreaList;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String initStoreArea(List<StoreAreaReqDto> reqDtoList) {
        // Empty input returns early, before anything is deleted.
        if (CollectionUtil.isEmpty(reqDtoList)) {
            return "无数据初始化";
        }

        StoreAreaEo storeAreaEo = new StoreAreaEo();
        storeAreaEo.setDr(0);
        // Deletes the rows matching the example entity with dr = 0 before the request list is
        // inserted in one batch.
        storeAreaDas.delete(storeAreaEo);

        List<StoreAreaEo> storeAreaEos = new ArrayList<>();
        DtoHelper.dtoList2EoList(reqDtoList, storeAreaEos, StoreAreaEo.class);

        storeAreaDas.insertBatch(storeAreaEos);
        // fillStoreAreaCodeForNot is handed to ExecutorUtils, so this method returns without
        // waiting for it.
        ExecutorUtils.execute(() -> storeService.fillStoreAreaCodeForNot());
        storeAreaCache.del();
        return "处理完成：" + storeAreaEos.size();
    }

    /**
     * 递归获取指定编码下的子节点列表
     */
    private List<StoreAreaRespDto> getChildrenList(String code, int level, List<StoreAreaRespDto> entityList) {
        // 子节点的列表
        List<StoreAreaRespDto> childList = new ArrayList<>();

        // 第三级节点不再查找子节点
        if (level == StoreAreaLevelEnum.DISTRICT.getCode()) {
            // Districts are leaves. Returning null, not an empty list, is what the callers'
            // isNotEmpty checks expect.
            return null;
        }

        // 遍历所有节点，将【父节点】的code和传过来的code做比较
        entityList.forEach(area -> {
            // Calling equals on the searched code handles rows whose parent code is null.
            if (code.equals(area.getParentCode())) {
                // 属于子节点的放入集合
                childList.add(area);
            }
        });
        // 递归退出条件
        if (CollectionUtil.isEmpty(childList)) {
            // A node with no matching rows returns null, and that ends the recursion on this
            // branch.
            return null;
        }

        childList.forEach(area -> {
            // Every call scans the whole entity list, so building the tree costs roughly the node
            // count × the list size.
            List<StoreAreaRespDto> indirectChildList = getChildrenList(area.getCode(), area.getLevel(), entityList);
            if (CollectionUtil.isNotEmpty(indirectChildList)) {
                area.setChildren(indirectChildList);
            }
        });

        return childList;
    }
}
