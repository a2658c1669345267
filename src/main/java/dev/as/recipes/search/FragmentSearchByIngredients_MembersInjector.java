package dev.as.recipes.search;

import androidx.lifecycle.ViewModelProvider;

import d.a;

/**
 * Keeps the holder and calls its get() once for every injected FragmentSearchByIngredients, not
 * when built.
 */
public final class FragmentSearchByIngredients_MembersInjector implements a<FragmentSearchByIngredients> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentSearchByIngredients_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<FragmentSearchByIngredients> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentSearchByIngredients_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentSearchByIngredients instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentSearchByIngredients instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so viewModelFactory must stay non-private in this package; null
    // is stored unchecked.
    instance.viewModelFactory = viewModelFactory;
  }
}
