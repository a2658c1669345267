package dev.as.recipes.my_recipes;

import androidx.lifecycle.ViewModelProvider;

import d.a;

/**
 * Stores the holder only; its get() runs on each injectMembers call, never earlier.
 */
public final class FragmentMyRecipes_MembersInjector implements a<FragmentMyRecipes> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentMyRecipes_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<FragmentMyRecipes> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentMyRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentMyRecipes instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentMyRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so it cannot be private; any earlier value is overwritten, and
    // null passes through.
    instance.viewModelFactory = viewModelFactory;
  }
}
