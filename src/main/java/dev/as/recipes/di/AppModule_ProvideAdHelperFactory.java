/*
 * Supplies a CasAdHelper by taking a FirebaseAnalytics from the analytics provider and passing it
 * to AppModule.provideAdHelper. The factory keeps only the module and that provider and stores no
 * helper, so each get() runs the module method again.
 */
package dev.as.recipes.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dev.as.recipes.ad.CasAdHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideAdHelperFactory implements Factory<CasAdHelper> {
  private final AppModule module;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public AppModule_ProvideAdHelperFactory(AppModule module,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CasAdHelper get() {
    return provideAdHelper(module, analyticsProvider.get());
  }

  public static AppModule_ProvideAdHelperFactory create(AppModule module,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new AppModule_ProvideAdHelperFactory(module, analyticsProvider);
  }

  public static CasAdHelper provideAdHelper(AppModule instance,
      FirebaseAnalytics analytics) {
    // Throws NullPointerException if the module method returns null, so a null helper never
    // reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAdHelper(analytics));
  }
}
