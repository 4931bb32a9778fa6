/*
 * Dagger factory that obtains a ShortcutStore from AppModule on each get() and refuses a null
 * return.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.shortcut.ShortcutStore;

/**
 * Supplies ShortcutStore via provideShortcutStore, which passes the MediaDefaults shortcut
 * limit on every call.
 */
public final class ShortcutStoreFactory implements dagger.internal.Factory<ShortcutStore> {
  private final AppModule module;

  public ShortcutStoreFactory(AppModule module) {
    this.module = module;
  }

  public ShortcutStore get() {
    // A null store from provideShortcutStore becomes a NullPointerException carrying the message
    // below, raised during injection.
    return Preconditions.checkNotNull(
        module.provideShortcutStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ShortcutStoreFactory create(AppModule module) {
    return new ShortcutStoreFactory(module);
  }
}
