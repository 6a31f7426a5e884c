/*
 * Shows a list of amenities as RecyclerView rows, each with an icon and a name. onCreateViewHolder
 * inflates amenities_list_item, and ViewHolder binds that row's layout, icon and text views.
 * onBindViewHolder then chooses the icon by looking up the amenity's id in ID_ICON_MAP and routes
 * the row's tap to a single listener shared by the whole adapter. That listener receives no
 * argument, so it cannot tell which row was tapped.
 */
package co.renmevex.android.app.ui.screens.property;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.Amenity;

import java.util.HashMap;
import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class AmenitiesListAdapter extends RecyclerView.Adapter<AmenitiesListAdapter.ViewHolder> {
  /**
   * Read on every getItemCount and onBindViewHolder call; the adapter itself never changes it.
   */
  private final List<Amenity> data;
  /**
   * Can stay null, and taps are then ignored.
   */
  private OnClickListener onClickListener;

  public AmenitiesListAdapter(List<Amenity> data) {
    this.data = data;
  }

  @NonNull
  @Override
  public AmenitiesListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Passing parent with attachToRoot false lets the row take its layout params from the parent
    // while leaving RecyclerView to attach the view; attaching it here would make RecyclerView's
    // own add fail.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.amenities_list_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull AmenitiesListAdapter.ViewHolder holder, int position) {
    Amenity amenity = data.get(position);

    // An id with no entry in the map falls back to this generic checked icon.
    int resource = R.drawable.am_checked;
    // containsKey is checked first because get returns null for a missing key, and unboxing that
    // into int would throw.
    if (ID_ICON_MAP.containsKey(amenity.getId())) {
      resource = ID_ICON_MAP.get(amenity.getId());
    }
    holder.picture.setImageResource(resource);

    holder.name.setText(amenity.getName());

    // The lambda reads onClickListener when the tap happens, not at bind time, so a listener set
    // after rows are shown still receives their clicks.
    holder.layout.setOnClickListener(view -> {
      if (onClickListener != null) {
        onClickListener.onClick();
      }
    });
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  /**
   * Callback for a tap on any row.
   */
  public interface OnClickListener {
    void onClick();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.dialog_amenities_item)
    LinearLayout layout;

    @BindView(R.id.dialog_amenities_icon)
    ImageView picture;

    @BindView(R.id.dialog_amenities_name)
    TextView name;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);

      // Assigns the annotated fields from itemView, so it must run before onBindViewHolder reads
      // layout, picture and name.
      ViewBindingUtils.bind(this, itemView);
    }
  }

  /**
   * Maps amenity ids to drawables, and several ids share one icon: both "ufac_washing_machine" and
   * "bfac_laundry_room" give am_washing. Entries that map to am_checked give the same result as an
   * absent id. The map is filled by double-brace initialization, an anonymous HashMap subclass
   * whose initializer runs once for each adapter.
   */
  HashMap<String, Integer> ID_ICON_MAP = new HashMap<String, Integer>() {{
    put("ufac_balcony", R.drawable.am_balcony);
    put("ufac_drying_machine", R.drawable.am_washing);
    put("ufac_internet", R.drawable.am_wifi);
    put("ufac_kitchen", R.drawable.am_kitchen);
    put("ufac_refrigerator", R.drawable.am_fridge);
    put("ufac_tv", R.drawable.am_tv);
    put("ufac_washing_machine", R.drawable.am_washing);
    put("ufix_ac", R.drawable.am_ac);
    put("ufix_bathtub", R.drawable.am_bath);
    put("ufix_fan", R.drawable.am_fan);
    put("ufix_fully_furnished", R.drawable.am_furnished);
    put("ufix_jacuzzi", R.drawable.am_jacuzzi);
    put("ufix_not_furnished", R.drawable.am_furnished);
    put("ufix_oven", R.drawable.am_oven);
    put("ufix_partly_furnished", R.drawable.am_furnished);
    put("ufix_privatepool", R.drawable.am_pool);
    put("ufix_stove", R.drawable.am_oven);
    put("ufix_walkinwardrobe", R.drawable.am_wardrobe);
    put("interior_european", R.drawable.am_checked);
    put("interior_industrial", R.drawable.am_checked);
    put("interior_minimalistic", R.drawable.am_checked);
    put("interior_modern", R.drawable.am_modern);
    put("interior_not_decorated", R.drawable.am_checked);
    put("interior_thai", R.drawable.am_checked);
    put("uspecial_allow_company_reg", R.drawable.am_company);
    put("uspecial_allow_pets", R.drawable.am_pet);
    put("uspecial_allow_shortterm", R.drawable.am_checked);
    put("uspecial_cityview", R.drawable.am_city);
    put("uspecial_highfloor", R.drawable.am_city);
    put("uspecial_lakeview", R.drawable.am_sea);
    put("uspecial_lowfloor", R.drawable.am_checked);
    put("uspecial_parkview", R.drawable.am_park);
    put("uspecial_penthouse", R.drawable.am_checked);
    put("uspecial_poolview", R.drawable.am_pool);
    put("uspecial_scenicview", R.drawable.am_checked);
    put("uspecial_seaview", R.drawable.am_sea);
    put("bfac_24h_security", R.drawable.am_security);
    put("bfac_covered_parking", R.drawable.am_parking);
    put("bfac_fitness", R.drawable.am_fitness);
    put("bfac_highrise", R.drawable.am_checked);
    put("bfac_jacuzzi", R.drawable.am_jacuzzi);
    put("bfac_laundry_room", R.drawable.am_washing);
    put("bfac_lowrise", R.drawable.am_checked);
    put("bfac_parking", R.drawable.am_parking);
    put("bfac_pool", R.drawable.am_pool);
    put("bfac_sauna", R.drawable.am_jacuzzi);
    put("bfac_squash_court", R.drawable.am_tennis);
    put("bfac_tennis_court", R.drawable.am_tennis);
    put("bfac_security_cctv", R.drawable.am_security);
  }};
}
