/*
 * Sets the AuthTokenManager and Application fields that GetNeighborhoodDirectoryUseCase inherits
 * from RetrofitRequest. It uses the RetrofitRequest_MembersInjector setters, with values taken
 * from the two providers passed in at construction, and sets no other fields.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetNeighborhoodDirectoryUseCase_MembersInjector implements MembersInjector<GetNeighborhoodDirectoryUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetNeighborhoodDirectoryUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Convenience factory; returns the same kind of object as calling the constructor directly.
   */
  public static MembersInjector<GetNeighborhoodDirectoryUseCase> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetNeighborhoodDirectoryUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);  }

  /**
   * Each provider is queried on every call, so results follow the providers' own scoping.
   */
  @Override
  public void injectMembers(GetNeighborhoodDirectoryUseCase instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
