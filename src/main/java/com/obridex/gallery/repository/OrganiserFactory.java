package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import com.obridex.gallery.repository.security.SecurityPreferences;

/**
 * Supplies SecurityPreferences via provideOrganiser. Each get() builds new preferences over the
 * module's stored context.
 */
public final class OrganiserFactory implements dagger.internal.Factory<SecurityPreferences> {
  private final AppModule module;

  public OrganiserFactory(AppModule module) {
    this.module = module;
  }

  public SecurityPreferences get() {
    return Preconditions.checkNotNull(
        module.provideOrganiser(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OrganiserFactory create(AppModule module) {
    return new OrganiserFactory(module);
  }
}
