package dev.as.recipes.recipe_detail;

import androidx.lifecycle.ViewModelProvider;

import d.a;

/**
 * Holds the source of the factory and reads it anew for every injected instance.
 */
public final class RecipeActivity_MembersInjector implements a<RecipeActivity> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RecipeActivity_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<RecipeActivity> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RecipeActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RecipeActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(RecipeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain assignment: the field needs package access, and a null argument is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }
}
