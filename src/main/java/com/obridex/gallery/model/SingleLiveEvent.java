package com.obridex.gallery.model;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private static final String TAG = "SingleLiveEvent";

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<T> observer) {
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
