/*
 * Supplies a BillingClientWrapper by resolving the Context provider when get() is called, not at
 * construction, and then delegating to AppModule.provideBilling. No result is stored here, so each
 * get() runs the module method anew.
 */
package dev.as.recipes.di;

import android.content.Context;

import dev.as.recipes.utils.BillingClientWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideBillingFactory implements Factory<BillingClientWrapper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideBillingFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingClientWrapper get() {
    return provideBilling(module, contextProvider.get());
  }

  public static AppModule_ProvideBillingFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideBillingFactory(module, contextProvider);
  }

  public static BillingClientWrapper provideBilling(AppModule instance, Context context) {
    // Rejects a null from provideBilling with NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideBilling(context));
  }
}
