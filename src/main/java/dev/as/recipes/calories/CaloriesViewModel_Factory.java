package dev.as.recipes.calories;

import ta.a_2;

import w9.c_2;

public final class CaloriesViewModel_Factory implements c_2<CaloriesViewModel> {
  private final a_2<CaloriesRepository> caloriesRepositoryProvider;

  public CaloriesViewModel_Factory(a_2<CaloriesRepository> caloriesRepositoryProvider) {
    this.caloriesRepositoryProvider = caloriesRepositoryProvider;
  }

  @Override
  public CaloriesViewModel get() {
    // Each call fetches the repository and constructs a separate view model, so two get() calls
    // never share one.
    return newInstance(caloriesRepositoryProvider.get());
  }

  public static CaloriesViewModel_Factory create(
      a_2<CaloriesRepository> caloriesRepositoryProvider) {
    return new CaloriesViewModel_Factory(caloriesRepositoryProvider);
  }

  public static CaloriesViewModel newInstance(CaloriesRepository caloriesRepository) {
    return new CaloriesViewModel(caloriesRepository);
  }
}
