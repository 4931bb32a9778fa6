package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.ads.AdController;

/**
 * Wraps AppModule.provideAccountStore. Each get() call yields a new AdController because the
 * module method constructs one every time.
 */
public final class AccountStoreFactory implements a.a.b_2<AdController> {
  private final AppModule module;

  public AccountStoreFactory(AppModule module) {
    this.module = module;
  }

  public AdController get() {
    return c.a(
        module.provideAccountStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * b() only forwards to get(), so it also returns a new instance on every call.
   */
  @Override
  public Object b() {
    return get();
  }

  public static AccountStoreFactory create(AppModule module) {
    return new AccountStoreFactory(module);
  }
}
