/*
 * Completes FragmentFreshRecipes for Dagger by giving it a ViewModelProvider.Factory. create wraps
 * a provider, injectMembers obtains a factory from it each time, and the static
 * injectViewModelFactory writes that factory into the fragment.
 */
package dev.as.recipes.recipe_list;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentFreshRecipes_MembersInjector implements MembersInjector<FragmentFreshRecipes> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentFreshRecipes_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentFreshRecipes> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // This matches the public constructor, except that it returns the MembersInjector interface
    // type instead of the concrete class.
    return new FragmentFreshRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentFreshRecipes instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentFreshRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
