/*
 * Injects the AuthTokenManager and Application inherited from RetrofitRequest into a
 * GetPlaceDetailsUseCase, delegating both assignments to RetrofitRequest_MembersInjector. The
 * reference and API key are constructor arguments and are left untouched; only the two base-class
 * fields change.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetPlaceDetailsUseCase_MembersInjector implements MembersInjector<GetPlaceDetailsUseCase> {
  /**
   * Held for the life of the injector and read on each injectMembers call.
   */
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetPlaceDetailsUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<GetPlaceDetailsUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetPlaceDetailsUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * Values are fetched from the providers at injection time, token manager first, then
   * application.
   */
  @Override
  public void injectMembers(GetPlaceDetailsUseCase instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
