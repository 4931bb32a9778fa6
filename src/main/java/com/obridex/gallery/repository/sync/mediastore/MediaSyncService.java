/*
 * Watches the media store's external images and videos tables and turns each reported item change
 * into a MediaStoreChange, sent as a local broadcast with action MEDIA_CHANGE and extra "media".
 * Each start command replaces both observers with fresh ones registered on the content resolver.
 * Each observer maps a changed Uri through MediaStoreChangeMapper and passes non-null results to
 * broadcastChange. Observers are unregistered when the service is destroyed or its task is
 * removed, and binding is refused, so only start commands turn watching on.
 */
package com.obridex.gallery.repository.sync.mediastore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Service that monitors changes on images and videos
 * and broadcasts them locally.
 */
public class MediaSyncService extends Service {

    private static final String logTag = MediaSyncService.class.getSimpleName();

    private MediaStoreObserver imagesObserver;
    private MediaStoreObserver videosObserver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(logTag, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
        freeResources();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand: " + intent);
        registerObservers();
        // With START_NOT_STICKY the system does not restart a killed service, so observers stay
        // off until another start command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(logTag, "onTaskRemoved");
        freeResources();
        super.onTaskRemoved(rootIntent);
    }

    private void broadcastChange(MediaStoreChange change) {
        Intent intent = new Intent("com.obridex.gallery.action.MEDIA_CHANGE");
        intent.putExtra("media", change);
        // LocalBroadcastManager delivers only to receivers registered in this app's process, never
        // to other apps.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void freeResources() {
        Log.d(logTag, "freeResources");
        unregisterObservers();
    }

    private void registerObservers() {
        // Those of an earlier start command are unregistered first, so each change is broadcast
        // once.
        unregisterObservers();
        imagesObserver = new MediaStoreObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagesObserver.register(this);

        videosObserver = new MediaStoreObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        videosObserver.register(this);
    }

    private void unregisterObservers() {
        // Null checks cover a call that happens before any start command registered observers.
        if (imagesObserver != null) imagesObserver.unregister(this);
        if (videosObserver != null) videosObserver.unregister(this);
    }

    private final class MediaStoreObserver extends ContentObserver {

        private final MediaStoreChangeMapper changeMapper;
        private final Uri uri;

        public MediaStoreObserver(Uri uri) {
            // A Handler built this way uses the calling thread's looper; since onStartCommand runs
            // on the main thread, onChange is delivered there.
            super(new Handler());
            this.uri = uri;
            this.changeMapper = new MediaStoreChangeMapper();
        }

        /**
         * Register this observer for single Uri {@link #uri}.
         */
        public void register(Context context) {
            // Passing true for descendants also reports changes to item Uris below the table Uri,
            // such as the Uri of a single image.
            context.getContentResolver().registerContentObserver(uri, true, this);
        }

        /**
         * Unregister this observer.
         */
        public void unregister(Context context) {
            // Removes this observer's registration whatever Uri it was registered for.
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            // changes without a Uri are ignored
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // A null Uri gives nothing to map, so such a change is dropped.
            if (uri != null) {
                MediaStoreChange change = changeMapper.map(uri);
                // When the mapper returns null, no broadcast is sent.
                if (change != null) {
                    Log.d(logTag, "onChange: " + change);
                    broadcastChange(change);
                }
            }
        }

    }

}
