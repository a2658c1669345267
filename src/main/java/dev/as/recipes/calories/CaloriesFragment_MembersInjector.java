package dev.as.recipes.calories;

import androidx.lifecycle.ViewModelProvider;

import d.a;

/**
 * Hands the fragment its ViewModel factory by writing the field directly, so the field must stay
 * non-private.
 */
public final class CaloriesFragment_MembersInjector implements a<CaloriesFragment> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CaloriesFragment_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<CaloriesFragment> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CaloriesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CaloriesFragment instance) {
    // A fresh get() happens on every injectMembers call.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(CaloriesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
