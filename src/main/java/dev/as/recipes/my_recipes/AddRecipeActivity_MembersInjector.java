/*
 * Supplies AddRecipeActivity with its ViewModelProvider.Factory through Dagger's MembersInjector
 * contract. create wraps a provider, and injectMembers pulls one factory from it on each call and
 * passes it to the static setter, which callers already holding a factory can also use.
 */
package dev.as.recipes.my_recipes;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddRecipeActivity_MembersInjector implements MembersInjector<AddRecipeActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AddRecipeActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AddRecipeActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AddRecipeActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AddRecipeActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(AddRecipeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so the field cannot be private, and the value is stored as given,
    // null included.
    instance.viewModelFactory = viewModelFactory;
  }
}
