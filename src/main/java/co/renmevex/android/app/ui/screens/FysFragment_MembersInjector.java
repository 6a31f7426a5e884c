/*
 * Dagger members injector that fills FysFragment's bus and authTokenManager fields from providers.
 * injectMembers asks each provider for a fresh value on every call, auth token manager first and
 * then bus. The static methods each write a single field and can be reused by injectors of
 * subclasses.
 */
package co.renmevex.android.app.ui.screens;

import co.renmevex.android.app.AuthTokenManager;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FysFragment_MembersInjector implements MembersInjector<FysFragment> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<Bus> busProvider;

  public FysFragment_MembersInjector(
      Provider<AuthTokenManager> authTokenManagerProvider, Provider<Bus> busProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(FysFragment instance) {
    injectAuthTokenManager(instance, authTokenManagerProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static MembersInjector<FysFragment> create(
      Provider<AuthTokenManager> authTokenManagerProvider, Provider<Bus> busProvider) {
    return new FysFragment_MembersInjector(authTokenManagerProvider, busProvider);
  }

  /**
   * Direct field assignment works because this class shares FysFragment's package and the field is
   * protected.
   */
  public static void injectAuthTokenManager(FysFragment instance, AuthTokenManager authTokenManager) {
    instance.authTokenManager = authTokenManager;
  }

  public static void injectBus(FysFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
