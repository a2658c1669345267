/*
 * Builds a CaloriesViewModel from a repository provider. get asks the provider for a repository on
 * every call and passes it to newInstance, which constructs the view model, so each get returns a
 * new view model object.
 */
package dev.as.recipes.calories;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CaloriesViewModel_Factory implements Factory<CaloriesViewModel> {
  private final Provider<CaloriesRepository> caloriesRepositoryProvider;

  public CaloriesViewModel_Factory(Provider<CaloriesRepository> caloriesRepositoryProvider) {
    this.caloriesRepositoryProvider = caloriesRepositoryProvider;
  }

  @Override
  public CaloriesViewModel get() {
    return newInstance(caloriesRepositoryProvider.get());
  }

  public static CaloriesViewModel_Factory create(
      Provider<CaloriesRepository> caloriesRepositoryProvider) {
    return new CaloriesViewModel_Factory(caloriesRepositoryProvider);
  }

  public static CaloriesViewModel newInstance(CaloriesRepository caloriesRepository) {
    return new CaloriesViewModel(caloriesRepository);
  }
}
