/*
 * Injects an AuthTokenManager and the Application into the RetrofitRequest base of a LoginUseCase.
 * It hands each value to a static helper in RetrofitRequest_MembersInjector. Both providers are
 * kept from construction and read on each injectMembers call.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LoginUseCase_MembersInjector implements MembersInjector<LoginUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public LoginUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<LoginUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    return new LoginUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(LoginUseCase instance) {
    // get() is called once per injection. Whether every login request shares one manager is
    // therefore up to the provider.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());
  }
}
