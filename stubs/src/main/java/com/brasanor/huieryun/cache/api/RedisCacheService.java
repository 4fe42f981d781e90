// Stand-in for the huieryun cache service: the values kept in Redis (spring.redis.*) through Spring Data Redis.
package com.brasanor.huieryun.cache.api;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import javax.annotation.Resource;

@Component
public class RedisCacheService implements ICacheService {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public <T> T getCache(String key, Class<T> type) {
        return type.cast(stringRedisTemplate.opsForValue().get(key));
    }

    @Override
    public void setCache(String key, Object value) {
        stringRedisTemplate.opsForValue().set(key, String.valueOf(value));
    }

    @Override
    public void delCache(String key) {
        stringRedisTemplate.delete(key);
    }

    @Override
    public Long incr(String key) {
        return stringRedisTemplate.opsForValue().increment(key);
    }
}
