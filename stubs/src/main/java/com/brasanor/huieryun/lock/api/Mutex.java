// Stand-in for the huieryun platform's distributed lock handle: the lock taken on a name and key until its lease ends.
package com.brasanor.huieryun.lock.api;

public class Mutex {

    final String id;

    final Thread owner;

    final long leaseUntil;

    Mutex(String id, Thread owner, long leaseUntil) {
        this.id = id;
        this.owner = owner;
        this.leaseUntil = leaseUntil;
    }

    public String getId() {
        return id;
    }
}
