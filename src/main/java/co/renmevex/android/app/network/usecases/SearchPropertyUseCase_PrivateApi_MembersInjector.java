/*
 * Fills the RetrofitRequest base of a SearchPropertyUseCase.PrivateApi with an AuthTokenManager
 * and the Application. Both come from providers kept since construction and are passed to static
 * helpers in RetrofitRequest_MembersInjector. PrivateApi adds no injected members of its own here,
 * so this does the same work as the generic SearchPropertyUseCase injector.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SearchPropertyUseCase_PrivateApi_MembersInjector implements MembersInjector<SearchPropertyUseCase.PrivateApi> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public SearchPropertyUseCase_PrivateApi_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<SearchPropertyUseCase.PrivateApi> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    return new SearchPropertyUseCase_PrivateApi_MembersInjector(authTokenManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(SearchPropertyUseCase.PrivateApi instance) {
    // Each injection calls get() on both providers again, so object sharing follows the providers'
    // scope.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());
  }
}
