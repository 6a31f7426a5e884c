/*
 * Completes a GetPropertyDetailUseCase.PublicApi by setting the two fields inherited from
 * RetrofitRequest, the AuthTokenManager and the Application, through the shared
 * RetrofitRequest_MembersInjector setters. The property id is set by the constructor and is not
 * part of injection.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetPropertyDetailUseCase_PublicApi_MembersInjector implements MembersInjector<GetPropertyDetailUseCase.PublicApi> {
  /**
   * Both providers are stored at construction and read only when injectMembers runs.
   */
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetPropertyDetailUseCase_PublicApi_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<GetPropertyDetailUseCase.PublicApi> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetPropertyDetailUseCase_PublicApi_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * Values follow the providers' scoping, since each is fetched anew per call.
   */
  @Override
  public void injectMembers(GetPropertyDetailUseCase.PublicApi instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
