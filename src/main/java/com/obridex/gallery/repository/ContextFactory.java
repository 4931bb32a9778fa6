package com.obridex.gallery.repository;

import a.a.c;

import android.content.Context;

/**
 * Unlike the other factories, get() returns the same Context every time: the one the module was
 * constructed with.
 */
public final class ContextFactory implements a.a.b_2<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  public Context get() {
    return c.a(
        module.getContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return get();
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }
}
