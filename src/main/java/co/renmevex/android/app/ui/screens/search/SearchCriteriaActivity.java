/*
 * Lets the user choose property search criteria (rent or sale contract, residential or commercial
 * property types, a price range, a minimum living area, minimum bedrooms and bathrooms, and a sort
 * order) and writes them to a search-criteria cache. onCreate binds the views and wires every
 * widget listener. On a fresh start, loadFilters fetches the cached criteria and
 * GetCachedSearchCriteriaCallback copies them into the fields; after recreation, the fields come
 * back from the saved Bundle. In both cases updateUI then pushes the fields onto the widgets. From
 * then on the listeners keep the fields in step with the widgets, and the updating flag tells some
 * of them that updateUI, not the user, is changing the widgets. Search and reset both end in
 * updateFilters, whose save callback flags the app controller, sets RESULT_OK and closes the
 * screen.
 */
package co.renmevex.android.app.ui.screens.search;

import static co.renmevex.android.app.ui.screens.property.PropertyConstants.APARTMENT;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.BUSINESS;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.COMMERCIAL_BUILDING;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.CONDO;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.FACTORY;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.HOTEL_RESORT;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.HOUSE;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.LAND;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.MAX_AREA_INDEX;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.MAX_RENT_INDEX;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.MAX_SALE_INDEX;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.MIN_AREA_INDEX;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.MIN_INDEX;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.OFFICE;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.OTHER_COMMERCIAL;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.PENTHOUSE;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.RENT;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.RETAIL;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.SALE;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.SHOPHOUSE;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.TOWNHOUSE;
import static co.renmevex.android.app.ui.screens.property.PropertyConstants.WAREHOUSE;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import co.renmevex.android.app.App;
import co.renmevex.android.app.AppAnalytics;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.property.PropertyConstants;
import co.renmevex.android.app.ui.utils.ColorCompat;
import co.renmevex.android.app.ui.views.OnPageChangeListener;
import co.renmevex.android.app.ui.widgets.CheckOnlyFysButton;
import co.renmevex.android.app.ui.widgets.CurrencyEditText;
import co.renmevex.android.app.ui.widgets.FysButton;
import co.renmevex.android.app.ui.widgets.FysCheckButton;
import co.renmevex.android.app.ui.widgets.MinimumRoomView;

import com.appyvet.rangebar.RangeBar;
import com.pixplicity.multiviewpager.MultiViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class SearchCriteriaActivity extends FysAnalyticsActivity {
    protected static final String TAG = SearchCriteriaActivity.class.getSimpleName();

    /**
     * Prices start at the rent table's lowest and highest entries and are replaced once
     * loadFilters succeeds or the saved Bundle is read. They hold exact amounts, so after the
     * price dialog they need not match any table entry.
     */
    protected long minPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(MIN_INDEX);
    protected long maxPrice = PropertyConstants.INDEX_TO_RENT_PRICE.get(MAX_RENT_INDEX);
    /**
     * Only minArea is driven by the living-area bar and sent by updateFilters; maxArea is set here
     * and round-tripped through the saved Bundle.
     */
    protected double minArea = PropertyConstants.INDEX_TO_LIVING_AREA.get(MIN_AREA_INDEX);
    protected double maxArea = PropertyConstants.INDEX_TO_LIVING_AREA.get(MAX_AREA_INDEX);
    // 2 = rent, 1 = sale
    protected int propertyContract;
    // Property types are stored as bit flag values
    protected ArrayList<Integer> propertyType = new ArrayList<>();
    /**
     * Built in onCreate. onPageSelected reads its label views to recolour them, and updateUI moves
     * its selected position.
     */
    protected SortingPagerAdapter adapter;

    /**
     * sortingOrder holds the order value mapped through POSITION_TO_SORTING_ORDER, not the pager
     * position. minBedrooms and minBaths are refreshed from the room widgets before saving.
     */
    protected int sortingOrder, minBedrooms, minBaths;
    // Maps a sorting pager position to its sorting order value
    SparseIntArray POSITION_TO_SORTING_ORDER = new SparseIntArray() {
        {
            // Position 0 maps to order 5, and positions 1 to 3 map to themselves. updateUI goes
            // back from an order to a position with indexOfValue, which returns an array index.
            // That index equals the position only because the keys are exactly 0 to 3, so order 5
            // gives index 0 and position 0. The values must stay distinct for that reverse lookup
            // to be unambiguous.
            put(0, 5);
            put(1, 1);
            put(2, 2);
            put(3, 3);
        }
    };
    /**
     * True only while updateUI runs. The any-residential listener and checkAnyIfEmpty read it so
     * that programmatic button changes neither wipe propertyType nor snap the any-residential
     * button back on.
     */
    protected boolean updating;

    @BindView(R.id.retail_button)
    FysButton retailButton;
    @BindView(R.id.factory_button)
    FysButton factoryButton;
    @BindView(R.id.office_button)
    FysButton officeButton;
    @BindView(R.id.warehouse_button)
    FysButton warehouseButton;
    @BindView(R.id.business_button)
    FysButton businessButton;
    @BindView(R.id.commercial_button)
    FysCheckButton commercialButton;
    @BindView(R.id.shophouse_button)
    FysButton shophouseButton;
    @BindView(R.id.townhouse_button)
    FysButton townHouseButton;
    @BindView(R.id.condo_button)
    FysButton condoButton;
    @BindView(R.id.apart_button)
    FysButton apartButton;
    @BindView(R.id.house_button)
    FysButton houseButton;
    @BindView(R.id.search_button)
    TextView searchButton;
    @BindView(R.id.minimum_bedrooms)
    MinimumRoomView minimumBedRooms;
    @BindView(R.id.minimum_bathrooms)
    MinimumRoomView minimumBathRoom;
    @BindView(R.id.rent_price_range_bar)
    RangeBar rentRangeBar;
    @BindView(R.id.sale_price_range_bar)
    RangeBar saleRangeBar;
    @BindView(R.id.living_area_range_bar)
    RangeBar livingAreaRangeBar;
    @BindView(R.id.sale_button)
    FysCheckButton saleButton;
    @BindView(R.id.rent_button)
    FysCheckButton rentButton;
    @BindView(R.id.residential_button)
    FysCheckButton residentialButton;
    @BindView(R.id.min_price)
    TextView minPriceTextView;
    @BindView(R.id.max_price)
    TextView maxPriceTextView;
    @BindView(R.id.check_all)
    CheckOnlyFysButton checkAllButton;
    @BindView(R.id.max_area)
    TextView areaTextView;
    @BindView(R.id.min_area)
    TextView minAreaTextView;
    @BindView(R.id.sorting_pager)
    MultiViewPager sortingPager;
    @BindView(R.id.property_type)
    LinearLayout residentialButtonGroup;
    @BindView(R.id.main_filter_loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.residential_property_type_text)
    TextView residentialPropertyText;
    @BindView(R.id.commercial_property_type_text)
    TextView commercialPropertyText;
    @BindView(R.id.property_type_commercial)
    LinearLayout commercialButtonGroup;
    @BindView(R.id.any_property_type_commercial)
    FysCheckButton anyCommercialButton;
    @BindView(R.id.commercial_building_button)
    FysButton commercialBuildingButton;
    @BindView(R.id.other_button)
    FysButton otherButton;
    @BindView(R.id.filter_dialog_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.land_button)
    FysButton landButton;
    @BindView(R.id.hotel_button)
    FysButton hotelButton;
    @BindView(R.id.all_item_search_criteria_layout)
    LinearLayout allItemLayout;
    @BindView(R.id.custom_price_range)
    TextView customPriceRange;
    @BindView(R.id.in_a_text_select_category)
    TextView selectCategoryText;
    @BindView(R.id.select_category_layout)
    LinearLayout selectCategoryLayout;
    @BindView(R.id.title_want)
    View titleWant;

    /**
     * Highlights the selected sorting label in the primary colour and greys every other label,
     * then stores the order mapped to the new position, so selecting position 0 sets sortingOrder
     * to 5. Pages change by swipe and through setCurrentItem, which the adapter's click listener,
     * updateUI and onResetClick call.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (Map.Entry<Integer, TextView> e : adapter.getTextViews().entrySet()) {
                TextView textView = e.getValue();
                if (adapter.getTextViews().get(position).equals(textView)) {
                    textView.setTextColor(getResources().getColor(R.color.primary));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.fys_default_gray));
                }
            }
            // SparseIntArray.get returns 0 for a position that has no mapping.
            sortingOrder = POSITION_TO_SORTING_ORDER.get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind so that the @BindView ids can be found.
        setContentView(R.layout.activity_search_criteria);
        ViewBindingUtils.bind(this);

        searchButton.setBackgroundColor(ColorCompat.getSearchButtonColor(this));
        // The loading overlay stays up until the cached criteria arrive or, on recreation, until
        // the restored fields are applied below.
        loadingLayout.setVisibility(View.VISIBLE);
        minimumBedRooms.attachArrayOfRooms(R.array.beds_array);
        minimumBathRoom.attachArrayOfRooms(R.array.baths_array);
        // Bathrooms and the commercial group start hidden; the residential and commercial
        // listeners show or hide them once a category is checked.
        minimumBathRoom.setVisibility(View.GONE);
        commercialButtonGroup.setVisibility(View.GONE);
        commercialPropertyText.setVisibility(View.GONE);
        selectCategoryText.setVisibility(View.VISIBLE);
        selectCategoryLayout.setVisibility(View.VISIBLE);

        setSupportActionBar(findViewById(R.id.actionBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.search));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);

        minAreaTextView.setVisibility(View.GONE);
        customPriceRange.setOnClickListener((view -> openPriceInput()));
        searchButton.setOnClickListener((v -> onSearchButtonClicked()));
        // Turning off view-state saving keeps these widgets from restoring their own positions
        // after recreation, so updateUI can place them from the fields restored out of the Bundle.
        sortingPager.setSaveEnabled(false);
        rentRangeBar.setSaveEnabled(false);
        saleRangeBar.setSaveEnabled(false);
        livingAreaRangeBar.setSaveEnabled(false);

        // Pin indices are looked up in INDEX_TO_RENT_PRICE, and a null lookup makes the setters
        // fall back to the table's end values. Every pin move turns minPrice and maxPrice back
        // into table values, discarding any exact amount typed in the price dialog.
        rentRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
            setMinPrice(getRentPriceByIndex(leftPinIndex));
            setMaxPrice(getRentPriceByIndex(rightPinIndex));
            minPriceTextView.setText(getRentPriceString(minPrice));
            maxPriceTextView.setText(getRentPriceString(maxPrice));
        });
        // Same flow as the rent bar, using INDEX_TO_SALE_PRICE and the sale formatter.
        saleRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
            setMinPrice(getSalePriceByIndex(leftPinIndex));
            setMaxPrice(getSalePriceByIndex(rightPinIndex));
            minPriceTextView.setText(getSalePriceString(minPrice));
            maxPriceTextView.setText(getSalePriceString(maxPrice));
        });
        // With range mode off, the listener uses only the right pin index, taking it as the
        // minimum living area; maxArea is never changed here.
        livingAreaRangeBar.setRangeBarEnabled(false);
        livingAreaRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
            setMinArea(getAreaByIndex(rightPinIndex));
            areaTextView.setText(getAreaString(minArea));
        });

        // Wires the category and property-type buttons. Their listeners must exist before updateUI
        // or onResetClick drive those buttons.
        initResidentialButton();

        // Checking any-residential first unchecks the four residential buttons, whose listeners
        // remove their types, then appends the six residential types, including LAND and
        // PENTHOUSE. Unchecking clears the whole list unless updateUI is running. A single type
        // button unchecks this one before adding its own type, so checking Condo while
        // any-residential is on leaves just CONDO in the list.
        checkAllButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                houseButton.setChecked(false);
                apartButton.setChecked(false);
                townHouseButton.setChecked(false);
                condoButton.setChecked(false);

                propertyType.add(HOUSE);
                propertyType.add(TOWNHOUSE);
                propertyType.add(APARTMENT);
                propertyType.add(CONDO);
                propertyType.add(LAND);
                propertyType.add(PENTHOUSE);

            } else if (!updating) {
                propertyType.clear();
            }
        });

        // Rent and sale act as a pair: checking one unchecks the other, whose listener then only
        // hides its bar. propertyContract is set before the setters run, so their null fallback
        // reads the rent table. The prices are then taken from the rent bar's current pins.
        rentButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                saleButton.setChecked(false);
                propertyContract = RENT;
                rentRangeBar.setVisibility(View.VISIBLE);
                setMinPrice(getRentPriceByIndex(rentRangeBar.getLeftIndex()));
                setMaxPrice(getRentPriceByIndex(rentRangeBar.getRightIndex()));
                minPriceTextView.setText(getRentPriceString(minPrice));
                maxPriceTextView.setText(getRentPriceString(maxPrice));
            } else {
                rentRangeBar.setVisibility(View.GONE);
            }
        });

        // Mirror of the rent listener for sale, reading the sale table and the sale bar's pins.
        saleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rentButton.setChecked(false);
                propertyContract = SALE;
                saleRangeBar.setVisibility(View.VISIBLE);
                setMinPrice(getSalePriceByIndex(saleRangeBar.getLeftIndex()));
                setMaxPrice(getSalePriceByIndex(saleRangeBar.getRightIndex()));
                minPriceTextView.setText(getSalePriceString(minPrice));
                maxPriceTextView.setText(getSalePriceString(maxPrice));
            } else {
                saleRangeBar.setVisibility(View.GONE);
            }
        });
        String[] sortingItems = getResources().getStringArray(R.array.sorting_array);

        // The adapter's click listener only moves the pager; the resulting onPageSelected does the
        // recolouring and stores the sort order.
        adapter = new SortingPagerAdapter(sortingItems, this);

        adapter.setOnClickListener(
                (position) -> {
                    sortingPager.setCurrentItem(position);
                });
        sortingPager.setAdapter(adapter);
        sortingPager.setOnPageChangeListener(onPageChangeListener);
        // A fresh start reads the room widgets' initial counts and fetches the cached criteria
        // through a callback, leaving the overlay up. A recreation restores every field under the
        // same keys onSaveInstanceState writes and applies them at once, so the overlay can be
        // hidden right away.
        if (savedInstanceState == null) {
            minBedrooms = minimumBedRooms.getValue();
            minBaths = minimumBathRoom.getValue();
            loadFilters();
        } else {
            sortingPager.requestLayout();
            minBedrooms = savedInstanceState.getInt("minBedrooms");
            sortingOrder = savedInstanceState.getInt("sortingOrder");
            propertyContract = savedInstanceState.getInt("propertyContract");
            minPrice = savedInstanceState.getLong("minPrice");
            maxPrice = savedInstanceState.getLong("maxPrice");
            minBaths = savedInstanceState.getInt("minBaths");
            minArea = savedInstanceState.getDouble("minArea");
            maxArea = savedInstanceState.getDouble("maxArea");
            propertyType = savedInstanceState.getIntegerArrayList("propertyType");
            updateUI();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true here; because it is protected, a subclass may override it.
     */
    protected boolean showCategory() {
        return true;
    }

    /**
     * Each specific type button follows one pattern. Checking it turns off the matching any button
     * through toggle, whose listener clears propertyType first; only then is the type added if
     * absent, so the list holds just the specific picks. Unchecking removes the type and turns the
     * any button back on when no type of that group is left. The cast to Integer makes remove drop
     * the value; without it, remove(int) would treat the constant as a list position.
     */
    protected void initResidentialButton() {
        condoButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (checkAllButton.isChecked()) {
                    checkAllButton.toggle();
                }
                if (!propertyType.contains(CONDO)) {
                    propertyType.add(CONDO);
                }

            } else {
                propertyType.remove((Integer) CONDO);
                checkAnyIfEmpty();
            }
        });
        apartButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (checkAllButton.isChecked()) {
                    checkAllButton.toggle();
                }
                if (!propertyType.contains(APARTMENT)) {
                    propertyType.add(APARTMENT);
                }
            } else {
                propertyType.remove((Integer) APARTMENT);
                checkAnyIfEmpty();
            }
        });
        houseButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (checkAllButton.isChecked()) {
                    checkAllButton.toggle();
                }
                if (!propertyType.contains(HOUSE)) {
                    propertyType.add(HOUSE);
                }
            } else {
                propertyType.remove((Integer) HOUSE);
                checkAnyIfEmpty();
            }
        });
        townHouseButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (checkAllButton.isChecked()) {
                    checkAllButton.toggle();
                }
                if (!propertyType.contains(TOWNHOUSE)) {
                    propertyType.add(TOWNHOUSE);
                }
            } else {
                propertyType.remove((Integer) TOWNHOUSE);
                checkAnyIfEmpty();
            }
        });


        // Residential and commercial are exclusive: checking one toggles the other off. The group
        // is set fully transparent before the 500 ms fade so the animation starts from invisible.
        // If the list holds any commercial type (LAND included) or is empty, it is cleared and
        // any-residential is checked, which refills it with the six residential types.
        residentialButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (commercialButton.isChecked()) {
                    commercialButton.toggle();
                }
                residentialButtonGroup.setAlpha(0f);
                minimumBathRoom.setVisibility(View.VISIBLE);
                minimumBedRooms.setVisibility(View.VISIBLE);
                residentialButtonGroup.animate().setDuration(500).alpha(1f).start();
                residentialButtonGroup.setVisibility(View.VISIBLE);
                commercialButtonGroup.setVisibility(View.GONE);
                residentialPropertyText.setVisibility(View.VISIBLE);
                commercialPropertyText.setVisibility(View.GONE);

                if (propertyType.contains(SHOPHOUSE) ||
                        propertyType.contains(OFFICE) ||
                        propertyType.contains(FACTORY) ||
                        propertyType.contains(WAREHOUSE) ||
                        propertyType.contains(RETAIL) ||
                        propertyType.contains(BUSINESS) ||
                        propertyType.contains(LAND) ||
                        propertyType.contains(HOTEL_RESORT) ||
                        propertyType.contains(COMMERCIAL_BUILDING) ||
                        propertyType.contains(OTHER_COMMERCIAL) ||
                        propertyType.isEmpty()) {
                    propertyType.clear();
                    checkAllButton.setChecked(true);

                }
            }
        });
        // Besides swapping the visible groups, checking commercial hides both room pickers and
        // resets them, storing the counts resetRoom returns in place of earlier residential ones.
        // A list holding any of the four main residential types, or an empty list, is cleared and
        // refilled with the ten commercial types through any-commercial.
        commercialButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (residentialButton.isChecked()) {
                    residentialButton.toggle();
                }
                minimumBathRoom.setVisibility(View.GONE);
                minimumBedRooms.setVisibility(View.GONE);
                minBaths = minimumBathRoom.resetRoom();
                minBedrooms = minimumBedRooms.resetRoom();
                commercialButtonGroup.setAlpha(0f);
                commercialButtonGroup.animate().setDuration(500).alpha(1f).start();
                residentialButtonGroup.setVisibility(View.GONE);
                commercialButtonGroup.setVisibility(View.VISIBLE);
                residentialPropertyText.setVisibility(View.GONE);
                commercialPropertyText.setVisibility(View.VISIBLE);

                if (propertyType.contains(HOUSE) ||
                        propertyType.contains(TOWNHOUSE) ||
                        propertyType.contains(CONDO) ||
                        propertyType.contains(APARTMENT) ||
                        propertyType.isEmpty()) {
                    propertyType.clear();
                    anyCommercialButton.setChecked(true);
                }
            }
        });

        shophouseButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(SHOPHOUSE)) {
                    propertyType.add(SHOPHOUSE);
                }
            } else {
                propertyType.remove((Integer) SHOPHOUSE);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        officeButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(OFFICE)) {
                    propertyType.add(OFFICE);
                }
            } else {
                propertyType.remove((Integer) OFFICE);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        factoryButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(FACTORY)) {
                    propertyType.add(FACTORY);
                }
            } else {
                propertyType.remove((Integer) FACTORY);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        warehouseButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(WAREHOUSE)) {
                    propertyType.add(WAREHOUSE);
                }
            } else {
                propertyType.remove((Integer) WAREHOUSE);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        retailButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(RETAIL)) {
                    propertyType.add(RETAIL);
                }
            } else {
                propertyType.remove((Integer) RETAIL);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        businessButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(BUSINESS)) {
                    propertyType.add(BUSINESS);
                }
            } else {
                propertyType.remove((Integer) BUSINESS);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        hotelButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(HOTEL_RESORT)) {
                    propertyType.add(HOTEL_RESORT);
                }
            } else {
                propertyType.remove((Integer) HOTEL_RESORT);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        commercialBuildingButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(COMMERCIAL_BUILDING)) {
                    propertyType.add(COMMERCIAL_BUILDING);
                }
            } else {
                propertyType.remove((Integer) COMMERCIAL_BUILDING);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        landButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(LAND)) {
                    propertyType.add(LAND);
                }
            } else {
                propertyType.remove((Integer) LAND);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        otherButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (anyCommercialButton.isChecked()) {
                    anyCommercialButton.toggle();
                }
                if (!propertyType.contains(OTHER_COMMERCIAL)) {
                    propertyType.add(OTHER_COMMERCIAL);
                }
            } else {
                propertyType.remove((Integer) OTHER_COMMERCIAL);
                checkAnyCommercialTypeIfEmpty();
            }
        });
        // Checking any-commercial toggles off each checked commercial button, and each of those
        // listeners removes its own type. The ten commercial types are then appended. Unchecking
        // clears the list and, unlike any-residential, ignores the updating flag.
        anyCommercialButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (shophouseButton.isChecked()) {
                    shophouseButton.toggle();

                }
                if (officeButton.isChecked()) {
                    officeButton.toggle();

                }
                if (factoryButton.isChecked()) {
                    factoryButton.toggle();

                }
                if (warehouseButton.isChecked()) {
                    warehouseButton.toggle();

                }
                if (retailButton.isChecked()) {
                    retailButton.toggle();

                }
                if (businessButton.isChecked()) {
                    businessButton.toggle();

                }
                if (hotelButton.isChecked()) {
                    hotelButton.toggle();

                }
                if (commercialBuildingButton.isChecked()) {
                    commercialBuildingButton.toggle();

                }
                if (landButton.isChecked()) {
                    landButton.toggle();

                }
                if (otherButton.isChecked()) {
                    otherButton.toggle();

                }

                propertyType.add(OFFICE);
                propertyType.add(SHOPHOUSE);
                propertyType.add(FACTORY);
                propertyType.add(WAREHOUSE);
                propertyType.add(RETAIL);
                propertyType.add(BUSINESS);
                propertyType.add(LAND);
                propertyType.add(COMMERCIAL_BUILDING);
                propertyType.add(HOTEL_RESORT);
                propertyType.add(OTHER_COMMERCIAL);
            } else {
                propertyType.clear();
            }
        });


    }

    /**
     * Sets the buttons from propertyType, testing in this order: empty, all ten commercial, all
     * four main residential, no commercial, anything else. The order decides mixed lists. The
     * any-residential set {HOUSE, TOWNHOUSE, APARTMENT, CONDO, LAND, PENTHOUSE} holds LAND but
     * fails the all-commercial test and passes the all-residential one, so it shows as residential
     * with any-residential checked. A list such as {CONDO, HOUSE} reaches the no-commercial
     * branch, which checks residential and then exactly the Condo and House buttons.
     */
    protected void updatePropertyType() {
        if (propertyType.isEmpty()) {
            residentialButton.setChecked(true);
            checkAllButton.setChecked(true);
            allItemLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            saleButton.setVisibility(View.VISIBLE);
            rentButton.setVisibility(View.VISIBLE);

        } else if
        (propertyType.contains(SHOPHOUSE) &&
                propertyType.contains(OFFICE) &&
                propertyType.contains(FACTORY) &&
                propertyType.contains(WAREHOUSE) &&
                propertyType.contains(RETAIL) &&
                propertyType.contains(BUSINESS) &&
                propertyType.contains(HOTEL_RESORT) &&
                propertyType.contains(COMMERCIAL_BUILDING) &&
                propertyType.contains(LAND) &&
                propertyType.contains(OTHER_COMMERCIAL)) {
            commercialButton.setChecked(true);
            anyCommercialButton.setChecked(true);
        } else if
        (propertyType.contains(HOUSE) &&
                propertyType.contains(TOWNHOUSE) &&
                propertyType.contains(CONDO) &&
                propertyType.contains(APARTMENT)) {
            residentialButton.setChecked(true);
            checkAllButton.setChecked(true);
        } else if
        (!propertyType.contains(SHOPHOUSE) &&
                !propertyType.contains(OFFICE) &&
                !propertyType.contains(FACTORY) &&
                !propertyType.contains(WAREHOUSE) &&
                !propertyType.contains(RETAIL) &&
                !propertyType.contains(BUSINESS) &&
                !propertyType.contains(HOTEL_RESORT) &&
                !propertyType.contains(COMMERCIAL_BUILDING) &&
                !propertyType.contains(LAND) &&
                !propertyType.contains(OTHER_COMMERCIAL)) {
            // A list with none of the four main residential types, such as one holding only
            // PENTHOUSE, still falls back to residential with any-residential checked.
            if
            (!propertyType.contains(HOUSE) &&
                    !propertyType.contains(TOWNHOUSE) &&
                    !propertyType.contains(CONDO) &&
                    !propertyType.contains(APARTMENT)) {
                {
                    residentialButton.setChecked(true);
                    checkAllButton.setChecked(true);
                }
            } else {
                residentialButton.setChecked(true);
                townHouseButton.setChecked(propertyType.contains(TOWNHOUSE));
                houseButton.setChecked(propertyType.contains(HOUSE));
                apartButton.setChecked(propertyType.contains(APARTMENT));
                condoButton.setChecked(propertyType.contains(CONDO));
            }

        } else {
            commercialButton.setChecked(true);
            shophouseButton.setChecked(propertyType.contains(SHOPHOUSE));
            officeButton.setChecked(propertyType.contains(OFFICE));
            factoryButton.setChecked(propertyType.contains(FACTORY));
            warehouseButton.setChecked(propertyType.contains(WAREHOUSE));
            retailButton.setChecked(propertyType.contains(RETAIL));
            businessButton.setChecked(propertyType.contains(BUSINESS));
            hotelButton.setChecked(propertyType.contains(HOTEL_RESORT));
            commercialBuildingButton.setChecked(propertyType.contains(COMMERCIAL_BUILDING));
            landButton.setChecked(propertyType.contains(LAND));
            otherButton.setChecked(propertyType.contains(OTHER_COMMERCIAL));
        }
    }

    /**
     * Returns null for an index outside the table; setMinArea and setMaxArea turn null into the
     * table's end values.
     */
    public Double getAreaByIndex(int index) {
        return PropertyConstants.INDEX_TO_LIVING_AREA.get(index);
    }

    public void setMinArea(Double minArea) {
        this.minArea = minArea == null ? PropertyConstants.INDEX_TO_LIVING_AREA.get(MIN_AREA_INDEX) : minArea;
    }

    public void setMaxArea(Double maxArea) {
        this.maxArea = maxArea == null ? PropertyConstants.INDEX_TO_LIVING_AREA.get(MAX_AREA_INDEX) : maxArea;
    }


    /**
     * Forward lookups return null for an index outside the table, and the price setters turn null
     * into the end value of the current contract's table.
     */
    public Integer getRentPriceByIndex(int index) {
        return PropertyConstants.INDEX_TO_RENT_PRICE.get(index);
    }

    public Integer getSalePriceByIndex(int index) {
        return PropertyConstants.INDEX_TO_SALE_PRICE.get(index);
    }

    /**
     * The reverse lookups match only exact table entries and return null for any other amount;
     * typed prices are matched with findClosestIndex, which accepts any amount.
     */
    public Integer getIndexByRentPrice(int price) {
        return PropertyConstants.INDEX_TO_RENT_PRICE.inverse().get(price);
    }

    public Integer getIndexBySalePrice(int price) {
        return PropertyConstants.INDEX_TO_SALE_PRICE.inverse().get(price);
    }

    /**
     * Matches only an exact table value; updateUI places the area pin at index 0 when this returns
     * null.
     */
    public Integer getIndexByArea(Double price) {
        return PropertyConstants.INDEX_TO_LIVING_AREA.inverse().get(price);
    }

    /**
     * A null price falls back to the lowest entry of the current contract's table. Any contract
     * other than RENT, including 0 before a contract is chosen, uses the sale table.
     */
    public void setMinPrice(Integer minPrice) {

        this.minPrice = (minPrice == null) ?
                (propertyContract == RENT
                        ? PropertyConstants.INDEX_TO_RENT_PRICE.get(MIN_INDEX)
                        : PropertyConstants.INDEX_TO_SALE_PRICE.get(MIN_INDEX))
                : minPrice;
    }

    /**
     * Same null fallback as setMinPrice, using MAX_RENT_INDEX for rent and MAX_SALE_INDEX
     * otherwise.
     */
    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = (maxPrice == null) ? (propertyContract == RENT
                ? PropertyConstants.INDEX_TO_RENT_PRICE.get(MAX_RENT_INDEX)
                : PropertyConstants.INDEX_TO_SALE_PRICE.get(MAX_SALE_INDEX))
                : maxPrice;
    }

    /**
     * Areas at or below the value stored at MIN_INDEX in INDEX_TO_RENT_PRICE show the default
     * minimum text. Larger areas are formatted with up to two decimals and no trailing zeros,
     * followed by the sqm string and a plus sign, so 45.5 gives 45.5 and 60.0 gives 60 before
     * those suffixes.
     */
    public String getAreaString(Double area) {
        if (area <= PropertyConstants.INDEX_TO_RENT_PRICE.get(MIN_INDEX))
            return getString(R.string.default_min_area);
        return new DecimalFormat("#.##").format(area) + getString(R.string.sqm) + "+";
    }

    /**
     * Reads the cached criteria through the offline manager. GetCachedSearchCriteriaCallback
     * applies the result, or hides the overlay on error.
     */
    public void loadFilters() {
        RequestFactory.with(getOfflineManager())
                .getCachedSearchCriteria(new GetCachedSearchCriteriaCallback());
    }

    /**
     * Pushes every field onto the widgets. The prices are copied first because performClick on the
     * contract button runs its listener, which overwrites minPrice and maxPrice with the prices at
     * the bar's current pins. They are written back before updatePriceRangeBar moves the pins.
     */
    protected void updateUI() {
        updating = true;
        Long minPrice = this.minPrice;
        Long maxPrice = this.maxPrice;

        // The contract buttons are made invisible rather than gone while they are driven, so the
        // layout keeps their space; they are shown again at the end. A contract that is neither
        // RENT nor SALE leaves both buttons and both bars as they are.
        if (propertyContract == RENT) {
            rentButton.setVisibility(View.INVISIBLE);
            saleButton.setVisibility(View.INVISIBLE);
            saleRangeBar.setVisibility(View.GONE);
            rentRangeBar.setVisibility(View.VISIBLE);
            rentButton.performClick();
        } else if (propertyContract == SALE) {
            rentButton.setVisibility(View.INVISIBLE);
            saleButton.setVisibility(View.INVISIBLE);
            rentRangeBar.setVisibility(View.GONE);
            saleRangeBar.setVisibility(View.VISIBLE);
            saleButton.performClick();
        }
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        updatePriceRangeBar();

        // Both indices get the same value because the area bar uses a single pin; an area missing
        // from the table puts the pin at index 0.
        Integer minAreaIndex = getIndexByArea(minArea);
        livingAreaRangeBar.setRangePinsByIndices(
                minAreaIndex == null ? 0 : minAreaIndex,
                minAreaIndex == null ? 0 : minAreaIndex);
        areaTextView.setText(getAreaString(minArea));
        minAreaTextView.setText(getAreaString(minArea));

        minimumBedRooms.updateTextFromState(minBedrooms);
        minimumBathRoom.updateTextFromState(minBaths);

        // indexOfValue returns -1 when sortingOrder has no mapping (0, for example), and the
        // default order from resources is used instead. notifyDataSetChanged makes the adapter
        // refresh its labels for the new current position.
        if (POSITION_TO_SORTING_ORDER.indexOfValue(sortingOrder) >= 0) {
            adapter.setCurrentItemPosition(POSITION_TO_SORTING_ORDER.indexOfValue(sortingOrder));
            sortingPager.setCurrentItem(POSITION_TO_SORTING_ORDER.indexOfValue(sortingOrder), true);
            adapter.notifyDataSetChanged();
            sortingPager.destroyDrawingCache();
        } else {

            adapter.setCurrentItemPosition(POSITION_TO_SORTING_ORDER.indexOfValue(getResources().getInteger(R.integer.default_sorting_order)));
            sortingPager.setCurrentItem(POSITION_TO_SORTING_ORDER.indexOfValue(getResources().getInteger(R.integer.default_sorting_order)), true);

            adapter.notifyDataSetChanged();
            sortingPager.destroyDrawingCache();
        }

        // Property types are applied last, still under the updating flag, so the any-residential
        // listener and checkAnyIfEmpty do not undo the programmatic button changes.
        updatePropertyType();
        allItemLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        saleButton.setVisibility(View.VISIBLE);
        rentButton.setVisibility(View.VISIBLE);
        updating = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_filter, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Leaving through the home button tells the app controller not to reload before closing.
        // Reset falls through to the default handling after resetting.
        if (android.R.id.home == id) {
            App.getAppController().setShouldLoad(false);
            onBackPressed();
            return true;
        }
        if (R.id.menu_item_reset == id) {
            onResetClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Amounts at or above the top rent entry show the default maximum text. Other amounts are
     * grouped with US separators and clamped at zero, so 15000 becomes 15,000 inside the price_thb
     * string and -5 becomes 0.
     */
    public String getRentPriceString(long price) {
        if (price >= PropertyConstants.INDEX_TO_RENT_PRICE.get(MAX_RENT_INDEX))
            return getString(R.string.default_max_price);

        return getString(R.string.price_thb,
                String.format(Locale.US, "%,d", Math.max(price, 0L))
        );
    }


    /**
     * Same as getRentPriceString, with the top sale entry as the cut-off.
     */
    public String getSalePriceString(long price) {
        if (price >= PropertyConstants.INDEX_TO_SALE_PRICE.get(MAX_SALE_INDEX))
            return getString(R.string.default_max_price);

        return getString(R.string.price_thb,
                String.format(Locale.US, "%,d", Math.max(price, 0L))
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit, including the one after a successful save, uses this swipe-back animation.
        overridePendingTransition(0, R.anim.swipe_back_left);
    }

    /**
     * Restores the defaults and saves them at once. Checking residential and any-residential
     * resets propertyType to the six residential types, and the rent click sets the contract to
     * RENT. The sale pins are moved before the rent pins because each move fires that bar's
     * listener. Setting the rent bar last leaves the rent table's full range in minPrice and
     * maxPrice.
     */
    public void onResetClick() {
        residentialButton.setChecked(true);
        checkAllButton.setChecked(true);
        minBedrooms = minimumBedRooms.resetRoom();
        minBaths = minimumBathRoom.resetRoom();
        rentButton.performClick();
        sortingPager.setCurrentItem(POSITION_TO_SORTING_ORDER.indexOfValue(getResources().getInteger(R.integer.default_sorting_order)));
        saleRangeBar.setRangePinsByIndices(MIN_INDEX, MAX_SALE_INDEX);
        rentRangeBar.setRangePinsByIndices(MIN_INDEX, MAX_RENT_INDEX);
        livingAreaRangeBar.setRangePinsByIndices(MIN_AREA_INDEX, MIN_AREA_INDEX);
        updateFilters(true);
    }

    public void onSearchButtonClicked() {
        updateFilters(false);
    }

    /**
     * A reset marks the listing as not filtered, and a search marks it as filtered.
     */
    private void updateFilters(boolean isReset) {
        // Room counts are read from the widgets here rather than kept current by listeners.
        minBedrooms = minimumBedRooms.getValue();
        minBaths = minimumBathRoom.getValue();

        // The filtered flag is set before saving, so it changes even if the save fails.
        App.getAppController().setIsPropertyListingFiltered(!isReset);
        // The outcome arrives in CacheSearchCriteriaCallback; the analytics call below does not
        // depend on it.
        RequestFactory.with(getOfflineManager()).saveSearchCriteriaCache(
                null,
                null,
                propertyContract,
                propertyType,
                minPrice,
                maxPrice,
                minBedrooms,
                minBaths,
                minArea,
                null,
                sortingOrder,
                new CacheSearchCriteriaCallback());

        // The category is an empty string when neither category button is checked.
        String category = (residentialButton.isChecked() ? "Residential" :
                (commercialButton.isChecked() ? "Commercial" : ""));
        AppAnalytics.logSearchCriteria(minBedrooms, maxPrice, propertyContract,
                category, minPrice, minArea);
    }

    /**
     * Turns any-residential back on once the last residential type is unchecked, but not while
     * updateUI runs, so updatePropertyType can leave individual buttons off without the any button
     * snapping back.
     */
    protected void checkAnyIfEmpty() {
        if (!updating && !condoButton.isChecked() &&
                !apartButton.isChecked() &&
                !houseButton.isChecked()
                && !townHouseButton.isChecked()
                && !checkAllButton.isChecked()) {
            checkAllButton.setChecked(true);
        }
    }

    /**
     * Commercial counterpart of checkAnyIfEmpty: checks any-commercial when none of the ten
     * commercial buttons is checked, with no updating guard.
     */
    private void checkAnyCommercialTypeIfEmpty() {
        if (!shophouseButton.isChecked() &&
                !officeButton.isChecked() &&
                !factoryButton.isChecked()
                && !warehouseButton.isChecked()
                && !retailButton.isChecked()
                && !businessButton.isChecked()
                && !hotelButton.isChecked()
                && !commercialBuildingButton.isChecked()
                && !landButton.isChecked()
                && !otherButton.isChecked()) {
            anyCommercialButton.setChecked(true);
        }

    }

    /**
     * Room counts are refreshed from the widgets first. The keys must match the ones onCreate
     * reads on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        minBedrooms = minimumBedRooms.getValue();
        minBaths = minimumBathRoom.getValue();
        outState.putInt("minBedrooms", minBedrooms);
        outState.putInt("sortingOrder", sortingOrder);
        outState.putInt("propertyContract", propertyContract);
        outState.putLong("minPrice", minPrice);
        outState.putLong("maxPrice", maxPrice);
        outState.putInt("minBaths", minBaths);
        outState.putDouble("minArea", minArea);
        outState.putDouble("maxArea", maxArea);
        outState.putIntegerArrayList("propertyType", propertyType);
    }

    /**
     * Opens a dialog prefilled with the current exact prices. On OK both typed amounts are stored
     * as they are; if the minimum exceeds the maximum, the maximum is raised to it, so 20000 and
     * 10000 become 20000 and 20000. updatePriceRangeBar then snaps the pins to the nearest table
     * entries while keeping the typed amounts. Cancel changes nothing.
     */
    private void openPriceInput() {
        View view = getLayoutInflater().inflate(R.layout.dialog_price_range, null);
        CurrencyEditText minPriceInput = view.findViewById(R.id.min_price);
        CurrencyEditText maxPriceInput = view.findViewById(R.id.max_price);
        maxPriceInput.setText(String.valueOf(maxPrice));
        minPriceInput.setText(String.valueOf(minPrice));

        new AlertDialog.Builder(this)
                .setView(view)
                .setTitle(R.string.price_range)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    this.minPrice = minPriceInput.getPrice();
                    this.maxPrice = maxPriceInput.getPrice();
                    if (this.minPrice > this.maxPrice) {
                        this.maxPrice = this.minPrice;
                    }
                    updatePriceRangeBar();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Moves the current contract's bar to the table entries nearest the exact prices, then labels
     * the prices with those exact amounts rather than the snapped ones.
     */
    private void updatePriceRangeBar() {
        Long minPrice = this.minPrice;
        Long maxPrice = this.maxPrice;

        // Any contract other than RENT moves the sale bar.
        if (propertyContract == RENT) {

            rentRangeBar.setRangePinsByIndices(
                    findClosestIndex(PropertyConstants.INDEX_TO_RENT_PRICE, minPrice),
                    findClosestIndex(PropertyConstants.INDEX_TO_RENT_PRICE, maxPrice)
            );
        } else {
            saleRangeBar.setRangePinsByIndices(
                    findClosestIndex(PropertyConstants.INDEX_TO_SALE_PRICE, minPrice),
                    findClosestIndex(PropertyConstants.INDEX_TO_SALE_PRICE, maxPrice)

            );
        }

        // Moving the pins triggers the range bar listeners, so restore the exact prices
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;

        if (propertyContract == RENT) {
            minPriceTextView.setText(getRentPriceString(minPrice));
            maxPriceTextView.setText(getRentPriceString(maxPrice));
        } else {
            minPriceTextView.setText(getSalePriceString(minPrice));
            maxPriceTextView.setText(getSalePriceString(maxPrice));
        }

    }

    /**
     * Scans every entry and keeps the index whose price is nearest. The strict comparison keeps
     * the first index met on a tie, in the map's key order, and an empty map returns 0. With
     * entries 0→0, 1→5000, 2→10000 and a price of 7000, the differences are 7000, 2000 and 3000,
     * so index 1 wins.
     */
    private static Integer findClosestIndex(Map<Integer, Integer> priceRanges, Long currentPrice) {
        Integer closestIndex = 0;
        Long closestDifference = Long.MAX_VALUE;

        for (Integer index : priceRanges.keySet()) {
            Integer price = priceRanges.get(index);
            Long difference = Math.abs(currentPrice - price);

            if (difference < closestDifference) {
                closestIndex = index;
                closestDifference = difference;
            }
        }

        return closestIndex;
    }


    /**
     * Result handler for loadFilters; it runs once per screen creation without saved state.
     */
    private final class GetCachedSearchCriteriaCallback implements RequestCallback<SearchCriteriaQuery> {

        @Override
        public void onProgress(boolean loading) {

        }

        @Override
        public void onSuccess(SearchCriteriaQuery query) {

            // Every field is replaced. The type list is copied into a fresh ArrayList so later
            // adds and clears leave the query's own list alone. updateUI then drives the widgets
            // from the new values.
            minBaths = query.getMinBaths();
            minPrice = query.getMinPrice();
            maxPrice = query.getMaxPrice();
            sortingOrder = query.getSortingOrder();
            minBedrooms = query.getMinRooms();
            propertyContract = query.getContractType();
            propertyType = new ArrayList<>(query.getPropertyTypes());
            minArea = query.getLivingArea();
            updateUI();
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            // On error the fields keep their defaults and updateUI is skipped, so the widgets stay
            // as the layout and onCreate left them.
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On a successful save, it tells the user, marks the app controller to reload with an updated
     * main filter, returns RESULT_OK and closes the screen. On error only a toast is shown and the
     * screen stays open for another try.
     */
    private final class CacheSearchCriteriaCallback implements RequestCallback<SearchCriteriaQuery> {

        @Override
        public void onProgress(boolean loading) {

        }

        @Override
        public void onSuccess(SearchCriteriaQuery result) {
            Toast.makeText(getApplicationContext(), getString(R.string.filters_updated), Toast.LENGTH_SHORT)
                    .show();
            App.getAppController().setShouldLoad(true);
            App.getAppController().setIsMainFilterUpdated(true);
            setResult(RESULT_OK);
            onBackPressed();
        }

        @Override
        public void onError(Throwable e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_has_occurred_try_again), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
