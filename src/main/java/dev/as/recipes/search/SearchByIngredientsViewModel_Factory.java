/*
 * Builds SearchByIngredientsViewModel instances from a Repository provider and a Context provider.
 * get delegates to provideInstance, which resolves both providers and calls the constructor, so
 * each get returns a new view model. create only wraps the two providers, and
 * newSearchByIngredientsViewModel constructs directly from dependencies already resolved.
 */
package dev.as.recipes.search;

import android.content.Context;

import dev.as.recipes.db.Repository;

import javax.inject.Provider;

public final class SearchByIngredientsViewModel_Factory implements Provider {
  private final Provider<Repository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public SearchByIngredientsViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchByIngredientsViewModel get() {
    return provideInstance(repositoryProvider, contextProvider);
  }

  public static SearchByIngredientsViewModel provideInstance(
      Provider<Repository> repositoryProvider, Provider<Context> contextProvider) {
    // The repository is requested before the context because Java evaluates arguments left to
    // right, and both are fetched again on every call.
    return new SearchByIngredientsViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static SearchByIngredientsViewModel_Factory create(
      Provider<Repository> repositoryProvider, Provider<Context> contextProvider) {
    return new SearchByIngredientsViewModel_Factory(repositoryProvider, contextProvider);
  }

  public static SearchByIngredientsViewModel newSearchByIngredientsViewModel(Repository repository,
      Context context) {
    return new SearchByIngredientsViewModel(repository, context);
  }
}
