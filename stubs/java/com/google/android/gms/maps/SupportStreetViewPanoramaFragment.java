// Stand-in for the Google Maps SDK (play-services-maps), written for this project: a fragment whose view is
// an empty FrameLayout. getStreetViewPanoramaAsync answers at once once the view exists; callbacks asked
// for earlier are posted to the main looper when onCreateView runs.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();
    private final List<OnStreetViewPanoramaReadyCallback> pending = new ArrayList<>();
    private boolean viewCreated;

    public SupportStreetViewPanoramaFragment() {
    }

    public static SupportStreetViewPanoramaFragment newInstance() {
        return new SupportStreetViewPanoramaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        final List<OnStreetViewPanoramaReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        if (!callbacks.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (OnStreetViewPanoramaReadyCallback callback : callbacks) {
                    callback.onStreetViewPanoramaReady(panorama);
                }
            });
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        if (viewCreated) {
            callback.onStreetViewPanoramaReady(panorama);
        } else {
            pending.add(callback);
        }
    }
}
