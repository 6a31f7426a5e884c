/*
 * Shows a directory of neighborhoods as cards in a RecyclerView and reports taps to an
 * OnNeighborhoodClick listener. Each binding stores its NeighborhoodDirectoryInfo as the card's
 * tag, and onClick reads the tag back to know which item was tapped. The list may be null, which
 * shows no rows, and it is replaced as a whole through setListOfNeighborhoodDirectoryInfo.
 */
package co.renmevex.android.app.ui.screens.neighborhood;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.NeighborhoodDirectoryInfo;

import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class NeighborhoodListAdapter extends RecyclerView.Adapter<NeighborhoodListAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Null until a list is set; getItemCount treats null as empty.
     */
    private List<NeighborhoodDirectoryInfo> listOfNeighborhoodDirectoryInfo;
    private final OnNeighborhoodClick listener;

    public NeighborhoodListAdapter(OnNeighborhoodClick listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setListOfNeighborhoodDirectoryInfo(List<NeighborhoodDirectoryInfo> listOfNeighborhoodDirectoryInfo) {
        this.listOfNeighborhoodDirectoryInfo = listOfNeighborhoodDirectoryInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_neighborhood_list, parent, false);
        // Both the root and the card get this adapter as click listener, but onClick reacts only
        // to a view whose id is card_view_neighborhood.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.cardView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NeighborhoodDirectoryInfo neighborhoodDirectoryInfo = listOfNeighborhoodDirectoryInfo.get(position);
        holder.neighborhoodName.setText(neighborhoodDirectoryInfo.getName());
        // The tag is what onClick passes to the listener, so it must be reset on every bind for a
        // recycled card to report the right item.
        holder.cardView.setTag(neighborhoodDirectoryInfo);
        // An empty or null URL hides the image instead of loading it.
        if (!TextUtils.isEmpty(neighborhoodDirectoryInfo.getImageUrl())) {
            holder.neighborhoodImage.setVisibility(View.VISIBLE);
            GlideApp.with(holder.itemView.getContext())
                    .load(neighborhoodDirectoryInfo.getImageUrl())
                    .fitCenter()
                    .into(holder.neighborhoodImage);
        } else {
            holder.neighborhoodImage.setVisibility(View.GONE);
        }

        // A negative total hides the count row; zero or more is shown as a number.
        if (neighborhoodDirectoryInfo.getTotalPropertiesOrThrow() >= 0) {
            holder.numberOfPropertiesLayout.setVisibility(View.VISIBLE);
            holder.numberOfProperty.setText(String.valueOf(neighborhoodDirectoryInfo.getTotalPropertiesOrThrow()));
        } else {
            holder.numberOfPropertiesLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(neighborhoodDirectoryInfo.getDescription())) {
            holder.neighborhoodDescription.setVisibility(View.VISIBLE);
            holder.neighborhoodDescription.setText(neighborhoodDirectoryInfo.getDescription());
        } else {
            holder.neighborhoodDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return listOfNeighborhoodDirectoryInfo == null ? 0 : listOfNeighborhoodDirectoryInfo.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_view_neighborhood:
                // Relies on the tag set in onBindViewHolder; other view ids fall through and
                // nothing happens.
                listener.onClick((NeighborhoodDirectoryInfo) v.getTag());
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view_neighborhood)
        CardView cardView;

        @BindView(R.id.neighborhood_name_card)
        TextView neighborhoodName;

        @BindView(R.id.neighborhood_description_card)
        TextView neighborhoodDescription;

        @BindView(R.id.number_of_properties_in_neighborhood_layout)
        LinearLayout numberOfPropertiesLayout;

        @BindView(R.id.number_of_properties_in_neighborhood)
        TextView numberOfProperty;

        @BindView(R.id.neighborhood_image)
        ImageView neighborhoodImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewBindingUtils.bind(this, itemView);
        }
    }

    /**
     * Receives the directory entry of the tapped card.
     */
    interface OnNeighborhoodClick {
        void onClick(NeighborhoodDirectoryInfo neighborhoodDirectoryInfo);
    }
}
