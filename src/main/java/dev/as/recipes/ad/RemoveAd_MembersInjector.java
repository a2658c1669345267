package dev.as.recipes.ad;

import dev.as.recipes.utils.BillingClientWrapper;

import ta.a_2;

import v9.b_2;

public final class RemoveAd_MembersInjector implements b_2<RemoveAd> {
  private final a_2<BillingClientWrapper> billingProvider;

  public RemoveAd_MembersInjector(a_2<BillingClientWrapper> billingProvider) {
    this.billingProvider = billingProvider;
  }

  public static b_2<RemoveAd> create(a_2<BillingClientWrapper> billingProvider) {
    return new RemoveAd_MembersInjector(billingProvider);
  }

  @Override
  public void injectMembers(RemoveAd instance) {
    // The billing wrapper is fetched on each injectMembers call and assigned to the instance
    // field, which must stay visible to this package.
    injectBilling(instance, billingProvider.get());
  }

  public static void injectBilling(RemoveAd instance, BillingClientWrapper billing) {
    instance.billing = billing;
  }
}
