/*
 * Gives FragmentMyRecipes its ViewModelProvider.Factory for Dagger. The injector keeps a provider,
 * and each injectMembers call fetches a factory from it and assigns it through the static
 * injectViewModelFactory, which can also be used on its own with a factory in hand.
 */
package dev.as.recipes.my_recipes;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentMyRecipes_MembersInjector implements MembersInjector<FragmentMyRecipes> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentMyRecipes_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentMyRecipes> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentMyRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentMyRecipes instance) {
    // get() runs again for every injection, so whether instances share one factory is decided by
    // the provider's binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentMyRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
