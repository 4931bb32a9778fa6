/*
 * Sets the selection repository that every SelectionViewModel method forwards to.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.selection.SelectionRepository;

public final class SelectionViewModelInjector {
  public static void inject(SelectionViewModel instance, SelectionRepository selectionRepository) {
    instance.selectionRepository = selectionRepository;
  }
}
