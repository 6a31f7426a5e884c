/*
 * Fills the RetrofitRequest base of a GetSearchSuggestionsUseCase with an AuthTokenManager and the
 * Application. It holds one provider for each and hands their values to the static helpers in
 * RetrofitRequest_MembersInjector. The providers are stored at construction and queried again on
 * every injectMembers call.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class GetSearchSuggestionsUseCase_MembersInjector implements MembersInjector<GetSearchSuggestionsUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetSearchSuggestionsUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Gives the same result as calling the constructor; it is offered as a static factory.
   */
  public static MembersInjector<GetSearchSuggestionsUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    return new GetSearchSuggestionsUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(GetSearchSuggestionsUseCase instance) {
    // The providers are asked on each call, so whether two instances get the same object depends
    // on each provider's own scope.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());
  }
}
