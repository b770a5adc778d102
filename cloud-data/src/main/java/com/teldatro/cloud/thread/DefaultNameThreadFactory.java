/*
 * A thread factory that gives each thread a numbered name and daemon status. Names follow
 * Trace-<factory count>-<name>-<thread count>. For example, the second factory built with "sync"
 * yields Trace-2-sync-1 and then Trace-2-sync-2. Daemon threads do not keep the JVM running at
 * shutdown.
 */
package com.teldatro.cloud.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description 线程工厂类
 */
public class DefaultNameThreadFactory implements ThreadFactory {

    private static final AtomicInteger factoryNum = new AtomicInteger(0);

    private final AtomicInteger threadNum = new AtomicInteger(0);

    private final String NAME_PREFIX;


    public DefaultNameThreadFactory(String name) {
        NAME_PREFIX = "Trace-" + factoryNum.incrementAndGet() +  "-" + name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, NAME_PREFIX + "-" + threadNum.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
