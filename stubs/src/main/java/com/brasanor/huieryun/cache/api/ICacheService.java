// Stand-in for the huieryun cache client (Redis in production): get, set, delete and increment by key.
package com.brasanor.huieryun.cache.api;

public interface ICacheService {

    <T> T getCache(String key, Class<T> type);

    void setCache(String key, Object value);

    void delCache(String key);

    /** Adds one to the number under the key (0 when absent) and answers the new number. */
    Long incr(String key);
}
