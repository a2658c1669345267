package dev.as.recipes.search;

import android.content.Context;

import dev.as.recipes.db.Repository;

import f.a.a;

/**
 * Each get() returns a new SearchViewModel built from fresh reads of both holders; nothing is
 * cached.
 */
public final class SearchViewModel_Factory implements a {
  private final a<Repository> repositoryProvider;

  private final a<Context> contextProvider;

  public SearchViewModel_Factory(a<Repository> repositoryProvider,
      a<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchViewModel get() {
    return provideInstance(repositoryProvider, contextProvider);
  }

  public static SearchViewModel provideInstance(a<Repository> repositoryProvider,
      a<Context> contextProvider) {
    // Left-to-right argument order means the repository holder is read first, then context.
    return new SearchViewModel(repositoryProvider.get(), contextProvider.get());
  }

  public static SearchViewModel_Factory create(a<Repository> repositoryProvider,
      a<Context> contextProvider) {
    return new SearchViewModel_Factory(repositoryProvider, contextProvider);
  }

  /**
   * Builds from supplied values without touching any holder.
   */
  public static SearchViewModel newSearchViewModel(Repository repository, Context context) {
    return new SearchViewModel(repository, context);
  }
}
