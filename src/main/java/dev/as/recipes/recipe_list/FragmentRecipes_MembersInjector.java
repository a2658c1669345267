package dev.as.recipes.recipe_list;

import androidx.lifecycle.ViewModelProvider;

import d.a;

/**
 * Nothing is read from the holder at construction; each injection calls get() afresh.
 */
public final class FragmentRecipes_MembersInjector implements a<FragmentRecipes> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FragmentRecipes_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<FragmentRecipes> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FragmentRecipes_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FragmentRecipes instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(FragmentRecipes instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Field is set directly, so it cannot be private; earlier values are overwritten and null is
    // not rejected.
    instance.viewModelFactory = viewModelFactory;
  }
}
