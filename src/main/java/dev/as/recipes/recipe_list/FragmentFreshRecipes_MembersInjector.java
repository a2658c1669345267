package dev.as.recipes.recipe_list;

import androidx.lifecycle.ViewModelProvider;

import d.a;

/**
 * Each injectMembers call fetches a value from the holder again rather than reusing one.
 */
public final class FragmentFreshRecipes_MembersInjector implements a<FragmentFreshRecipes> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentFreshRecipes_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<FragmentFreshRecipes> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentFreshRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentFreshRecipes instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentFreshRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Direct field write: viewModelFactory must remain visible in this package, and null is
    // accepted.
    instance.viewModelFactory = viewModelFactory;
  }
}
