/*
 * Injects FragmentSearchByIngredients with the ViewModelProvider.Factory it needs. The provider
 * kept from construction is queried in each injectMembers call, and the factory it returns is
 * assigned through the static injectViewModelFactory, which can also be called directly.
 */
package dev.as.recipes.search;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentSearchByIngredients_MembersInjector implements MembersInjector<FragmentSearchByIngredients> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentSearchByIngredients_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentSearchByIngredients> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentSearchByIngredients_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentSearchByIngredients instance) {
    // get() is called per injection rather than once in the constructor, so the provider is not
    // asked for a factory until a fragment is actually injected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentSearchByIngredients instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
