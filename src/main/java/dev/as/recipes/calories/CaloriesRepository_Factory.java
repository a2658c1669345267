/*
 * Builds CaloriesRepository objects from a database provider and a context provider. Each get call
 * pulls one value from both providers and passes them to newInstance, which calls the constructor
 * with the database first. create only wraps the two providers, and newInstance lets callers
 * construct a repository from values they already hold.
 */
package dev.as.recipes.calories;

import android.content.Context;

import dev.as.recipes.db.AppDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CaloriesRepository_Factory implements Factory<CaloriesRepository> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Context> contextProvider;

  public CaloriesRepository_Factory(Provider<AppDatabase> appDatabaseProvider,
      Provider<Context> contextProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CaloriesRepository get() {
    return newInstance(appDatabaseProvider.get(), contextProvider.get());
  }

  public static CaloriesRepository_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<Context> contextProvider) {
    return new CaloriesRepository_Factory(appDatabaseProvider, contextProvider);
  }

  public static CaloriesRepository newInstance(AppDatabase appDatabase, Context context) {
    return new CaloriesRepository(appDatabase, context);
  }
}
