/*
 * Holds one single-thread executor, so tasks submitted through it run one at a time, in order.
 */
package com.obridex.gallery.repository.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    private final Executor executor = Executors.newSingleThreadExecutor();

    public Executor getExecutor() {
        return executor;
    }
}
