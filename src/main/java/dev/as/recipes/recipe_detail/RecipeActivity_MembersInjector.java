/*
 * Sets RecipeActivity's viewModelFactory on behalf of Dagger. create stores a
 * ViewModelProvider.Factory provider, injectMembers reads one value from it per call, and the
 * static setter performs the actual assignment.
 */
package dev.as.recipes.recipe_detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecipeActivity_MembersInjector implements MembersInjector<RecipeActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RecipeActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RecipeActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RecipeActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RecipeActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(RecipeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field assignment, so the field must be reachable from this package, and a
    // later injection simply overwrites it.
    instance.viewModelFactory = viewModelFactory;
  }
}
