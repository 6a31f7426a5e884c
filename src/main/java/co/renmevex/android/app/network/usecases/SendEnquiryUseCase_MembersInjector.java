/*
 * Dagger members injector that fills the two dependencies a SendEnquiryUseCase takes from
 * RetrofitRequest, the AuthTokenManager and the Application, by handing each to
 * RetrofitRequest_MembersInjector.
 */
package co.renmevex.android.app.network.usecases;

import android.app.Application;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendEnquiryUseCase_MembersInjector
    implements MembersInjector<SendEnquiryUseCase> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;
  private final Provider<Application> applicationProvider;

  public SendEnquiryUseCase_MembersInjector(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<Application> applicationProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<SendEnquiryUseCase> create(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<Application> applicationProvider) {
    return new SendEnquiryUseCase_MembersInjector(authTokenManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(SendEnquiryUseCase instance) {
    // Each provider's get runs on every injection, so whether instances are shared depends on the
    // providers' own scoping. The token manager is injected before the application.
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, authTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, applicationProvider.get());
  }
}
