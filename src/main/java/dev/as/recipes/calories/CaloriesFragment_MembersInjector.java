/*
 * Stores a ViewModelProvider.Factory in a CaloriesFragment's viewModelFactory field, pulling it
 * from the held provider each time injectMembers runs. The static injectViewModelFactory writes
 * the field directly when the caller already has a factory.
 */
package dev.as.recipes.calories;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CaloriesFragment_MembersInjector implements MembersInjector<CaloriesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CaloriesFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CaloriesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CaloriesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CaloriesFragment instance) {
    // Whatever the provider returns, null included, is stored as is, because nothing here checks
    // the value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(CaloriesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
