// Stand-in for the platform framework's base Das: the eo-based reads and writes over a MyBatis-Plus mapper.
package com.brasanor.eo;

import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ReflectionUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

public abstract class AbstractBaseDas<E extends BaseEo, M extends BaseMapper<E>> {

    private static final List<String> BOOKKEEPING = Arrays.asList("dr", "create_time", "create_person");

    @Autowired
    protected M mapper;

    private final Class<E> eoClass;

    @SuppressWarnings("unchecked")
    protected AbstractBaseDas() {
        this.eoClass = (Class<E>) GenericTypeResolver.resolveTypeArguments(getClass(), AbstractBaseDas.class)[0];
    }

    public M getMapper() {
        return mapper;
    }

    public List<E> select(E eo) {
        return mapper.selectList(queryWrapper(eo, true));
    }

    public List<E> selectList(E eo) {
        return select(eo);
    }

    public E selectOne(E eo) {
        List<E> list = select(eo);
        return list.isEmpty() ? null : list.get(0);
    }

    public PageInfo<E> selectPage(E eo, Integer pageNum, Integer pageSize) {
        PageHelper.startPage(pageNum == null ? 1 : pageNum, pageSize == null ? 10 : pageSize);
        try {
            return new PageInfo<>(select(eo));
        } finally {
            PageHelper.clearPage();
        }
    }

    public E selectByPrimaryKey(Long id) {
        if (id == null) {
            return null;
        }
        return getOne(new QueryWrapper<E>().eq(tableInfo().getKeyColumn(), id).eq("dr", 0));
    }

    public List<E> selectByIds(Collection<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        return mapper.selectList(new QueryWrapper<E>().in(tableInfo().getKeyColumn(), ids).eq("dr", 0));
    }

    public List<E> selectAll() {
        return mapper.selectList(new QueryWrapper<E>().eq("dr", 0));
    }

    public E getOne(Wrapper<E> wrapper) {
        List<E> list = mapper.selectList(wrapper);
        return list.isEmpty() ? null : list.get(0);
    }

    public int insert(E eo) {
        Date now = new Date();
        if (eo.getDr() == null) {
            eo.setDr(0);
        }
        if (eo.getCreateTime() == null) {
            eo.setCreateTime(now);
        }
        if (eo.getUpdateTime() == null) {
            eo.setUpdateTime(now);
        }
        return mapper.insert(eo);
    }

    public int insertBatch(List<E> eoList) {
        int count = 0;
        for (E eo : eoList) {
            count += insert(eo);
        }
        return count;
    }

    /** Writes every column of the row with the eo's id, nulls included. */
    public int update(E eo) {
        eo.setUpdateTime(new Date());
        UpdateWrapper<E> wrapper = new UpdateWrapper<E>().eq(tableInfo().getKeyColumn(), eo.getId());
        eachColumn(eo, (column, value) -> {
            if (value != null || !BOOKKEEPING.contains(column)) {
                wrapper.set(column, value);
            }
        });
        return mapper.update(null, wrapper);
    }

    /** Writes the non-null columns of the row with the eo's id. */
    public int updateSelective(E eo) {
        eo.setUpdateTime(new Date());
        return mapper.updateById(eo);
    }

    public int updateBatch(List<E> eoList) {
        int count = 0;
        for (E eo : eoList) {
            count += updateSelective(eo);
        }
        return count;
    }

    /** Writes the eo's non-null columns on the live rows that its sqlFilters match. */
    public int updateSelectiveSqlFilter(E eo) {
        eo.setUpdateTime(new Date());
        UpdateWrapper<E> wrapper = new UpdateWrapper<>();
        eachColumn(eo, (column, value) -> {
            if (value != null) {
                wrapper.set(column, value);
            }
        });
        applyFilters(wrapper, eo.getSqlFilters());
        wrapper.eq("dr", 0);
        return mapper.update(null, wrapper);
    }

    public int logicDeleteById(Long id) {
        return mapper.update(null, new UpdateWrapper<E>().set("dr", 1).set("update_time", new Date())
                .eq(tableInfo().getKeyColumn(), id));
    }

    /** Marks deleted the live rows that the eo matches. */
    public int logicDelete(E eo) {
        UpdateWrapper<E> wrapper = new UpdateWrapper<E>().set("dr", 1).set("update_time", new Date());
        conditions(wrapper, eo, true);
        return mapper.update(null, wrapper);
    }

    /** Removes the rows that the eo matches. */
    public int delete(E eo) {
        QueryWrapper<E> wrapper = new QueryWrapper<>();
        conditions(wrapper, eo, false);
        return mapper.delete(wrapper);
    }

    protected QueryWrapper<E> queryWrapper(E eo, boolean liveOnly) {
        QueryWrapper<E> wrapper = new QueryWrapper<>();
        conditions(wrapper, eo, liveOnly);
        if (eo.getOrderBy() != null) {
            wrapper.orderByAsc(Arrays.asList(eo.getOrderBy().split(",")));
        }
        if (eo.getOrderByDesc() != null) {
            wrapper.orderByDesc(Arrays.asList(eo.getOrderByDesc().split(",")));
        }
        return wrapper;
    }

    private void conditions(AbstractWrapper<E, String, ?> wrapper, E eo, boolean liveOnly) {
        if (eo.getId() != null) {
            wrapper.eq(tableInfo().getKeyColumn(), eo.getId());
        }
        eachColumn(eo, (column, value) -> {
            if (value != null) {
                wrapper.eq(column, value);
            }
        });
        applyFilters(wrapper, eo.getSqlFilters());
        if (liveOnly && eo.getDr() == null) {
            wrapper.eq("dr", 0);
        }
    }

    private void applyFilters(AbstractWrapper<E, String, ?> wrapper, List<SqlFilter> filters) {
        if (filters == null) {
            return;
        }
        for (SqlFilter filter : filters) {
            Object value = filter.getValue();
            switch (filter.getOperator()) {
                case eq:
                    wrapper.eq(filter.getProperty(), value);
                    break;
                case ne:
                    wrapper.ne(filter.getProperty(), value);
                    break;
                default:
                    Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
                    if (values.isEmpty()) {
                        wrapper.apply("1 = 0");
                    } else {
                        wrapper.in(filter.getProperty(), values);
                    }
            }
        }
    }

    private void eachColumn(E eo, BiConsumer<String, Object> action) {
        for (TableFieldInfo field : tableInfo().getFieldList()) {
            ReflectionUtils.makeAccessible(field.getField());
            action.accept(field.getColumn(), ReflectionUtils.getField(field.getField(), eo));
        }
    }

    private TableInfo tableInfo() {
        return TableInfoHelper.getTableInfo(eoClass);
    }
}
