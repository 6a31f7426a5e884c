/*
 * Application subclass that sets up process-wide services once, in onCreate. It builds the
 * dependency component, starts Facebook and Firebase analytics, installs a Timber tree, calls
 * FirebaseTopicHelper.init and finally creates the shared AppController. The two static getters
 * give the rest of the app the component and the controller, and both return null until onCreate
 * has run. The class annotation registers the listed DTO classes with Parceler so they can be
 * wrapped as Parcelables.
 */
package co.renmevex.android.app;

import android.app.Application;

import co.renmevex.android.app.dto.Amenity;
import co.renmevex.android.app.dto.Image;
import co.renmevex.android.app.dto.MapCoordinates;
import co.renmevex.android.app.dto.Neighborhood;
import co.renmevex.android.app.dto.Price;
import co.renmevex.android.app.dto.Project;
import co.renmevex.android.app.dto.ProjectDetail;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.dto.PropertyLocation;
import co.renmevex.android.app.dto.PropertyState;
import co.renmevex.android.app.dto.Representant;
import co.renmevex.android.app.push.FirebaseTopicHelper;
import co.renmevex.android.app.ui.utils.CrashlyticsTree;

import org.parceler.ParcelClass;
import org.parceler.ParcelClasses;

import timber.log.Timber;

/**
 * Application class. Initializes app wide things like
 * Dagger.
 */
@ParcelClasses({
        @ParcelClass(Amenity.class),
        @ParcelClass(MapCoordinates.class),
        @ParcelClass(Price.class),
        @ParcelClass(Representant.class),
        @ParcelClass(Image.class),
        @ParcelClass(Neighborhood.class),
        @ParcelClass(PropertyState.class),
        @ParcelClass(PropertyLocation.class),
        @ParcelClass(Project.class),
        @ParcelClass(ProjectDetail.class),
        @ParcelClass(Property.class),
        @ParcelClass(PropertyDetail.class)
})
public class App extends Application {

    // Static so that code without a Context can reach them; each holds the instance created by
    // onCreate.
    private static ApplicationComponent applicationComponent;
    private static AppController appController;

    @Override
    public void onCreate() {
        super.onCreate();

        injectDagger();

        injectAppAnalytics();

        injectLogging();

        FirebaseTopicHelper.init(this);

        // Created last, so App.getAppController() returns null for any code reached earlier in
        // onCreate.
        appController = new AppController(this);
    }

    private void injectDagger() {
        // Create the application component, and add some injection
        applicationComponent = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // Performs field injection on this Application instance with the component that was just
        // built.
        applicationComponent.inject(this);
    }

    private void injectAppAnalytics() {
        AppAnalytics.init(this);
    }

    private void injectLogging() {
        Timber.plant(new CrashlyticsTree());
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public static AppController getAppController() {
        return appController;
    }
}
