/*
 * Sets the viewModelFactory field of a FragmentCategories instance from a provider on every
 * injectMembers call, following the same pattern as the calories fragment's injector. A caller
 * holding a factory can bypass the provider through the static injectViewModelFactory.
 */
package dev.as.recipes.categories;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragmentCategories_MembersInjector implements MembersInjector<FragmentCategories> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentCategories_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FragmentCategories> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentCategories_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentCategories instance) {
    // The factory is resolved at injection time rather than at construction, so a provider change
    // before this call is reflected.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentCategories instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
