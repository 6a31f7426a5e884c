/*
 * Injects an AuthTokenManager and the Application into a GetAgencyDirectoryUseCase. The class sets
 * no fields of its own, so all the work goes to the RetrofitRequest_MembersInjector setters, fed
 * from the two providers held since construction.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetAgencyDirectoryUseCase_MembersInjector implements MembersInjector<GetAgencyDirectoryUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetAgencyDirectoryUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as MembersInjector.
   */
  public static MembersInjector<GetAgencyDirectoryUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetAgencyDirectoryUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * The token manager is set first, then the application; each value is fetched fresh from its
   * provider on this call.
   */
  @Override
  public void injectMembers(GetAgencyDirectoryUseCase instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
