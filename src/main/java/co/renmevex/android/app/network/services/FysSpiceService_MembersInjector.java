/*
 * Fills FysSpiceService's two injected fields from Dagger providers. injectMembers asks each
 * provider for a value and hands it to a static helper, which assigns the field directly; the
 * static helpers can also be called on their own with ready values.
 */
package co.renmevex.android.app.network.services;

import co.renmevex.android.app.AuthTokenManager;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FysSpiceService_MembersInjector implements MembersInjector<FysSpiceService> {
  /**
   * The providers are kept and asked again on every injectMembers call, so each injected service
   * gets whatever instance the provider returns at that moment.
   */
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Tracker> appTrackerProvider;

  public FysSpiceService_MembersInjector(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<Tracker> appTrackerProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.appTrackerProvider = appTrackerProvider;
  }

  /**
   * A factory that does the same as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<FysSpiceService> create(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<Tracker> appTrackerProvider) {
    return new FysSpiceService_MembersInjector(authTokenManagerProvider, appTrackerProvider);
  }

  @Override
  public void injectMembers(FysSpiceService instance) {
    // The token manager is injected first and the tracker second; neither reads the other, so the
    // order has no effect on the result.
    injectAuthTokenManager(instance, authTokenManagerProvider.get());
    injectAppTracker(instance, appTrackerProvider.get());
  }

  public static void injectAuthTokenManager(
      FysSpiceService instance, AuthTokenManager authTokenManager) {
    // Writes the field directly, so authTokenManager in FysSpiceService must stay non-private and
    // in this package.
    instance.authTokenManager = authTokenManager;
  }

  public static void injectAppTracker(
      FysSpiceService instance, Tracker appTracker) {
    // Like the helper above, this needs appTracker to stay visible within the package.
    instance.appTracker = appTracker;
  }
}
