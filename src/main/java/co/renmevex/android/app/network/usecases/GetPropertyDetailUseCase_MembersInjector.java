/*
 * Injects the AuthTokenManager and Application into any GetPropertyDetailUseCase, whatever API
 * type T it targets, through the RetrofitRequest_MembersInjector setters fed by the two stored
 * providers. T only threads through the type signatures; the injection steps do not depend on it.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetPropertyDetailUseCase_MembersInjector<T> implements MembersInjector<GetPropertyDetailUseCase<T>> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public GetPropertyDetailUseCase_MembersInjector(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * The type parameter is chosen by the caller, so one factory yields injectors for either API
   * variant.
   */
  public static <T> MembersInjector<GetPropertyDetailUseCase<T>> create(Provider<AuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider) {    return new GetPropertyDetailUseCase_MembersInjector<T>(authTokenManagerProvider, applicationProvider);  }

  /**
   * Property and agency ids are left alone; only the two base-class fields are assigned.
   */
  @Override
  public void injectMembers(GetPropertyDetailUseCase<T> instance) {    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());  }

}
