/*
 * Shows a list of amenities in a dialog. newInstance wraps each Amenity with Parceler into the
 * fragment arguments. When the dialog is built, onConfigBuilder inflates and binds the layout,
 * unwraps the list and hands it to an AmenitiesListAdapter. A click reported by the adapter
 * dismisses the dialog. Because the list lives in the arguments, it is rebuilt from them whenever
 * the dialog is recreated.
 */
package co.renmevex.android.app.ui.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Amenity;
import co.renmevex.android.app.ui.screens.property.AmenitiesListAdapter;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

import org.parceler.Parcels;

public class AmenitiesDialogFragment extends FysDialogFragment implements AmenitiesListAdapter.OnClickListener {

    /**
     * Resolves to "co.renmevex.intent.extra.amenities.list" through the shared EXTRA prefix.
     */
    public static final String EXTRA_AMENITIES_LIST = EXTRA + "amenities.list";

    @BindView(R.id.amenities_recyclerview)
    ObservableRecyclerView recyclerView;

    private ArrayList<Amenity> amenities;

    public static AmenitiesDialogFragment newInstance(List<Amenity> amenities) {

        ArrayList<Parcelable> amenityParcels = new ArrayList<>();
        // A null list throws here, and an empty list yields an empty dialog. Three amenities
        // become three Parcelables in the same order.
        for (Amenity amenity : amenities) {
            amenityParcels.add(Parcels.wrap(amenity));
        }

        AmenitiesDialogFragment fragment = new AmenitiesDialogFragment();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(EXTRA_AMENITIES_LIST, amenityParcels);
        fragment.setArguments(extras);
        return fragment;

    }

    @Override
    protected void onConfigBuilder(Optional<Bundle> savedInstanceState,
                                   AlertDialog.Builder builder,
                                   LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.dialog_fragment_amenities, null);
        // Binding must come before updateUI, which uses the bound recyclerView field.
        ViewBindingUtils.bind(this, view);
        builder.setView(view);

        Bundle extras = getArguments();
        // Arguments are set only by newInstance, so a fragment created another way has null extras
        // and fails here.
        ArrayList<Parcelable> amenityParcels = extras.getParcelableArrayList(EXTRA_AMENITIES_LIST);

        amenities = new ArrayList<>();
        for (Parcelable amenityParcel : amenityParcels) {
            amenities.add(Parcels.unwrap(amenityParcel));
        }

        updateUI();
    }

    private void updateUI() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        AmenitiesListAdapter adapter = new AmenitiesListAdapter(amenities);
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick() {
        dismiss();
    }

}
