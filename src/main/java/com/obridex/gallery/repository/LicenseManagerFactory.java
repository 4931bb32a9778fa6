/*
 * Wraps provideLicenseManager so each get builds a new LicenseRepository over the module's
 * context. A null result would throw NullPointerException, and create is equivalent to calling the
 * constructor.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.license.LicenseRepository;

public final class LicenseManagerFactory implements dagger.internal.Factory<LicenseRepository> {
  private final AppModule module;

  public LicenseManagerFactory(AppModule module) {
    this.module = module;
  }

  public LicenseRepository get() {
    return Preconditions.checkNotNull(
        module.provideLicenseManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LicenseManagerFactory create(AppModule module) {
    return new LicenseManagerFactory(module);
  }
}
