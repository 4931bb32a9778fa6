package com.obridex.gallery.model;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends android.arch.lifecycle.m<T> {
    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void a(android.arch.lifecycle.h owner, android.arch.lifecycle.n<T> observer) {
        if (d()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Delivers each value at most once
        super.a(owner, t -> {
            // compareAndSet lets only the first wrapper to run consume a value. Other observers
            // see nothing, and nothing is delivered again until b sets pending once more.
            if (pending.compareAndSet(true, false)) {
                observer.a(t);
            }
        });
    }

    @Override
    public void b(T value) {
        // pending is raised before the value is passed on, so the wrapper finds it set.
        pending.set(true);
        super.b(value);
    }
}
