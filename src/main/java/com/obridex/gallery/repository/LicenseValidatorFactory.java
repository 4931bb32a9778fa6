/*
 * Wraps provideLicenseValidator, so each get returns a newly built BillingManager with no context
 * involved. A null result from the module would raise NullPointerException with the shown message.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.license.BillingManager;

public final class LicenseValidatorFactory implements dagger.internal.Factory<BillingManager> {
  private final AppModule module;

  public LicenseValidatorFactory(AppModule module) {
    this.module = module;
  }

  public BillingManager get() {
    return Preconditions.checkNotNull(
        module.provideLicenseValidator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LicenseValidatorFactory create(AppModule module) {
    return new LicenseValidatorFactory(module);
  }
}
