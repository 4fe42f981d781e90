// Stand-in for the huieryun platform's distributed lock service: in-process locks by name and key.
package com.brasanor.huieryun.lock.api;

import com.brasanor.cube.commons.exceptions.BizException;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Component
public class LocalLockService implements ILockService {

    private final Map<String, Mutex> held = new HashMap<>();

    @Override
    public synchronized Mutex lock(String name, String key, long waitTime, long leaseTime, TimeUnit unit) {
        String id = name + ":" + key;
        long deadline = System.currentTimeMillis() + unit.toMillis(waitTime);
        while (true) {
            long now = System.currentTimeMillis();
            Mutex current = held.get(id);
            if (current == null || current.leaseUntil <= now) {
                Mutex mutex = new Mutex(id, now + unit.toMillis(leaseTime));
                held.put(id, mutex);
                return mutex;
            }
            if (now >= deadline) {
                throw new BizException("-1", "lock " + id + " is busy");
            }
            try {
                wait(Math.max(1, Math.min(deadline, current.leaseUntil) - now));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new BizException("-1", "interrupted while waiting for lock " + id);
            }
        }
    }

    @Override
    public synchronized void unlock(Mutex mutex) {
        if (mutex != null && held.get(mutex.id) == mutex) {
            held.remove(mutex.id);
            notifyAll();
        }
    }
}
