/*
 * Checks that cancelAll, called while the worker is busy with one intent and two more wait, still
 * lets the service stop. HoldingService blocks its first intent on latches so the test can queue
 * starts 2 and 3 and cancel at a known moment. The test then expects the stop request to carry
 * start id 3.
 */
package com.adobe.creativesdk.aviary.internal.os;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A plain Application: these tests need no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdobeImageIntentServiceTest {

    /**
     * Holds its first intent until the test lets it go.
     */
    public static class HoldingService extends AdobeImageIntentService {
        /**
         * Counted down once the worker is inside onHandleIntent, so later starts are sure to queue
         * behind it.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch handled = new CountDownLatch(1);

        public HoldingService() {
            super("Holding");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            started.countDown();
            try {
                // Waits five seconds at most, so the worker still finishes if the test never
                // releases it.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            handled.countDown();
        }
    }

    @Test
    public void cancelAllWhileHandlingStillStopsTheService() throws Exception {
        ServiceController<HoldingService> controller = Robolectric.buildService(HoldingService.class).create();
        HoldingService service = controller.get();

        // Start ids are passed by hand: id 1 blocks in the worker, so ids 2 and 3 queue behind it.
        service.onStartCommand(new Intent(), 0, 1);
        assertTrue(service.started.await(5, TimeUnit.SECONDS));
        service.onStartCommand(new Intent(), 0, 2);
        service.onStartCommand(new Intent(), 0, 3);

        service.cancelAll();
        service.release.countDown();
        assertTrue(service.handled.await(5, TimeUnit.SECONDS));
        // The worker calls stopSelf once the held intent returns. Only the newest start id lets
        // stopSelf(int) stop the service.
        for (int i = 0; i < 100 && shadowOf(service).getStopSelfId() != 3; i++) {
            // Polls up to about two seconds, 100 tries of 20 ms, since the stop request comes from
            // the worker thread.
            Thread.sleep(20);
        }
        assertEquals(3, shadowOf(service).getStopSelfId());
        controller.destroy();
    }
}
