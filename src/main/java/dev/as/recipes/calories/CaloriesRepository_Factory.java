package dev.as.recipes.calories;

import android.content.Context;

import dev.as.recipes.db.AppDatabase;

import ta.a_2;

import w9.c_2;

public final class CaloriesRepository_Factory implements c_2<CaloriesRepository> {
  private final a_2<AppDatabase> appDatabaseProvider;

  private final a_2<Context> contextProvider;

  public CaloriesRepository_Factory(a_2<AppDatabase> appDatabaseProvider,
      a_2<Context> contextProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CaloriesRepository get() {
    // Reads both dependencies on every call and builds a new repository each time. This factory
    // does not cache the result.
    return newInstance(appDatabaseProvider.get(), contextProvider.get());
  }

  public static CaloriesRepository_Factory create(a_2<AppDatabase> appDatabaseProvider,
      a_2<Context> contextProvider) {
    return new CaloriesRepository_Factory(appDatabaseProvider, contextProvider);
  }

  public static CaloriesRepository newInstance(AppDatabase appDatabase, Context context) {
    // Argument order matches the CaloriesRepository constructor: database first, then context.
    return new CaloriesRepository(appDatabase, context);
  }
}
