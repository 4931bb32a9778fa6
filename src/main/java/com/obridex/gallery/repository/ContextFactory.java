/*
 * Exposes the module's stored context as a factory. get throws NullPointerException with the given
 * message when that context is null, and otherwise returns it unchanged.
 */
package com.obridex.gallery.repository;

import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public Context get() {
    return Preconditions.checkNotNull(
        module.getContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }
}
