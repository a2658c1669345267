package dev.as.recipes.di;

import android.content.Context;
import android.net.ConnectivityManager;

import d.b.d_2;

import f.a.a;

/**
 * The Context is resolved again on each get() and passed to the module. The manager therefore
 * comes from whatever context the provider returns at that moment.
 */
public final class AppModule_ProvidesConnectivityManagerFactory implements a {
  private final AppModule module;

  private final a<Context> contextProvider;

  public AppModule_ProvidesConnectivityManagerFactory(AppModule module,
      a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideInstance(module, contextProvider);
  }

  public static AppModule_ProvidesConnectivityManagerFactory create(AppModule module,
      a<Context> contextProvider) {
    return new AppModule_ProvidesConnectivityManagerFactory(module, contextProvider);
  }

  public static ConnectivityManager provideInstance(AppModule module,
      a<Context> contextProvider) {
    return proxyProvidesConnectivityManager(module, contextProvider.get());
  }

  public static ConnectivityManager proxyProvidesConnectivityManager(AppModule instance,
      Context context) {
    ConnectivityManager manager = instance.providesConnectivityManager(context);
    // Same non-null rule as the other provider methods, because this binding is not @Nullable.
    d_2.b(manager, "Cannot return null from a non-@Nullable @Provides method");
    return manager;
  }
}
