/*
 * Injects the RetrofitRequest members of any SearchPropertyUseCase, an AuthTokenManager and the
 * Application, whatever its api type T. It does this by passing provider values to the static
 * helpers in RetrofitRequest_MembersInjector. Both providers are stored at construction and read
 * again on every injectMembers call.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SearchPropertyUseCase_MembersInjector<T> implements MembersInjector<SearchPropertyUseCase<T>> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public SearchPropertyUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * T is fixed by the caller's context; the providers do not depend on it.
   */
  public static <T> MembersInjector<SearchPropertyUseCase<T>> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {
    return new SearchPropertyUseCase_MembersInjector<T>(authTokenManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(SearchPropertyUseCase<T> instance) {
    // Only the two base members are set; nothing here depends on which api subclass the instance
    // is.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());
  }
}
