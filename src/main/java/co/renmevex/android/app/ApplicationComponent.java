/*
 * Dagger component that assembles the app-wide object graph from AppModule, PresentationModule and
 * NetworkModule and declares members-injection methods for objects constructed elsewhere,
 * including the App, request code, network use cases, screens, a receiver and an adapter. Each
 * inject call fills the target's @Inject fields from the graph. Because the component is
 * @Singleton, singleton bindings are shared by every target injected through the same component
 * instance.
 */
package co.renmevex.android.app;

import co.renmevex.android.app.network.NetworkModule;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.services.FysSpiceService;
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
import co.renmevex.android.app.ui.screens.FysActivity;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.FysFragment;
import co.renmevex.android.app.ui.screens.login.ReloginAlarmReceiver;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailPagerAdapter;

import dagger.Component;

import javax.inject.Singleton;

@Component(
        modules = {
                AppModule.class,
                PresentationModule.class,
                NetworkModule.class
        }
)
@Singleton
public interface ApplicationComponent {
    void inject(App target);

    void inject(RequestFactory target);

    void inject(FysSpiceService target);

    void inject(LoginUseCase target);

    void inject(RegisterUseCase target);

    void inject(ForgotPasswordUseCase target);

    void inject(GetAgencyUseCase target);

    void inject(GetPlaceDetailsUseCase target);

    void inject(GetProjectDirectoryUseCase target);

    void inject(GetAgencyDirectoryUseCase target);

    void inject(GetSearchSuggestionsUseCase target);

    void inject(GetNeighborhoodDirectoryUseCase target);

    // SearchPropertyUseCase and GetPropertyDetailUseCase each have PublicApi and PrivateApi nested
    // types, and each needs its own overload because Dagger resolves members injection by the
    // declared parameter type, not the runtime type.
    void inject(SearchPropertyUseCase.PublicApi target);

    void inject(SearchPropertyUseCase.PrivateApi target);

    void inject(GetPropertyDetailUseCase.PrivateApi target);

    void inject(GetPropertyDetailUseCase.PublicApi target);

    void inject(SendEnquiryUseCase target);

    // For the same reason, a subclass passed to one of these screen overloads gets only the fields
    // declared on the listed type and its supertypes.
    void inject(FysActivity target);

    void inject(FysAnalyticsActivity target);

    void inject(FysFragment target);

    void inject(ReloginAlarmReceiver target);

    void inject(PropertyDetailPagerAdapter target);
}
