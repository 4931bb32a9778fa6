package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.shortcut.ShortcutStore;

/**
 * Supplies ShortcutStore via provideLicenseStore, which passes the MediaDefaults default album
 * column count on every call.
 */
public final class SecurityStoreFactory implements a.a.b_2<ShortcutStore> {
  private final AppModule module;

  public SecurityStoreFactory(AppModule module) {
    this.module = module;
  }

  public ShortcutStore get() {
    return c.a(
        module.provideLicenseStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static SecurityStoreFactory create(AppModule module) {
    return new SecurityStoreFactory(module);
  }
}
