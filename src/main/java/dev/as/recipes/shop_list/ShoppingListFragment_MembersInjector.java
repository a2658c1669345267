/*
 * Injects a view-model factory into a shopping list fragment, taking it from a held provider each
 * time injection runs.
 */
package dev.as.recipes.shop_list;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ShoppingListFragment_MembersInjector implements MembersInjector<ShoppingListFragment> {
  /**
   * Kept as a provider rather than a factory, so the value is fetched only when a fragment is
   * injected.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ShoppingListFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ShoppingListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ShoppingListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShoppingListFragment instance) {
    // Routes through the static setter so both injection paths share one assignment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ShoppingListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so it must stay visible within this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
