/*
 * Checks SyncWaiter against the sync repository of a SyncViewModel, in an app that holds one
 * photo. An action queued before the first sync ends runs exactly once when it does. A second full
 * sync does not replay it. An action queued after sync has ended runs at once, inside the call.
 */
package com.obridex.gallery.repository.sync;

import com.obridex.gallery.TestGalleryApp;
import com.obridex.gallery.model.SyncEvent;
import com.obridex.gallery.viewmodel.SyncViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestGalleryApp.OnePhoto.class)
public class SyncWaiterTest {

    @Test
    public void actionQueuedDuringTheStartSyncRunsOnceAndLaterOnesAtOnce() {
        SyncViewModel viewModel = new SyncViewModel();
        SyncManager sync = viewModel.getSyncRepository();
        // Asserting that no sync has finished yet ensures the first action really takes the queued
        // path.
        assertFalse(sync.hasSynced());
        List<String> runs = new ArrayList<>();
        new SyncWaiter(sync).runWhenSynced(() -> runs.add("queued"));
        // idleUntil keeps running pending work until the first sync reports done, which is when
        // the queued action must have run.
        TestGalleryApp.idleUntil(sync::hasSynced);
        assertEquals(1, runs.size());

        // A second full sync, as the splash screen starts after a permission grant, runs it no more.
        List<SyncEvent.SyncPhase> phases = new ArrayList<>();
        sync.getSyncState().observeForever(event -> phases.add(event.getPhase()));
        viewModel.startSync();
        // The state hands the new observer the first sync's end, then the second sync's two events.
        TestGalleryApp.idleUntil(() -> phases.size() == 3);
        assertEquals(SyncEvent.SyncPhase.SYNC_ENDED, phases.get(2));
        assertEquals(1, runs.size());

        new SyncWaiter(sync).runWhenSynced(() -> runs.add("at once"));
        // There is no idling before this check, so the action must run synchronously within
        // runWhenSynced.
        assertEquals(2, runs.size());
    }
}
