/*
 * Dagger members injector for FysAnalyticsActivity. injectMembers first sets the inherited
 * authTokenManager and bus through FysActivity_MembersInjector's static methods, then sets
 * appTracker, requesting a value from each of the three providers on every call. When it runs, it
 * therefore rewrites the inherited fields as well as the tracker.
 */
package co.renmevex.android.app.ui.screens;

import co.renmevex.android.app.AuthTokenManager;

import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FysAnalyticsActivity_MembersInjector
	implements MembersInjector<FysAnalyticsActivity> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Tracker> appTrackerProvider;

  public FysAnalyticsActivity_MembersInjector(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<Bus> busProvider,
      Provider<Tracker> appTrackerProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.busProvider = busProvider;
    this.appTrackerProvider = appTrackerProvider;
  }

  @Override
  public void injectMembers(FysAnalyticsActivity instance) {
    FysActivity_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    FysActivity_MembersInjector.injectBus(instance, busProvider.get());
    injectAppTracker(instance, appTrackerProvider.get());
  }

  public static MembersInjector<FysAnalyticsActivity> create(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<Bus> busProvider,
      Provider<Tracker> appTrackerProvider) {
    return new FysAnalyticsActivity_MembersInjector(
        authTokenManagerProvider, busProvider, appTrackerProvider);
  }

  /**
   * appTracker has package-private visibility, so this injector only compiles while it stays in
   * the same package as FysAnalyticsActivity.
   */
  public static void injectAppTracker(FysAnalyticsActivity instance, Tracker appTracker) {
    instance.appTracker = appTracker;
  }
}
