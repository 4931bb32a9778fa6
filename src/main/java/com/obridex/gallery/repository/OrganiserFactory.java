package com.obridex.gallery.repository;

import a.a.c;

import com.obridex.gallery.repository.security.SecurityPreferences;

/**
 * Supplies SecurityPreferences via provideOrganiser. Each get() builds new preferences over the
 * module's stored context.
 */
public final class OrganiserFactory implements a.a.b_2<SecurityPreferences> {
  private final AppModule module;

  public OrganiserFactory(AppModule module) {
    this.module = module;
  }

  public SecurityPreferences get() {
    return c.a(
        module.provideOrganiser(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static OrganiserFactory create(AppModule module) {
    return new OrganiserFactory(module);
  }
}
