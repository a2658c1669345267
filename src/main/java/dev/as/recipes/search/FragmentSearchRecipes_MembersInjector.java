/*
 * Sets the viewModelFactory field of FragmentSearchRecipes for Dagger. create builds the injector
 * around a provider, injectMembers resolves a ViewModelProvider.Factory from it, and the static
 * method carries out the write.
 */
package dev.as.recipes.search;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentSearchRecipes_MembersInjector implements MembersInjector<FragmentSearchRecipes> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentSearchRecipes_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentSearchRecipes> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentSearchRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentSearchRecipes instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentSearchRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so the field must be accessible from this package, and it
    // holds whatever factory was passed, null included.
    instance.viewModelFactory = viewModelFactory;
  }
}
