/*
 * Hands a ServiceUpdater its Repository and S3Api through the updater's setter methods instead of
 * writing fields, drawing one value from each provider per injectMembers call. The two static
 * helpers let a caller apply either dependency alone with a value it already holds, without going
 * through a provider.
 */
package dev.as.recipes.api;

import dagger.MembersInjector;
import javax.inject.Provider;

import dev.as.recipes.api.interfaces.S3Api;
import dev.as.recipes.db.Repository;

public final class ServiceUpdater_MembersInjector implements MembersInjector<ServiceUpdater> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<S3Api> s3ApiProvider;

  public ServiceUpdater_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<S3Api> s3ApiProvider) {
    this.repositoryProvider = repositoryProvider;
    this.s3ApiProvider = s3ApiProvider;
  }

  public static MembersInjector<ServiceUpdater> create(Provider<Repository> repositoryProvider,
      Provider<S3Api> s3ApiProvider) {
    return new ServiceUpdater_MembersInjector(repositoryProvider, s3ApiProvider);
  }

  @Override
  public void injectMembers(ServiceUpdater instance) {
    // Each provider is queried just before its setter runs, so if the S3Api provider throws, the
    // Repository setter has already been applied.
    injectSetRepository(instance, repositoryProvider.get());
    injectSetS3Api(instance, s3ApiProvider.get());
  }

  public static void injectSetRepository(ServiceUpdater instance,
      Repository setRepository) {
    instance.setRepository(setRepository);
  }

  public static void injectSetS3Api(ServiceUpdater instance, S3Api setS3Api) {
    instance.setS3Api(setS3Api);
  }
}
