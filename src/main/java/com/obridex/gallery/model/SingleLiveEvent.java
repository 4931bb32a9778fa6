package com.obridex.gallery.model;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends android.arch.lifecycle.MutableLiveData<T> {
    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(android.arch.lifecycle.LifecycleOwner owner, android.arch.lifecycle.Observer<T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Delivers each value at most once
        super.observe(owner, t -> {
            // compareAndSet lets only the first wrapper to run consume a value. Other observers
            // see nothing, and nothing is delivered again until setValue sets pending once more.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T value) {
        // pending is raised before the value is passed on, so the wrapper finds it set.
        pending.set(true);
        super.setValue(value);
    }
}
