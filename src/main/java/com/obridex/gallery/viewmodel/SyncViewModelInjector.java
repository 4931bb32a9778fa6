/*
 * Sets the sync manager that startSync uses and getSyncRepository returns.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.sync.SyncManager;

public final class SyncViewModelInjector {
  public static void inject(SyncViewModel instance, SyncManager syncRepository) {
    instance.syncRepository = syncRepository;
  }
}
