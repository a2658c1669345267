package dev.as.recipes.shop_list;

import androidx.lifecycle.ViewModelProvider;

import d.a;

public final class ShoppingListFragment_MembersInjector implements a<ShoppingListFragment> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ShoppingListFragment_MembersInjector(f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<ShoppingListFragment> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ShoppingListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShoppingListFragment instance) {
    // Calls get() on every injection, so each fragment receives whatever the provider returns at
    // that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ShoppingListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, so viewModelFactory must stay non-private and visible within
    // this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
