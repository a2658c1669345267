/*
 * Fills an existing MainActivity with five dependencies by assigning its repository, analytics,
 * billing, receiver and ad helper fields. One provider is kept for each. injectMembers asks each
 * provider for a value and hands it to the matching static setter, which writes the activity field
 * directly. The static create method builds the injector from the five providers. The static
 * setters let callers set a single field without going through injectMembers.
 */
package dev.as.recipes;

import com.google.firebase.analytics.FirebaseAnalytics;

import dev.as.recipes.ad.CasAdHelper;
import dev.as.recipes.db.Repository;
import dev.as.recipes.utils.BillingClientWrapper;
import dev.as.recipes.utils.NetworkReceiver;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<BillingClientWrapper> billingProvider;

  private final Provider<NetworkReceiver> receiverProvider;

  private final Provider<CasAdHelper> adHelperProvider;

  public MainActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<FirebaseAnalytics> analyticsProvider, Provider<BillingClientWrapper> billingProvider,
      Provider<NetworkReceiver> receiverProvider, Provider<CasAdHelper> adHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.billingProvider = billingProvider;
    this.receiverProvider = receiverProvider;
    this.adHelperProvider = adHelperProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<Repository> repositoryProvider,
      Provider<FirebaseAnalytics> analyticsProvider, Provider<BillingClientWrapper> billingProvider,
      Provider<NetworkReceiver> receiverProvider, Provider<CasAdHelper> adHelperProvider) {
    return new MainActivity_MembersInjector(repositoryProvider, analyticsProvider, billingProvider, receiverProvider, adHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider's get is called again on every injection, so whether the activity receives a
    // shared object or a fresh one depends on the provider, not on this class. Fields are set in a
    // fixed order, repository first and ad helper last.
    injectRepository(instance, repositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectBilling(instance, billingProvider.get());
    injectReceiver(instance, receiverProvider.get());
    injectAdHelper(instance, adHelperProvider.get());
  }

  /**
   * Assigns the field directly, so the activity's field must be reachable from this package and
   * cannot be private.
   */
  public static void injectRepository(MainActivity instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectAnalytics(MainActivity instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBilling(MainActivity instance, BillingClientWrapper billing) {
    instance.billing = billing;
  }

  public static void injectReceiver(MainActivity instance, NetworkReceiver receiver) {
    instance.receiver = receiver;
  }

  public static void injectAdHelper(MainActivity instance, CasAdHelper adHelper) {
    instance.adHelper = adHelper;
  }
}
