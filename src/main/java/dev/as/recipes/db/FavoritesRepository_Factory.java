/*
 * Builds a FavoritesRepository by calling its constructor with an AppDatabase. get() pulls the
 * database from the held provider and creates a new repository on every call.
 * newFavoritesRepository takes a database already in hand, while provideInstance resolves it from
 * a provider first.
 */
package dev.as.recipes.db;

import javax.inject.Provider;

public final class FavoritesRepository_Factory implements Provider {
  private final Provider<AppDatabase> appDatabaseProvider;

  public FavoritesRepository_Factory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public FavoritesRepository get() {
    return provideInstance(appDatabaseProvider);
  }

  public static FavoritesRepository_Factory create(Provider<AppDatabase> appDatabaseProvider) {
    return new FavoritesRepository_Factory(appDatabaseProvider);
  }

  public static FavoritesRepository newFavoritesRepository(AppDatabase appDatabase) {
    return new FavoritesRepository(appDatabase);
  }

  public static FavoritesRepository provideInstance(Provider<AppDatabase> appDatabaseProvider) {
    return new FavoritesRepository(appDatabaseProvider.get());
  }
}
