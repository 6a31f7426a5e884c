/*
 * Gives a GetProjectDirectoryUseCase its AuthTokenManager and Application by taking one value from
 * each provider and handing it to the matching RetrofitRequest_MembersInjector setter. The class
 * holds only the two providers, fixed at construction, so one injector can serve any number of
 * requests.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetProjectDirectoryUseCase_MembersInjector implements MembersInjector<GetProjectDirectoryUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetProjectDirectoryUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<GetProjectDirectoryUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetProjectDirectoryUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * Each call reads both providers again, token manager first; instances are shared only if the
   * providers return the same object.
   */
  @Override
  public void injectMembers(GetProjectDirectoryUseCase instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
