/*
 * Dagger members injector that fills FysActivity's bus and authTokenManager fields from providers.
 * injectMembers asks each provider for a fresh value on every call, auth token manager first and
 * then bus. The static inject methods each write a single field and are reused by subclass
 * injectors such as FysAnalyticsActivity_MembersInjector.
 */
package co.renmevex.android.app.ui.screens;

import co.renmevex.android.app.AuthTokenManager;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FysActivity_MembersInjector implements MembersInjector<FysActivity> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<Bus> busProvider;

  public FysActivity_MembersInjector(
      Provider<AuthTokenManager> authTokenManagerProvider, Provider<Bus> busProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(FysActivity instance) {
    injectAuthTokenManager(instance, authTokenManagerProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static MembersInjector<FysActivity> create(
      Provider<AuthTokenManager> authTokenManagerProvider, Provider<Bus> busProvider) {
    return new FysActivity_MembersInjector(authTokenManagerProvider, busProvider);
  }

  /**
   * Direct field assignment works because this class shares FysActivity's package and the field is
   * protected.
   */
  public static void injectAuthTokenManager(FysActivity instance, AuthTokenManager authTokenManager) {
    instance.authTokenManager = authTokenManager;
  }

  public static void injectBus(FysActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
