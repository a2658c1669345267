/*
 * Supplies a NetworkReceiver built from two other bindings. get() resolves the
 * BillingClientWrapper provider first and the NetworkHelper provider second, since Java evaluates
 * arguments left to right, and passes both to AppModule.provideNetworkReceiver. Both providers are
 * resolved on every get(), so each call may receive fresh dependencies unless those providers
 * return shared instances. The static create and provideNetworkReceiver methods allow wiring or
 * direct invocation without holding a factory.
 */
package dev.as.recipes.di;

import dev.as.recipes.utils.BillingClientWrapper;
import dev.as.recipes.utils.NetworkHelper;
import dev.as.recipes.utils.NetworkReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppModule_ProvideNetworkReceiverFactory implements Factory<NetworkReceiver> {
  private final AppModule module;

  private final Provider<BillingClientWrapper> billingClientWrapperProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  public AppModule_ProvideNetworkReceiverFactory(AppModule module,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.module = module;
    this.billingClientWrapperProvider = billingClientWrapperProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public NetworkReceiver get() {
    return provideNetworkReceiver(module, billingClientWrapperProvider.get(), networkHelperProvider.get());
  }

  public static AppModule_ProvideNetworkReceiverFactory create(AppModule module,
      Provider<BillingClientWrapper> billingClientWrapperProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    return new AppModule_ProvideNetworkReceiverFactory(module, billingClientWrapperProvider, networkHelperProvider);
  }

  public static NetworkReceiver provideNetworkReceiver(AppModule instance,
      BillingClientWrapper billingClientWrapper, NetworkHelper networkHelper) {
    // A null from the module is turned into a NullPointerException here, so callers never receive
    // a null receiver.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkReceiver(billingClientWrapper, networkHelper));
  }
}
