/*
 * Provides a FavoritesRepository by giving an AppDatabase to DataSourceModule's
 * provideFavoritesRepository$app_release method, unlike FavoritesRepository_Factory, which calls
 * the constructor itself. get() takes the database from the held provider on every call, passes it
 * through provideInstance, and ends in the proxy method, which checks the result.
 */
package dev.as.recipes.di;

import dagger.internal.Preconditions;

import dev.as.recipes.db.AppDatabase;
import dev.as.recipes.db.FavoritesRepository;

import javax.inject.Provider;

public final class DataSourceModule_ProvideFavoritesRepository$app_releaseFactory implements Provider {
  private final DataSourceModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataSourceModule_ProvideFavoritesRepository$app_releaseFactory(DataSourceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FavoritesRepository get() {
    return provideInstance(module, appDatabaseProvider);
  }

  public static DataSourceModule_ProvideFavoritesRepository$app_releaseFactory create(
      DataSourceModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DataSourceModule_ProvideFavoritesRepository$app_releaseFactory(module, appDatabaseProvider);
  }

  public static FavoritesRepository provideInstance(DataSourceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    // The database is resolved anew on each call, so any sharing of one database comes from how
    // that provider is scoped.
    return proxyProvideFavoritesRepository$app_release(module, appDatabaseProvider.get());
  }

  public static FavoritesRepository proxyProvideFavoritesRepository$app_release(
      DataSourceModule instance, AppDatabase appDatabase) {
    FavoritesRepository repository = instance.provideFavoritesRepository$app_release(appDatabase);
    // A null repository from the module throws here with this message.
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
