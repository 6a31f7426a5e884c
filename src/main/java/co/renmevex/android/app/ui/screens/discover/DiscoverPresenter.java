/*
 * Holds the discover screen's logic behind the View interface: the preset place list, the device's
 * last coordinates, and bounds derived from those coordinates. updatePlaces has to run before
 * search, because search looks through the places it loads. onClickIconMap reads the last known
 * location and reverse-geocodes it off the main thread. The result is delivered on the main
 * thread, where it stores 3000-distance bounds around the coordinates and sends any address line
 * to the view. search turns the toggle states into a SearchCriteriaQuery, chooses which bounds to
 * cache in the app controller, and posts a search event followed by a navigation event on the bus.
 */
package co.renmevex.android.app.ui.screens.discover;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import co.renmevex.android.app.App;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.ui.events.NavigationDrawerSelectionEvent;
import co.renmevex.android.app.ui.events.SearchPropertyAddressEvent;
import co.renmevex.android.app.ui.screens.map.MapUtil;
import co.renmevex.android.app.ui.screens.property.PropertyConstants;
import co.renmevex.android.app.ui.screens.property.list.PropertyListFragment;
import co.renmevex.android.app.ui.utils.ContextUtils;
import co.renmevex.android.app.ui.utils.LocationHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.common.base.Optional;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiscoverPresenter {

    private final View view;
    private List<DiscoverPlace> places;
    private LocationHelper locationHelper;
    /**
     * Both start at 0.0 and keep their previous values when a location lookup returns null.
     */
    private double longitude;
    private double latitude;
    /**
     * Holds only the most recent geocode subscription, which unSubscribeMainThread disposes.
     */
    private Disposable disposable;
    /**
     * Stays null until the first geocode result reaches onNext, and search uses the device
     * coordinates only when this is set.
     */
    private LatLngBounds latLngBounds;

    interface View {

        void setSearchEditText(String searchText);

        void updateCarousel(List<DiscoverPlace> carouselItems);

        void showMessageRequestAddressError();
    }

    DiscoverPresenter(View view) {

        this.view = view;
    }

    public void updatePlaces(Context context) {
        ListPlace listPlace = new ListPlace(context);
        places = listPlace.getPlaces();
        view.updateCarousel(places);
    }

    public void onClickIconMap(Context context) {
        // Created on the first map tap and reused afterwards; onRequestPermissionsResult relies on
        // this instance.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(ContextUtils.asActivity(context));
        }

        locationHelper.getLastKnownLocation(location -> {

            // With a null location, geocoding still runs, using the coordinates from the previous
            // call (0.0, 0.0 before any fix).
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            // Geocoding runs on the computation scheduler and results come back on the main
            // thread, so the view can be updated directly.
            disposable = getAddressObservable(context).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(addresses -> {
                    Address locationAddress = null;
                    // An empty list, from no match or a caught IOException, leaves the address
                    // null, which still updates the bounds but not the text.
                    if (!addresses.isEmpty()) {
                        locationAddress = addresses.get(0);
                    }
                    LatLng center = new LatLng(latitude, longitude);
                    // Both distances go to MapUtil as given, with the device coordinates as the
                    // center. This contrasts with the 50000 used for each preset place.
                    float northDistance = 3000F;
                    float southDistance = 3000F;
                    latLngBounds = MapUtil.boundsWithCenterAndLatLngDistance(center, northDistance, southDistance);

                    if (locationAddress != null) {
                        String addressTitle = locationAddress.getAddressLine(0);
                        // Stores the address line in the app controller as well as in the search
                        // text, the same field search sets for a matching preset.
                        App.getAppController().getCurrentLocation().set(addressTitle);
                        view.setSearchEditText(addressTitle);
                    }

                }, error -> view.showMessageRequestAddressError());
        });
    }

    public boolean onRequestPermissionsResult(int requestCode) {
        // Returns whatever the helper decides about the request code; the fragment falls back to
        // its default handling on false.
        return locationHelper.onRequestPermissionsResult(requestCode);
    }

    private Observable<List<Address>> getAddressObservable(Context context) {
        // fromCallable defers the lookup until subscription, so it reads latitude and longitude
        // after the location callback has set them. At most one address is requested. An
        // IOException gives an empty list, while any other exception reaches the subscriber's
        // error handler and the snackbar.
        return Observable.fromCallable(() -> {
            List<Address> addresses = Collections.emptyList();
            Geocoder geocoder = new Geocoder(context);
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException ignored) {
                // geocoder unavailable: fall back to an empty list
            }
            return addresses;
        });
    }

    public void unSubscribeMainThread() {
        // The check covers the case where the map icon was never tapped.
        if (disposable != null) disposable.dispose();
    }

    /**
     * Rent wins if both rent and buy are true, and commercial wins over residential. For example,
     * buy plus commercial gives sale prices, SALE and ANY_COMMERCIAL, and with nothing checked the
     * rent defaults and ANY_RESIDENTIAL stay.
     */
    public void search(Context context,
                       Bus bus,
                       String searchText,
                       boolean isRentChecked,
                       boolean isBuyChecked,
                       boolean isCommercialChecked,
                       boolean isResidentialChecked) {

        // Defaults are rent indices 0 to 9 and contract type 2. They stand when neither rent nor buy
        // is checked. Sale uses INDEX_TO_SALE_PRICE indices 0 to 14 and contract type 1.
        int minPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MIN_INDEX);
        int maxPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MAX_RENT_INDEX);
        // The sort order comes from the integer resource default_sorting_order, not from any
        // argument.
        int defaultOrderBy = context.getResources().getInteger(R.integer.default_sorting_order);

        List<Integer> searchPropertySubType = Arrays.asList(PropertyConstants.ANY_RESIDENTIAL);
        int contractType = PropertyConstants.RENT;

        if (isRentChecked) {
            minPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MIN_INDEX);
            maxPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(PropertyConstants.MAX_RENT_INDEX);

        } else if (isBuyChecked) {
            minPrice = PropertyConstants.INDEX_TO_SALE_PRICE.get(PropertyConstants.MIN_INDEX);
            maxPrice = PropertyConstants.INDEX_TO_SALE_PRICE.get(PropertyConstants.MAX_SALE_INDEX);
            contractType = PropertyConstants.SALE;
        }

        if (isCommercialChecked) {
            searchPropertySubType = Arrays.asList(PropertyConstants.ANY_COMMERCIAL);

        } else if (isResidentialChecked) {
            searchPropertySubType = Arrays.asList(PropertyConstants.ANY_RESIDENTIAL);
        }

        SearchCriteriaQuery criteriaQuery = new SearchCriteriaQuery(minPrice, maxPrice, 0,
            contractType, searchPropertySubType, defaultOrderBy, 0.0, 0);
        boolean hasDefaultLocation = false;

        // Only an exact title match with a preset place uses that place's bounds. Any other text,
        // including an address from the map icon, falls back to the device coordinates and their
        // 3000 bounds once the map icon has built them; before that the bounds stay as they were.
        for (DiscoverPlace place : places) {
            // The comparison is exact and case-sensitive against the title strings loaded from
            // resources.
            if (searchText.equals(place.getTitle())) {
                App.getAppController().setCacheBounds(Optional.of(place.getBounds()));
                App.getAppController().getCurrentLocation().set(place.getTitle());
                hasDefaultLocation = true;
                break;
            }
        }

        if (!hasDefaultLocation && latLngBounds != null) {
            App.getAppController().getLatitudeCurrentLocation().set(String.valueOf(latitude));
            App.getAppController().getLongitudeCurrentLocation().set(String.valueOf(longitude));
            App.getAppController().setCacheBounds(Optional.of(latLngBounds));
        }
        // Set on every search, even when no bounds were cached by this call and only bounds from
        // an earlier call remain.
        App.getAppController().setHasBounds(true);
        App.getAppController().getDefaultMap().set(true);

        // The criteria event is posted before the navigation event that opens
        // PropertyListFragment.
        bus.post(new SearchPropertyAddressEvent(criteriaQuery));
        bus.post(new NavigationDrawerSelectionEvent(PropertyListFragment.TAG));
    }

}
