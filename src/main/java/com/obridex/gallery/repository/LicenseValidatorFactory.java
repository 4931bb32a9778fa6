package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.license.BillingManager;

/**
 * Supplies BillingManager via provideLicenseValidator. Each get() builds a new manager, so callers
 * must keep the result to share one.
 */
public final class LicenseValidatorFactory implements a.a.b_2<BillingManager> {
  private final AppModule module;

  public LicenseValidatorFactory(AppModule module) {
    this.module = module;
  }

  public BillingManager get() {
    return c.a(
        module.provideLicenseValidator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static LicenseValidatorFactory create(AppModule module) {
    return new LicenseValidatorFactory(module);
  }
}
