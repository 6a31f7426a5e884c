/*
 * Sets the AuthTokenManager and Application members of a RegisterUseCase's RetrofitRequest base.
 * It takes them from two providers kept since construction and passes them to static helpers in
 * RetrofitRequest_MembersInjector.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RegisterUseCase_MembersInjector implements MembersInjector<RegisterUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public RegisterUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory that simply wraps the constructor.
   */
  public static MembersInjector<RegisterUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    return new RegisterUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(RegisterUseCase instance) {
    // The auth token manager is set first, then the application; each comes from a fresh
    // provider.get() call on every injection.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());
  }
}
