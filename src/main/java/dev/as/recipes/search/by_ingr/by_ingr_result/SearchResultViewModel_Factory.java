/*
 * Constructs SearchResultViewModel from a Repository provider and a Context provider. create only
 * wraps the providers, and get defers to provideInstance, which asks each provider for its value
 * and passes both to the constructor. newSearchResultViewModel takes an already resolved
 * Repository and Context directly.
 */
package dev.as.recipes.search.by_ingr.by_ingr_result;

import android.content.Context;

import dev.as.recipes.db.Repository;

import javax.inject.Provider;

public final class SearchResultViewModel_Factory implements Provider {
  private final Provider<Repository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public SearchResultViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchResultViewModel get() {
    return provideInstance(repositoryProvider, contextProvider);
  }

  public static SearchResultViewModel provideInstance(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    // Each call produces a distinct view model, with the repository requested first and then the
    // context, following Java's left-to-right argument order.
    return new SearchResultViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static SearchResultViewModel_Factory create(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    return new SearchResultViewModel_Factory(repositoryProvider, contextProvider);
  }

  public static SearchResultViewModel newSearchResultViewModel(Repository repository,
      Context context) {
    return new SearchResultViewModel(repository, context);
  }
}
