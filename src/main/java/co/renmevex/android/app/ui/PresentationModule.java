/*
 * Dagger module supplying the three screen fragments. Each provider builds a fresh fragment on
 * every request, since none of them carries a scope annotation.
 */
package co.renmevex.android.app.ui;

import co.renmevex.android.app.ui.screens.neighborhood.NeighborhoodFragment;
import co.renmevex.android.app.ui.screens.project.ProjectFragment;
import co.renmevex.android.app.ui.screens.property.details.PropertyDetailsFragment;

import dagger.Module;
import dagger.Provides;

/**
 * Provider module for the UI presentation layer.
 */
@Module
public class PresentationModule {

    /**
     * Must not return null, because the matching factory checks the result before handing the
     * fragment out.
     */
    @Provides
    public PropertyDetailsFragment providePropertyDetailFragment() {
        return new PropertyDetailsFragment();
    }

    @Provides
    public ProjectFragment provideProjectFragment() {
        return new ProjectFragment();
    }

    @Provides
    public NeighborhoodFragment provideNeighborhoodFragment() {
        return new NeighborhoodFragment();
    }

}
