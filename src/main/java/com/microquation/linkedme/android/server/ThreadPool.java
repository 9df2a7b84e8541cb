package com.microquation.linkedme.android.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The worker pool of the local link server: LocalHttpServer hands each accepted connection
 * (a SchemeRequestHandler) to it. One pool per process, daemon threads.
 */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor;

    private ThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        // Cached pool: an idle thread is reused, otherwise a new one starts. There is no upper
        // limit on threads.
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Numbered names, e.g. linkedme-pool-1 and linkedme-pool-2, tell the workers
                // apart.
                Thread t = new Thread(r, "linkedme-pool-" + count.incrementAndGet());
                // Daemon threads never keep the JVM alive on their own.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
