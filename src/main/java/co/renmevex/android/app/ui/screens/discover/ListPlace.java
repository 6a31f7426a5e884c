/*
 * Builds the fixed list of preset discover places in carousel order, so the first entry provides
 * the initial search text. Each place gets a title string resource, a second string from
 * R.string.empty, a drawable, and bounds from MapUtil that reach 50000 in each of the two
 * directions around one of the fixed center coordinates below.
 */
package co.renmevex.android.app.ui.screens.discover;

import android.content.Context;

import co.renmevex.android.app.R;
import co.renmevex.android.app.ui.screens.map.MapUtil;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ListPlace {

    /**
     * Center points passed to MapUtil for each place's bounds; they are public and static, so
     * other code can read them as well.
     */
    public static final LatLng LOCATION_BANGKOK = new LatLng(13.756333, 100.501738);
    public static final LatLng LOCATION_PATTAYA = new LatLng(12.927561, 100.877112);
    public static final LatLng LOCATION_PHUKET = new LatLng(7.901470, 98.355102);
    public static final LatLng LOCATION_CHIANG_MAI = new LatLng(18.789561, 98.983211);
    public static final LatLng LOCATION_CHIANG_RAI = new LatLng(19.901860, 99.832592);
    public static final LatLng LOCATION_SAMUI = new LatLng(9.497826, 99.998245);
    public static final LatLng LOCATION_HUAHIN = new LatLng(12.568370, 99.957680);
    /**
     * Package-visible and filled once in the constructor; getPlaces returns this same list, so
     * changes made by callers show up here.
     */
    ArrayList<DiscoverPlace> places;

    public ListPlace(Context context){
        places = new ArrayList<>();
        // Titles come from resources, so they follow the device language, and the presenter's
        // exact title match relies on those same strings.
        places.add(new DiscoverPlace(context.getString(R.string.bangkok), context.getString(R.string.empty), R.drawable.image_bangkok, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_BANGKOK, 50000, 50000)));
        places.add(new DiscoverPlace(context.getString(R.string.pattaya), context.getString(R.string.empty), R.drawable.image_pattaya, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_PATTAYA, 50000, 50000)));
        places.add(new DiscoverPlace(context.getString(R.string.phuket), context.getString(R.string.empty), R.drawable.image_phuket, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_PHUKET, 50000, 50000)));
        places.add(new DiscoverPlace(context.getString(R.string.chiangmai), context.getString(R.string.empty), R.drawable.image_chiangmai, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_CHIANG_MAI, 50000, 50000)));
        places.add(new DiscoverPlace(context.getString(R.string.chiangrai), context.getString(R.string.empty), R.drawable.image_chiangrai, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_CHIANG_RAI, 50000, 50000)));
        places.add(new DiscoverPlace(context.getString(R.string.samui), context.getString(R.string.empty), R.drawable.image_samui, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_SAMUI, 50000, 50000)));
        places.add(new DiscoverPlace(context.getString(R.string.huahin), context.getString(R.string.empty), R.drawable.image_huahin, MapUtil.boundsWithCenterAndLatLngDistance(LOCATION_HUAHIN, 50000, 50000)));
    }

    public ArrayList<DiscoverPlace> getPlaces(){
        return places;
    }
}
