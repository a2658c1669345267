/*
 * Fills the repository field of a SearchResultActivity that was built elsewhere, taking a fresh
 * Repository from the held provider on each injectMembers call, while injectRepository assigns one
 * already in hand.
 */
package dev.as.recipes;

import dagger.MembersInjector;
import javax.inject.Provider;

import dev.as.recipes.db.Repository;

public final class SearchResultActivity_MembersInjector implements MembersInjector<SearchResultActivity> {
  private final Provider<Repository> repositoryProvider;

  public SearchResultActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SearchResultActivity> create(Provider<Repository> repositoryProvider) {
    return new SearchResultActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchResultActivity instance) {
    // Calls get() on every injection, so whether activities share one Repository depends on how
    // that provider is scoped.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SearchResultActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
