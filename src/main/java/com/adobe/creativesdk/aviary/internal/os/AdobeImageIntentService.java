package com.adobe.creativesdk.aviary.internal.os;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * A stripped down IntentService: every started {@link android.content.Intent} is posted to a
 * {@link Handler} running on a worker thread and handled there one at a time.
 */
public abstract class AdobeImageIntentService extends Service {
    private final String name;
    private boolean redeliverIntent;

    @SuppressLint("HandlerLeak")
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            onHandleIntent((Intent) msg.obj);
            // stopSelf(startId) stops the service only if this is the newest start id. If another
            // intent arrived meanwhile, the service keeps running until that one is handled too.
            stopSelf(msg.arg1);
        }
    }

    private volatile Looper looper;
    private volatile ServiceHandler handler;
    private volatile int lastStartId;

    /**
     * Creates an {@link AdobeImageIntentService}.  Invoked by your subclass's
     * constructor.
     *
     * @param name Used to name the worker thread.
     */
    public AdobeImageIntentService(String name) {
        super();
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The worker thread is named after the constructor argument, e.g. "Upload" gives
        // "IntentService[Upload]".
        final HandlerThread thread = new HandlerThread("IntentService[" + name + "]");
        thread.start();

        looper = thread.getLooper();
        // The handler is bound to the worker's looper, so handleMessage and onHandleIntent run on
        // that thread, one message at a time, in arrival order.
        handler = new ServiceHandler(looper);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        lastStartId = startId;
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);
    }

    /**
     * Cancels ALL pending intent messages
     */
    public void cancelAll() {
        // A null token removes every queued message. The intent already inside onHandleIntent
        // keeps running; its stopSelf holds an older start id, so the newest id is handed to a
        // stop that runs after it.
        handler.removeCallbacksAndMessages(null);
        final int startId = lastStartId;
        handler.post(() -> stopSelf(startId));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // With START_REDELIVER_INTENT the system restarts a killed service and resends the last
        // intent. START_NOT_STICKY drops it.
        return redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quit() discards messages still queued. The worker thread ends once the current message
        // returns.
        looper.quit();
    }

    /**
     * Unless you provide binding for your service, you don't need to implement this
     * method, because the default implementation returns null.
     *
     * @see android.app.Service#onBind
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same service, but it will not hold up anything else.
     * After each request the service calls {@link #stopSelf(int)} itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               android.content.Context#startService(android.content.Intent)}.
     */
    protected abstract void onHandleIntent(Intent intent);
}
