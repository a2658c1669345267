package dev.as.recipes.search;

import android.content.Context;

import dev.as.recipes.db.Repository;

import f.a.a;

/**
 * Each get() builds a new SearchByIngredientsViewModel and reads both holders again, so nothing is
 * cached here.
 */
public final class SearchByIngredientsViewModel_Factory implements a {
  private final a<Repository> repositoryProvider;

  private final a<Context> contextProvider;

  public SearchByIngredientsViewModel_Factory(a<Repository> repositoryProvider,
      a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchByIngredientsViewModel get() {
    return provideInstance(repositoryProvider, contextProvider);
  }

  public static SearchByIngredientsViewModel provideInstance(
      a<Repository> repositoryProvider, a<Context> contextProvider) {
    // Arguments are evaluated left to right, so the repository holder is read before the context
    // holder.
    return new SearchByIngredientsViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static SearchByIngredientsViewModel_Factory create(
      a<Repository> repositoryProvider, a<Context> contextProvider) {
    return new SearchByIngredientsViewModel_Factory(repositoryProvider, contextProvider);
  }

  /**
   * Uses the given values directly, skipping both holders.
   */
  public static SearchByIngredientsViewModel newSearchByIngredientsViewModel(Repository repository,
      Context context) {
    return new SearchByIngredientsViewModel(repository, context);
  }
}
