/*
 * Creates SearchViewModel objects from two providers, one for the Repository and one for the
 * Context. get goes through provideInstance, which resolves each provider and constructs a new
 * view model on every call. newSearchViewModel does the same from values already in hand, and
 * create just stores the providers.
 */
package dev.as.recipes.search;

import android.content.Context;

import dev.as.recipes.db.Repository;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Provider {
  private final Provider<Repository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public SearchViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchViewModel get() {
    return provideInstance(repositoryProvider, contextProvider);
  }

  public static SearchViewModel provideInstance(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    // Nothing is cached here, so calling get twice builds two view models, each with dependencies
    // requested again from the providers.
    return new SearchViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider) {
    return new SearchViewModel_Factory(repositoryProvider, contextProvider);
  }

  public static SearchViewModel newSearchViewModel(Repository repository, Context context) {
    return new SearchViewModel(repository, context);
  }
}
