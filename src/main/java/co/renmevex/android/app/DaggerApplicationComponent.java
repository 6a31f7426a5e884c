/*
 * Builds and holds the object graph that fills fields of screens, a service, a receiver, a pager
 * adapter and network use cases. A caller sets a required AppModule and an optional
 * PresentationModule on the Builder, and build() then creates the component. Its initialize step
 * wraps four AppModule factories in DoubleCheck, so the token manager, analytics tracker, event
 * bus and Application are each created once, on first use, and then shared by every later
 * injection. Each inject overload passes its argument to member injectors that read those shared
 * providers, or, for the pager adapter, that call PresentationModule methods directly. Nothing is
 * injected until a caller passes an existing instance to an inject method.
 */
package co.renmevex.android.app;

import android.app.Application;

import co.renmevex.android.app.network.NetworkModule;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.RetrofitRequest_MembersInjector;
import co.renmevex.android.app.network.services.FysSpiceService;
import co.renmevex.android.app.network.services.FysSpiceService_MembersInjector;
import co.renmevex.android.app.network.usecases.ForgotPasswordUseCase;
import co.renmevex.android.app.network.usecases.GetAgencyDirectoryUseCase;
import co.renmevex.android.app.network.usecases.GetAgencyUseCase;
import co.renmevex.android.app.network.usecases.GetNeighborhoodDirectoryUseCase;
import co.renmevex.android.app.network.usecases.GetPlaceDetailsUseCase;
import co.renmevex.android.app.network.usecases.GetProjectDirectoryUseCase;
import co.renmevex.android.app.network.usecases.GetPropertyDetailUseCase;
import co.renmevex.android.app.network.usecases.GetSearchSuggestionsUseCase;
import co.renmevex.android.app.network.usecases.LoginUseCase;
import co.renmevex.android.app.network.usecases.RegisterUseCase;
import co.renmevex.android.app.network.usecases.SearchPropertyUseCase;
import co.renmevex.android.app.network.usecases.SendEnquiryUseCase;
import co.renmevex.android.app.ui.PresentationModule;
import co.renmevex.android.app.ui.PresentationModule_ProvideNeighborhoodFragmentFactory;
import co.renmevex.android.app.ui.PresentationModule_ProvideProjectFragmentFactory;
import co.renmevex.android.app.ui.PresentationModule_ProvidePropertyDetailFragmentFactory;
import co.renmevex.android.app.ui.screens.FysActivity;
import co.renmevex.android.app.ui.screens.FysActivity_MembersInjector;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity_MembersInjector;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.FysFragment_MembersInjector;
import co.renmevex.android.app.ui.screens.login.ReloginAlarmReceiver;
import co.renmevex.android.app.ui.screens.login.ReloginAlarmReceiver_MembersInjector;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailPagerAdapter;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailPagerAdapter_MembersInjector;

import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Works by field injection only: each inject method writes into the object it is given and returns
 * nothing, so callers create the object themselves and must call inject before reading its fields.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The four provider fields are assigned only in initialize, which the constructor runs, so they
   * are non-null on any built component. Each one wraps its factory in DoubleCheck, so get()
   * returns one instance per component. This Application is given to the relogin receiver and to
   * every use case.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * The shared token manager is read by FysSpiceService, FysActivity, FysFragment,
   * ReloginAlarmReceiver and every use case helper below.
   */
  private Provider<AuthTokenManager> provideTokenManagerProvider;

  /**
   * The event bus is given only to FysActivity and FysFragment, and both receive the same bus
   * object from one component.
   */
  private Provider<Bus> provideEventBusProvider;

  /**
   * The tracker goes to FysAnalyticsActivity and FysSpiceService.
   */
  private Provider<Tracker> provideAppTrackerProvider;

  /**
   * Kept as a plain module field rather than a provider because the pager adapter's fragments come
   * from direct calls to its methods at injection time. build() guarantees this field is non-null.
   */
  private final PresentationModule presentationModule;

  /**
   * Private, so instances come only from Builder.build(), which has already checked appModule and
   * filled in a default presentationModule.
   */
  private DaggerApplicationComponent(Builder builder) {
    this.presentationModule = builder.presentationModule;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only appModule is read here. The factories hold the module but are not run until the first
   * get(), so creating the component does not yet build a token manager, tracker, bus or
   * Application. The four assignments do not depend on each other.
   */
  private void initialize(final Builder builder) {
    // For example, the first inject(FysActivity) calls get() here, which runs the AppModule method
    // once. A later inject(LoginUseCase) then receives that same AuthTokenManager object.
    this.provideTokenManagerProvider =
        DoubleCheck.provider(AppModule_ProvideTokenManagerFactory.create(builder.appModule));

    this.provideAppTrackerProvider =
        DoubleCheck.provider(AppModule_ProvideAppTrackerFactory.create(builder.appModule));

    this.provideEventBusProvider =
        DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(builder.appModule));

    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
  }

  @Override
  public void inject(App app) {
  }

  @Override
  public void inject(RequestFactory requestFactory) {
  }

  @Override
  public void inject(FysSpiceService fysSpiceService) {
    injectFysSpiceService(fysSpiceService);
  }

  @Override
  public void inject(FysActivity fysActivity) {
    injectFysActivity(fysActivity);
  }

  @Override
  public void inject(FysAnalyticsActivity fysAnalyticsActivity) {
    // Only the tracker is set, inline rather than through a helper. This method gives this
    // activity type no token manager or bus.
    FysAnalyticsActivity_MembersInjector.injectAppTracker(fysAnalyticsActivity, provideAppTrackerProvider.get());
  }

  @Override
  public void inject(FysFragment fysFragment) {
    injectFysFragment(fysFragment);
  }

  @Override
  public void inject(PropertyDetailPagerAdapter propertyDetailPagerAdapter) {
    injectPropertyDetailPagerAdapter(propertyDetailPagerAdapter);
  }

  @Override
  public void inject(ReloginAlarmReceiver reloginAlarmReceiver) {
    injectReloginAlarmReceiver(reloginAlarmReceiver);
  }

  /**
   * Writes the shared token manager and tracker into the service. The returned reference is the
   * same object that was passed in, and inject ignores it.
   */
  private FysSpiceService injectFysSpiceService(FysSpiceService instance) {
    FysSpiceService_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    FysSpiceService_MembersInjector.injectAppTracker(instance, provideAppTrackerProvider.get());
    return instance;
  }

  private FysActivity injectFysActivity(FysActivity instance) {
    FysActivity_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    FysActivity_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  private FysFragment injectFysFragment(FysFragment instance) {
    FysFragment_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    FysFragment_MembersInjector.injectBus(instance, provideEventBusProvider.get());
    return instance;
  }

  /**
   * No DoubleCheck is involved: each of the three fragments comes from a call to a
   * PresentationModule method made during this injection. Whether two adapters share fragments
   * therefore depends entirely on what those module methods return per call.
   */
  private PropertyDetailPagerAdapter injectPropertyDetailPagerAdapter(
      PropertyDetailPagerAdapter instance) {
    PropertyDetailPagerAdapter_MembersInjector.injectMPropertyDetailFragment(instance, PresentationModule_ProvidePropertyDetailFragmentFactory.providePropertyDetailFragment(presentationModule));
    PropertyDetailPagerAdapter_MembersInjector.injectMProjectFragment(instance, PresentationModule_ProvideProjectFragmentFactory.provideProjectFragment(presentationModule));
    PropertyDetailPagerAdapter_MembersInjector.injectMNeighborhoodFragment(instance, PresentationModule_ProvideNeighborhoodFragmentFactory.provideNeighborhoodFragment(presentationModule));
    return instance;
  }

  /**
   * Gives the receiver the shared token manager and the same Application object that the use case
   * helpers receive.
   */
  private ReloginAlarmReceiver injectReloginAlarmReceiver(ReloginAlarmReceiver instance) {
    ReloginAlarmReceiver_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    ReloginAlarmReceiver_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  /**
   * Every use case overload from here on forwards to a helper that sets the same two members,
   * token manager and Application, through RetrofitRequest's member injector. Each use case type
   * must therefore be accepted by that injector's parameter.
   */
  @Override
  public void inject(GetAgencyUseCase getAgencyUseCase) {
    injectGetAgencyUseCase(getAgencyUseCase);
  }

  @Override
  public void inject(GetNeighborhoodDirectoryUseCase getNeighborhoodDirectoryUseCase) {
    injectGetNeighborhoodDirectoryUseCase(getNeighborhoodDirectoryUseCase);
  }

  /**
   * GetPropertyDetailUseCase and SearchPropertyUseCase both have PublicApi and PrivateApi nested
   * types, and their helpers share the names injectPublicApi and injectPrivateApi. Java picks the
   * overload from the argument's declared type, so this call reaches the helper that takes
   * GetPropertyDetailUseCase.PublicApi.
   */
  @Override
  public void inject(GetPropertyDetailUseCase.PublicApi publicApi) {
    injectPublicApi(publicApi);
  }

  @Override
  public void inject(GetPropertyDetailUseCase.PrivateApi privateApi) {
    injectPrivateApi(privateApi);
  }

  @Override
  public void inject(ForgotPasswordUseCase forgotPasswordUseCase) {
    injectForgotPasswordUseCase(forgotPasswordUseCase);
  }

  @Override
  public void inject(GetAgencyDirectoryUseCase getAgencyDirectoryUseCase) {
    injectGetAgencyDirectoryUseCase(getAgencyDirectoryUseCase);
  }

  @Override
  public void inject(GetPlaceDetailsUseCase getPlaceDetailsUseCase) {
    injectGetPlaceDetailsUseCase(getPlaceDetailsUseCase);
  }

  @Override
  public void inject(GetProjectDirectoryUseCase getProjectDirectoryUseCase) {
    injectGetProjectDirectoryUseCase(getProjectDirectoryUseCase);
  }

  @Override
  public void inject(GetSearchSuggestionsUseCase getSearchSuggestionsUseCase) {
    injectGetSearchSuggestionsUseCase(getSearchSuggestionsUseCase);
  }

  @Override
  public void inject(LoginUseCase loginUseCase) {
    injectLoginUseCase(loginUseCase);
  }

  @Override
  public void inject(RegisterUseCase registerUseCase) {
    injectRegisterUseCase(registerUseCase);
  }

  /**
   * Same helper name as in the property detail case, but the SearchPropertyUseCase.PublicApi
   * argument selects the overload declared further down.
   */
  @Override
  public void inject(SearchPropertyUseCase.PublicApi publicApi) {
    injectPublicApi(publicApi);
  }

  @Override
  public void inject(SearchPropertyUseCase.PrivateApi privateApi) {
    injectPrivateApi(privateApi);
  }

  @Override
  public void inject(SendEnquiryUseCase sendEnquiryUseCase) {
    injectSendEnquiryUseCase(sendEnquiryUseCase);
  }

  /**
   * The token manager is written before the Application. Each get() returns the component-wide
   * instance, which is created by this call if no earlier injection created it.
   */
  private GetAgencyUseCase injectGetAgencyUseCase(GetAgencyUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetNeighborhoodDirectoryUseCase injectGetNeighborhoodDirectoryUseCase(
      GetNeighborhoodDirectoryUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetPropertyDetailUseCase.PublicApi injectPublicApi(
      GetPropertyDetailUseCase.PublicApi instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetPropertyDetailUseCase.PrivateApi injectPrivateApi(
      GetPropertyDetailUseCase.PrivateApi instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private ForgotPasswordUseCase injectForgotPasswordUseCase(ForgotPasswordUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetAgencyDirectoryUseCase injectGetAgencyDirectoryUseCase(
      GetAgencyDirectoryUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetPlaceDetailsUseCase injectGetPlaceDetailsUseCase(GetPlaceDetailsUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetProjectDirectoryUseCase injectGetProjectDirectoryUseCase(
      GetProjectDirectoryUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private GetSearchSuggestionsUseCase injectGetSearchSuggestionsUseCase(
      GetSearchSuggestionsUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private LoginUseCase injectLoginUseCase(LoginUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private RegisterUseCase injectRegisterUseCase(RegisterUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private SearchPropertyUseCase.PublicApi injectPublicApi(SearchPropertyUseCase.PublicApi instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private SearchPropertyUseCase.PrivateApi injectPrivateApi(
      SearchPropertyUseCase.PrivateApi instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  private SendEnquiryUseCase injectSendEnquiryUseCase(SendEnquiryUseCase instance) {
    RetrofitRequest_MembersInjector.injectAuthTokenManager(instance, provideTokenManagerProvider.get());
    RetrofitRequest_MembersInjector.injectApplication(instance, provideApplicationProvider.get());
    return instance;
  }

  /**
   * Collects modules before build(). build() does not clear the fields, so a Builder can be
   * reused, but each build() makes a separate component with its own DoubleCheck providers. Two
   * components would therefore hand out different token managers and buses.
   */
  public static final class Builder {
    private AppModule appModule;

    private PresentationModule presentationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if appModule() was never called, since all four shared
      // providers are built from it.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // PresentationModule is optional: when presentationModule() was not called, a default
      // instance is created here, so the component's field is never null.
      if (presentationModule == null) {
        this.presentationModule = new PresentationModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull rejects null at once, so a null module fails in this setter rather than later
     * in build(). Calling the setter twice keeps the last module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder presentationModule(PresentationModule presentationModule) {
      this.presentationModule = Preconditions.checkNotNull(presentationModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      // Only the null check has any effect: passing null still throws, but a non-null module is
      // discarded and never reaches the component.
      Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
