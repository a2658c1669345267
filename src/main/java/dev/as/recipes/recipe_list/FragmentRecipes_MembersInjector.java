/*
 * Hands FragmentRecipes its ViewModelProvider.Factory. injectMembers draws a factory from the
 * stored provider and passes it to the static setter, which either Dagger or code holding a
 * factory can call.
 */
package dev.as.recipes.recipe_list;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentRecipes_MembersInjector implements MembersInjector<FragmentRecipes> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentRecipes_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentRecipes> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentRecipes instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Stores the factory as given with no null check, and repeating the injection replaces the
    // earlier value.
    instance.viewModelFactory = viewModelFactory;
  }
}
