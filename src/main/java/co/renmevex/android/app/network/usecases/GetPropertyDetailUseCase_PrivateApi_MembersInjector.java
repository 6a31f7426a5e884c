/*
 * Injects the AuthTokenManager and Application into a GetPropertyDetailUseCase.PrivateApi via
 * RetrofitRequest_MembersInjector, using the two providers held since construction. Its agency and
 * property ids come from the constructor and are not touched here.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetPropertyDetailUseCase_PrivateApi_MembersInjector implements MembersInjector<GetPropertyDetailUseCase.PrivateApi> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetPropertyDetailUseCase_PrivateApi_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory matching the constructor, typed as MembersInjector for the nested PrivateApi
   * class.
   */
  public static MembersInjector<GetPropertyDetailUseCase.PrivateApi> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetPropertyDetailUseCase_PrivateApi_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * A fresh value is drawn from each provider on every call, token manager first.
   */
  @Override
  public void injectMembers(GetPropertyDetailUseCase.PrivateApi instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
