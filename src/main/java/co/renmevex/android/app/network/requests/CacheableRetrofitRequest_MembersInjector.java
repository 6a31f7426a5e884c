/*
 * Dagger members injector that fills the two injected fields a cacheable Retrofit request
 * inherits. It delegates the field writes to the base class's static helpers, so both injectors
 * set the same fields the same way.
 */
package co.renmevex.android.app.network.requests;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheableRetrofitRequest_MembersInjector<ResponseClass, ApiInterfaceClass> implements MembersInjector<CacheableRetrofitRequest<ResponseClass, ApiInterfaceClass>> {
  private final Provider<AuthTokenManager> mAuthTokenManagerProvider;
  private final Provider<Application> mApplicationProvider;

  public CacheableRetrofitRequest_MembersInjector(Provider<AuthTokenManager> mAuthTokenManagerProvider, Provider<Application> mApplicationProvider) {
    this.mAuthTokenManagerProvider = mAuthTokenManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Static factory whose type parameters come from the caller's context, so one generic method
   * serves every response and service type.
   */
  public static <ResponseClass, ApiInterfaceClass> MembersInjector<CacheableRetrofitRequest<ResponseClass, ApiInterfaceClass>> create(Provider<AuthTokenManager> mAuthTokenManagerProvider, Provider<Application> mApplicationProvider) {
    return new CacheableRetrofitRequest_MembersInjector<ResponseClass, ApiInterfaceClass>(mAuthTokenManagerProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(CacheableRetrofitRequest<ResponseClass, ApiInterfaceClass> instance) {
    // Each provider is asked again for every injected instance, and the token manager is set
    // before the application, in the same order as the base injector.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, mAuthTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, mApplicationProvider.get());
  }
}
