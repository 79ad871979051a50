package com.android.igetu.core.render;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine's background executors, each on its own daemon threads: the shared one (model and
 * bitmap loads, feature, cluster, grid and view tasks), the vector tile loader, the tile decoders
 * and the one that hands each batch of decode tasks to them.
 */
public class GlTaskExecutor implements java.util.concurrent.Executor {
    private static final GlTaskExecutor instance = new GlTaskExecutor("gl-task", 2);
    private static final GlTaskExecutor loader = new GlTaskExecutor("gl-loader", 1);
    private static final GlTaskExecutor tileExecutor = new GlTaskExecutor("gl-tile", 3);
    private static final GlTaskExecutor batchExecutor = new GlTaskExecutor("gl-batch", 1);

    private final ExecutorService executor;

    private GlTaskExecutor(final String name, int threads) {
        executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            private int count;

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + (++count));
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static GlTaskExecutor getInstance() {
        return instance;
    }

    public static GlTaskExecutor getLoader() {
        return loader;
    }

    public static GlTaskExecutor getTileExecutor() {
        return tileExecutor;
    }

    public static GlTaskExecutor getBatchExecutor() {
        return batchExecutor;
    }

    /**
     * Runs the task on one of this executor's threads.
     */
    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
