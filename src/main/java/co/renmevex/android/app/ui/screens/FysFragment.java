/*
 * Base fragment that mirrors FysActivity's shared services without the callback list. It injects
 * bus and authTokenManager when attached, starts two spice managers with the host activity in
 * onStart and asks them to stop in onStop. It is registered on the bus only between onResume and
 * onPause. It also wraps the arguments in an Optional and calls a restore hook from onViewCreated
 * when there is saved state.
 */
package co.renmevex.android.app.ui.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.network.services.FysSpiceService;
import co.renmevex.android.app.network.services.OfflineSpiceService;

import com.google.common.base.Optional;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public abstract class FysFragment extends Fragment {

    /**
     * Prefix for intent extra keys; subclasses append a name, so EXTRA + "id" gives
     * "co.renmevex.intent.extra.id".
     */
    protected static final String EXTRA = "co.renmevex.intent.extra.";

    private final FysSpiceManager spiceManager =
            new FysSpiceManager(FysSpiceService.class);

    private final FysSpiceManager offlineManager =
            new FysSpiceManager(OfflineSpiceService.class);

    @Inject
    protected Bus bus;

    @Inject
    protected AuthTokenManager authTokenManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so the injected fields are set before any later fragment
        // lifecycle step uses them.
        App.getApplicationComponent()
                .inject(this);
    }

    @SuppressWarnings("unused")
    public Optional<Bundle> getOptionalArguments() {
        // Absent when no arguments bundle was set, because getArguments returns null in that case.
        return Optional.fromNullable(getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped on first creation, when there is no saved state; it runs after the view exists,
        // so subclasses can put restored values into their views.
        if(savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) { }

    @Override
    public void onStart() {
        super.onStart();
        // Both managers use the host activity as their context.
        spiceManager.start(getActivity());
        offlineManager.start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so subscriber methods here receive events only while
        // the fragment is resumed.
        bus.register(this);
    }

    @SuppressWarnings("unused")
    public FysSpiceManager getSpiceManager() {
        return spiceManager;
    }

    @SuppressWarnings("unused")
    public FysSpiceManager getOfflineManager() {
        return offlineManager;
    }

    @SuppressWarnings("unused")
    public AuthTokenManager getAuthTokenManager() {
        return authTokenManager;
    }

    @SuppressWarnings("unused")
    public Bus getBus() {
        return bus;
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // shouldStop is only called on a manager that reports it is started.
        if(spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }

        if(offlineManager.isStarted()) {
            offlineManager.shouldStop();
        }
    }

}
