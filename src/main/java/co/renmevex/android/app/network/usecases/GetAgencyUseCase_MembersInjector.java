/*
 * Completes a GetAgencyUseCase after construction by setting its inherited AuthTokenManager and
 * Application fields through the RetrofitRequest_MembersInjector helpers. Only those two fields
 * are touched; the agency id comes from the constructor, not from injection.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetAgencyUseCase_MembersInjector implements MembersInjector<GetAgencyUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetAgencyUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<GetAgencyUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetAgencyUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * One get per provider per call; the same injector can be reused for many requests, each
   * receiving whatever its providers return at that moment.
   */
  @Override
  public void injectMembers(GetAgencyUseCase instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
