/*
 * Dagger members injector that writes an AuthTokenManager and an Application into a
 * RetrofitRequest's public fields, taking a value from each provider on every injection. Its
 * static inject helpers are also called by the cacheable subclass's injector, so the field
 * assignments live in one place.
 */
package co.renmevex.android.app.network.requests;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetrofitRequest_MembersInjector<ResponseClass, ApiInterfaceClass> implements MembersInjector<RetrofitRequest<ResponseClass, ApiInterfaceClass>> {
  private final Provider<AuthTokenManager> mAuthTokenManagerProvider;
  private final Provider<Application> mApplicationProvider;

  public RetrofitRequest_MembersInjector(Provider<AuthTokenManager> mAuthTokenManagerProvider, Provider<Application> mApplicationProvider) {
    this.mAuthTokenManagerProvider = mAuthTokenManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static <ResponseClass, ApiInterfaceClass> MembersInjector<RetrofitRequest<ResponseClass, ApiInterfaceClass>> create(Provider<AuthTokenManager> mAuthTokenManagerProvider, Provider<Application> mApplicationProvider) {
    return new RetrofitRequest_MembersInjector<ResponseClass, ApiInterfaceClass>(mAuthTokenManagerProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(RetrofitRequest<ResponseClass, ApiInterfaceClass> instance) {
    // Fields are set with no null check, so a provider returning null leaves that field null.
    injectAuthTokenManager(instance, mAuthTokenManagerProvider.get());
    injectApplication(instance, mApplicationProvider.get());
  }

  /**
   * Static so another injector can set this one field without an instance of this class.
   */
  public static <ResponseClass, ApiInterfaceClass> void injectAuthTokenManager(RetrofitRequest<ResponseClass, ApiInterfaceClass> instance, AuthTokenManager mAuthTokenManager) {
    instance.authTokenManager = mAuthTokenManager;
  }

  public static <ResponseClass, ApiInterfaceClass> void injectApplication(RetrofitRequest<ResponseClass, ApiInterfaceClass> instance, Application mApplication) {
    instance.application = mApplication;
  }
}
