/*
 * Dagger members injector for the receiver. injectMembers takes one value from each provider and
 * assigns it through the static inject methods. Those methods write the receiver's package-private
 * fields directly.
 */
package co.renmevex.android.app.ui.screens.login;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields on an existing receiver instance. A fresh value is taken from each
 * provider every time injectMembers runs.
 */
public final class ReloginAlarmReceiver_MembersInjector implements MembersInjector<ReloginAlarmReceiver> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<Application> applicationProvider;

  public ReloginAlarmReceiver_MembersInjector(
      Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(ReloginAlarmReceiver instance) {
    // Each call takes new values from the providers, so whether the receiver gets shared instances
    // depends on the bindings.
    injectAuthTokenManager(instance, authTokenManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * Same result as calling the constructor with the two providers.
   */
  public static MembersInjector<ReloginAlarmReceiver> create(
      Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    return new ReloginAlarmReceiver_MembersInjector(authTokenManagerProvider, applicationProvider);
  }

  /**
   * Static, so a single field can be set without an injector instance.
   */
  public static void injectAuthTokenManager(ReloginAlarmReceiver instance, AuthTokenManager authTokenManager) {
    instance.authTokenManager = authTokenManager;
  }

  public static void injectApplication(ReloginAlarmReceiver instance, Application application) {
    instance.application = application;
  }
}
