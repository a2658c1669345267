package dev.as.recipes;

import d.a;

import dev.as.recipes.db.Repository;

/**
 * Writes the repository straight into the activity's field, so that field cannot be private.
 */
public final class SearchResultActivity_MembersInjector implements a<SearchResultActivity> {
  private final f.a.a<Repository> repositoryProvider;

  public SearchResultActivity_MembersInjector(f.a.a<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static a<SearchResultActivity> create(f.a.a<Repository> repositoryProvider) {
    return new SearchResultActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchResultActivity instance) {
    // The provider is asked again on every injection.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SearchResultActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
