/*
 * Fronts a bound VideoPlayerService for its host activity: onCreate binds through the application
 * context, and commands reach the service only once the binder has arrived. A play request made
 * before the connection is parked as a single pending callback and run from onServiceConnected;
 * other calls do nothing while the service is absent. Service events fan out to the host activity,
 * which must implement PlaybackListener, and to an optional extra listener that play attaches and
 * detachView clears. The instance is retained across configuration changes, pauses playback in
 * onStop and resumes in onStart if it was playing then.
 */
package com.obridex.gallery.view.darkroom.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoPlayerFragment extends Fragment {
    private static final String TAG = "VideoPlayerFragment";
    /**
     * True from bindToService until unbindFromService, so unbindService runs at most once per
     * binding.
     */
    private boolean bound;
    private PlaybackListener activityListener;
    private PlaybackListener extraListener;
    /**
     * Captured in onStop from the service's playing state; onStart resumes only when it is true.
     */
    private boolean resumeOnStart;
    private VideoPlayerService.LocalBinder binder;
    /**
     * Holds at most one request waiting for the service; a newer request replaces an older one.
     */
    private ServiceReadyCallback pendingCallback;
    private Uri videoUri;

    private interface ServiceReadyCallback {
        void onServiceReady(VideoPlayerService service);
    }

    /**
     * Runs the callback at once when connected, otherwise stores it for onServiceConnected;
     * clearing it on the immediate path keeps an older queued request from running later.
     */
    private void withService(ServiceReadyCallback callback) {
        VideoPlayerService service = getService();
        if (service != null) {
            pendingCallback = null;
            callback.onServiceReady(service);
        } else {
            pendingCallback = callback;
        }
    }


    /**
     * Null until the connection delivers a binder, and again after onServiceDisconnected.
     */
    private VideoPlayerService getService() {
        if (binder != null) {
            return binder.getService();
        } else
            return null;
    }


    private void bindToService() {
        // Binding and unbinding both use the application context, because unbindService must
        // receive the same context and connection the binding used.
        Context context = getAppContext();
        bound = true;
        Intent intent = new Intent(context, VideoPlayerService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private Context getAppContext() {
        return getContext().getApplicationContext();
    }


    public void setVolume(float volume) {
        VideoPlayerService service = getService();
        if (service != null)
            service.setVolume(volume);
    }

    /**
     * The fraction runs from 0 to 1 over the video's duration.
     */
    public void seekTo(float fraction) {
        VideoPlayerService service = getService();
        if (service != null)
            service.seekToFraction(fraction);
    }

    /**
     * Unhooks the view from the player and stops forwarding events to the extra listener; the host
     * activity keeps receiving them.
     */
    public void detachView(SimpleExoPlayerView playerView) {
        playerView.setPlayer(null);
        extraListener = null;
    }

    public void play(SimpleExoPlayerView playerView,
                     Uri uri,
                     boolean autoPlay,
                     boolean muted,
                     PlaybackListener listener) {
        extraListener = listener;

        // Same URI as the loaded video: only the player view is handed to the service, and
        // autoPlay and muted are not applied.
        if (uri.equals(videoUri)) {
            // shortcut
            withService(service -> service.setPlayerView(playerView));
        } else {
            // different video
            videoUri = uri;
            withService(service -> service.prepare(playerView, uri, autoPlay, muted));
        }
    }

    public boolean isPlaying() {
        VideoPlayerService service = getService();
        return service != null && service.isPlaying();
    }

    public void resumePlayback() {
        VideoPlayerService service = getService();
        if (service != null)
            service.resume();
    }

    public void pausePlayback() {
        VideoPlayerService service = getService();
        if (service != null)
            service.pause();
    }

    public void mute() {
        VideoPlayerService service = getService();
        if (service != null)
            service.mute();
    }

    public void unmute() {
        VideoPlayerService service = getService();
        if (service != null)
            service.unmute();
    }


    /**
     * Registered with the service on connect; each event goes first to the host activity, set in
     * onAttach before onCreate binds, then to the extra listener if one is set.
     */
    private final PlaybackListener serviceListener = new PlaybackListener() {
        @Override
        public void onProgress(long current, long duration) {
            activityListener.onProgress(current, duration);
            if (extraListener != null)
                extraListener.onProgress(current, duration);
        }

        @Override
        public void onPlaying() {
            activityListener.onPlaying();
            if (extraListener != null)
                extraListener.onPlaying();

        }

        @Override
        public void onPaused() {
            activityListener.onPaused();
            if (extraListener != null)
                extraListener.onPaused();
        }

        @Override
        public void onEnded() {
            activityListener.onEnded();
            if (extraListener != null)
                extraListener.onEnded();
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only for the service's in-process LocalBinder.
            binder = (VideoPlayerService.LocalBinder) iBinder;
            VideoPlayerService service = binder.getService();
            if (service != null) {
                service.setListener(serviceListener);
                // Runs the request withService queued while binder was still null, then clears it
                // so it runs only once.
                if (pendingCallback != null) {
                    pendingCallback.onServiceReady(service);
                    pendingCallback = null;
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With binder cleared, getService returns null, so later commands do nothing and new
            // play requests are queued again.
            binder = null;
        }
    };

    public void unbindFromService() {
        if (bound) {
            getAppContext().unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows with a message naming the host, so a host without PlaybackListener fails at
            // attach time rather than on the first playback event.
            activityListener = (PlaybackListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + PlaybackListener.class.toString());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // As a retained instance, onCreate and onDestroy run once across configuration changes, so
        // the service stays bound for the fragment's whole life.
        setRetainInstance(true);
        bindToService();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // Drops any request still waiting for the service before unbinding.
        pendingCallback = null;
        unbindFromService();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
        // videoUri is non-null only after play has been called on this instance.
        if (videoUri != null && resumeOnStart)
            resumePlayback();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        // Records the playing state before pausing, since after pausePlayback isPlaying would
        // report false.
        VideoPlayerService service = getService();
        if (service != null)
            resumeOnStart = service.isPlaying();

        pausePlayback();
        super.onStop();
    }
}
