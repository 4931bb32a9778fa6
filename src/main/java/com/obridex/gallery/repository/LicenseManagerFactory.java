package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.license.LicenseRepository;

/**
 * Supplies LicenseRepository via provideLicenseManager. Each get() constructs a new repository
 * from the module's single stored context.
 */
public final class LicenseManagerFactory implements a.a.b_2<LicenseRepository> {
  private final AppModule module;

  public LicenseManagerFactory(AppModule module) {
    this.module = module;
  }

  public LicenseRepository get() {
    return c.a(
        module.provideLicenseManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static LicenseManagerFactory create(AppModule module) {
    return new LicenseManagerFactory(module);
  }
}
