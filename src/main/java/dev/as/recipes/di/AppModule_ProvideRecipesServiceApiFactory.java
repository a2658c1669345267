/*
 * Supplies a RecipesServiceApi by calling AppModule.provideRecipesServiceApi, which takes no
 * injected inputs, so this factory depends only on the module. Nothing is cached, and each get()
 * reaches the module again.
 */
package dev.as.recipes.di;

import dev.as.recipes.api.RecipesServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRecipesServiceApiFactory implements Factory<RecipesServiceApi> {
  private final AppModule module;

  public AppModule_ProvideRecipesServiceApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RecipesServiceApi get() {
    return provideRecipesServiceApi(module);
  }

  public static AppModule_ProvideRecipesServiceApiFactory create(AppModule module) {
    return new AppModule_ProvideRecipesServiceApiFactory(module);
  }

  public static RecipesServiceApi provideRecipesServiceApi(AppModule instance) {
    // A null API object fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRecipesServiceApi());
  }
}
