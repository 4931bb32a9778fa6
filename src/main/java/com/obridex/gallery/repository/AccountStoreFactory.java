package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.ads.AdController;

/**
 * Wraps AppModule.provideAccountStore. Each get() call yields a new AdController because the
 * module method constructs one every time.
 */
public final class AccountStoreFactory implements dagger.internal.Factory<AdController> {
  private final AppModule module;

  public AccountStoreFactory(AppModule module) {
    this.module = module;
  }

  public AdController get() {
    return Preconditions.checkNotNull(
        module.provideAccountStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AccountStoreFactory create(AppModule module) {
    return new AccountStoreFactory(module);
  }
}
