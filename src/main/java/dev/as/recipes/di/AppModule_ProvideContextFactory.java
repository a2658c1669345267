/*
 * Supplies a Context from AppModule.provideContext, which takes no injected inputs. This is the
 * type that the analytics, billing, network-check and database factories request through their
 * Provider<Context>.
 */
package dev.as.recipes.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AppModule_ProvideContextFactory create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    // A null context from the module fails here and does not propagate.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
