/*
 * Sets the operations repository that every OperationViewModel method forwards to.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.transaction.MediaOperations;

public final class OperationViewModelInjector {
  public static void inject(OperationViewModel instance, MediaOperations operationRepository) {
    instance.operationRepository = operationRepository;
  }
}
