// Stand-in for the huieryun platform's distributed lock handle: the lock taken on a name and key until its lease ends.
package com.brasanor.huieryun.lock.api;

public class Mutex {

    final String id;

    final long leaseUntil;

    Mutex(String id, long leaseUntil) {
        this.id = id;
        this.leaseUntil = leaseUntil;
    }
}
