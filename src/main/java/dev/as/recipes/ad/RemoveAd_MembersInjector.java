/*
 * Fills a RemoveAd instance with a billing wrapper. injectMembers takes a value from the stored
 * provider and assigns it to the instance's billing field through the static setter, which callers
 * may also use on its own.
 */
package dev.as.recipes.ad;

import dev.as.recipes.utils.BillingClientWrapper;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RemoveAd_MembersInjector implements MembersInjector<RemoveAd> {
  private final Provider<BillingClientWrapper> billingProvider;

  public RemoveAd_MembersInjector(Provider<BillingClientWrapper> billingProvider) {
    this.billingProvider = billingProvider;
  }

  public static MembersInjector<RemoveAd> create(Provider<BillingClientWrapper> billingProvider) {
    return new RemoveAd_MembersInjector(billingProvider);
  }

  @Override
  public void injectMembers(RemoveAd instance) {
    injectBilling(instance, billingProvider.get());
  }

  public static void injectBilling(RemoveAd instance, BillingClientWrapper billing) {
    instance.billing = billing;
  }
}
