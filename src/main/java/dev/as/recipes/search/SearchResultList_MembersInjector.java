/*
 * Injects SearchResultList with a ViewModelProvider.Factory. injectMembers pulls a factory from
 * the provider given to create or to the constructor, and hands it to the static
 * injectViewModelFactory, which assigns the field.
 */
package dev.as.recipes.search;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchResultList_MembersInjector implements MembersInjector<SearchResultList> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SearchResultList_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SearchResultList> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SearchResultList_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SearchResultList instance) {
    // Each call reads the provider again, so two injected instances share a factory only if the
    // provider returns the same one.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SearchResultList instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
