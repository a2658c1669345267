/*
 * Supplies a NetworkHelper by fetching a Context from its provider on each get() and passing it to
 * AppModule.provideNetChecker. The factory holds only the module and the provider, so it returns
 * whatever the module method produces on that call.
 */
package dev.as.recipes.di;

import android.content.Context;

import dev.as.recipes.utils.NetworkHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideNetCheckerFactory implements Factory<NetworkHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideNetCheckerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkHelper get() {
    return provideNetChecker(module, contextProvider.get());
  }

  public static AppModule_ProvideNetCheckerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideNetCheckerFactory(module, contextProvider);
  }

  public static NetworkHelper provideNetChecker(AppModule instance, Context context) {
    // Throws NullPointerException if provideNetChecker returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNetChecker(context));
  }
}
