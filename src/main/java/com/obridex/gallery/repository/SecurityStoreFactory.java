package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.shortcut.ShortcutStore;

/**
 * Supplies ShortcutStore via provideLicenseStore, which passes the MediaDefaults default album
 * column count on every call.
 */
public final class SecurityStoreFactory implements dagger.internal.Factory<ShortcutStore> {
  private final AppModule module;

  public SecurityStoreFactory(AppModule module) {
    this.module = module;
  }

  public ShortcutStore get() {
    return Preconditions.checkNotNull(
        module.provideLicenseStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SecurityStoreFactory create(AppModule module) {
    return new SecurityStoreFactory(module);
  }
}
