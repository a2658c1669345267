/*
 * Injects FragmentFavourites with a ViewModelProvider.Factory. The provider held since
 * construction is asked for a factory on each injectMembers call, and the result goes to the
 * static injectViewModelFactory, which stores it in the fragment's field.
 */
package dev.as.recipes.recipe_favorites;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentFavourites_MembersInjector implements MembersInjector<FragmentFavourites> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentFavourites_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentFavourites> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentFavourites_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentFavourites instance) {
    // The fragment must exist before this call, because a null instance fails with a
    // NullPointerException at the field write in injectViewModelFactory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentFavourites instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
