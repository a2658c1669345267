/*
 * Obtains an S3Api by delegating to AppModule.provideS3ApiService on each get(). Nothing is cached
 * here, so repeated calls return whatever the module hands back each time.
 */
package dev.as.recipes.di;

import dagger.internal.Preconditions;

import dev.as.recipes.api.interfaces.S3Api;

import javax.inject.Provider;

public final class AppModule_ProvideS3ApiServiceFactory implements Provider {
  private final AppModule module;

  public AppModule_ProvideS3ApiServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public S3Api get() {
    return provideInstance(module);
  }

  public static AppModule_ProvideS3ApiServiceFactory create(AppModule module) {
    return new AppModule_ProvideS3ApiServiceFactory(module);
  }

  public static S3Api provideInstance(AppModule module) {
    return proxyProvideS3ApiService(module);
  }

  public static S3Api proxyProvideS3ApiService(AppModule instance) {
    S3Api api = instance.provideS3ApiService();
    // A null from the module fails here with this message rather than reaching a consumer.
    Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
