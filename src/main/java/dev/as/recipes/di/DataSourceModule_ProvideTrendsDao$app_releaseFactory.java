/*
 * Supplies a TrendsDao by passing an AppDatabase to DataSourceModule.provideTrendsDao$app_release,
 * and the module decides which implementation comes back. get() calls provideInstance, which
 * resolves the database. The proxy method then calls the module and checks the result.
 */
package dev.as.recipes.di;

import dagger.internal.Preconditions;

import dev.as.recipes.db.AppDatabase;
import dev.as.recipes.db.dao.TrendsDao;

import javax.inject.Provider;

public final class DataSourceModule_ProvideTrendsDao$app_releaseFactory implements Provider {
  private final DataSourceModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataSourceModule_ProvideTrendsDao$app_releaseFactory(DataSourceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public TrendsDao get() {
    return provideInstance(module, appDatabaseProvider);
  }

  public static DataSourceModule_ProvideTrendsDao$app_releaseFactory create(DataSourceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DataSourceModule_ProvideTrendsDao$app_releaseFactory(module, appDatabaseProvider);
  }

  public static TrendsDao provideInstance(DataSourceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    // The module receives a database that is already resolved, so it never sees the provider, and
    // each call may obtain a different database if the provider is unscoped.
    return proxyProvideTrendsDao$app_release(module, appDatabaseProvider.get());
  }

  public static TrendsDao proxyProvideTrendsDao$app_release(DataSourceModule instance,
      AppDatabase appDatabase) {
    TrendsDao dao = instance.provideTrendsDao$app_release(appDatabase);
    // A null DAO from the module fails here with this message, so callers of get() never receive
    // null.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }
}
