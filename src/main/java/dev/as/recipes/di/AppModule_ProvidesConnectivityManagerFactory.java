/*
 * Yields a ConnectivityManager by passing a Context from the held provider to
 * AppModule.providesConnectivityManager. get() resolves the context afresh on every call and goes
 * through provideInstance to the proxy method, which rejects a null result.
 */
package dev.as.recipes.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesConnectivityManagerFactory implements Provider {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesConnectivityManagerFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AppModule_ProvidesConnectivityManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidesConnectivityManagerFactory(module, contextProvider);
  }

  public static ConnectivityManager provideInstance(AppModule module,
      Provider<Context> contextProvider) {
    // The context is fetched before the module method runs, so a failing context provider stops
    // the call before the module is reached.
    return proxyProvidesConnectivityManager(module, contextProvider.get());
  }

  public static ConnectivityManager proxyProvidesConnectivityManager(AppModule instance,
      Context context) {
    ConnectivityManager manager = instance.providesConnectivityManager(context);
    // If the module returns null, this throws with the given message instead of passing null on.
    Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
