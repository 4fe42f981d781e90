// Stand-in for the huieryun platform's distributed lock service (in process here: see LocalLockService).
package com.brasanor.huieryun.lock.api;

import java.util.concurrent.TimeUnit;

public interface ILockService {

    /** Takes the lock of name and key, waiting at most waitTime; the lock lapses after leaseTime. */
    Mutex lock(String name, String key, long waitTime, long leaseTime, TimeUnit unit);

    void unlock(Mutex mutex);
}
