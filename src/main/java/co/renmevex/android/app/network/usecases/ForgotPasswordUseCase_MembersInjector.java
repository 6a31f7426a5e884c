/*
 * Fills in the two fields a ForgotPasswordUseCase inherits from RetrofitRequest, the
 * AuthTokenManager and the Application. It takes one value from each stored provider and passes it
 * to the static setters on RetrofitRequest_MembersInjector. The providers are kept from
 * construction and are read only when injectMembers is called.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordUseCase_MembersInjector implements MembersInjector<ForgotPasswordUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public ForgotPasswordUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<ForgotPasswordUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new ForgotPasswordUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * Providers are asked on every call, so whether two requests get the same instance depends on
   * how each provider is scoped.
   */
  @Override
  public void injectMembers(ForgotPasswordUseCase instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
