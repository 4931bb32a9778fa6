/*
 * Hands file-system events on to the registered listeners on the main thread. It implements
 * FileEventListener itself, so each FileEventObserver can report to it from its own thread. Each
 * callback logs the path and posts a Runnable to a main-looper Handler, which calls every listener
 * in the order they were registered.
 */
package com.obridex.gallery.repository.sync.watch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class FileEventDispatcher implements FileEventListener {

    private static final String TAG = "FileEventDispatcher";
    private final Handler mainHandler;
    /**
     * Read inside the posted Runnables, so a listener added before a post has run also receives
     * that event.
     */
    private final List<FileEventListener> listeners;

    FileEventDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
    }

    void addListener(FileEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onFileUpdated(String path) {
        Log.d(TAG, "onFileUpdated: " + path);
        // Delivery is asynchronous: listeners see the event after this method returns, with the
        // path captured by the lambda.
        mainHandler.post(() -> {
            for (FileEventListener listener : listeners) {
                listener.onFileUpdated(path);
            }
        });
    }

    @Override
    public void onFileDeleted(String path) {
        Log.d(TAG, "onFileDeleted: " + path);
        mainHandler.post(() -> {
            for (FileEventListener listener : listeners) {
                listener.onFileDeleted(path);
            }
        });
    }

    @Override
    public void onDirectoryCreated(String path) {
        Log.d(TAG, "onDirectoryCreated: " + path);
        mainHandler.post(() -> {
            for (FileEventListener listener : listeners) {
                listener.onDirectoryCreated(path);
            }
        });
    }

    @Override
    public void onDirectoryDeleted(String path) {
        Log.d(TAG, "onDirectoryDeleted: " + path);
        mainHandler.post(() -> {
            for (FileEventListener listener : listeners) {
                listener.onDirectoryDeleted(path);
            }
        });
    }
}
