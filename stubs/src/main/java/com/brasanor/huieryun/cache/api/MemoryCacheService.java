// Stand-in for the huieryun cache service: the values kept in memory, per running service.
package com.brasanor.huieryun.cache.api;

import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class MemoryCacheService implements ICacheService {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public <T> T getCache(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    @Override
    public void setCache(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public void delCache(String key) {
        values.remove(key);
    }

    @Override
    public Long incr(String key) {
        return (Long) values.merge(key, 1L, (old, one) -> (Long) old + 1L);
    }
}
