/*
 * Turns a list of agency directory entries into card rows in a RecyclerView and reports taps back
 * to a caller-supplied OnAgencyClick. The list arrives through setAgencyList, which replaces it
 * and redraws every row; until then the adapter reports zero items. Each bind fills in the name,
 * then shows or hides the logo, description and property count depending on what the entry
 * carries. Each holder listens on its card and looks the tapped entry up in the adapter's current
 * list.
 */
package co.renmevex.android.app.ui.screens.agency;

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
import co.renmevex.android.app.dto.AgencyDirectoryInfo;

import java.util.List;
import java.util.Locale;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class AgencyListAdapter extends RecyclerView.Adapter<AgencyListAdapter.AgencyViewHolder> {
    /**
     * Null until the first setAgencyList; getItemCount treats that as empty.
     */
    private List<AgencyDirectoryInfo> agencyList;
    private final OnAgencyClick listener;

    public AgencyListAdapter(OnAgencyClick listener) {
        this.listener = listener;
    }

    public void setAgencyList(List<AgencyDirectoryInfo> agencyList) {
        this.agencyList = agencyList;
        // No diff is computed, so every visible row is rebound; this suits wholesale replacement
        // such as a new filter result.
        notifyDataSetChanged();
    }

    @Override
    public AgencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.broker_list_item, parent, false);
        return new AgencyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return agencyList == null ? 0 : agencyList.size();
    }

    @Override
    public void onBindViewHolder(AgencyViewHolder holder, int position) {
        AgencyDirectoryInfo agencyDirectory = agencyList.get(position);
        holder.agencyNameText.setText(agencyDirectory.getAgencyName());

        // Each optional part sets its visibility in both branches because holders are reused;
        // without the else branch, a row with no logo could keep the image slot a previous row
        // made visible.
        if (!TextUtils.isEmpty(agencyDirectory.getImageURL())) {
            holder.agencyImage.setVisibility(View.VISIBLE);
            GlideApp.with(holder.itemView.getContext())
                    .load(agencyDirectory.getImageURL())
                    .fitCenter()
                    .into(holder.agencyImage);
        } else {
            holder.agencyImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(agencyDirectory.getAgencyDescription())) {
            holder.agencyDescriptionText.setVisibility(View.VISIBLE);
            holder.agencyDescriptionText.setText(agencyDirectory.getAgencyDescription());
        } else {
            holder.agencyDescriptionText.setVisibility(View.GONE);
        }

        // A total of zero still shows, as "0"; only negative totals hide the count row.
        if (agencyDirectory.getTotalProperties() >= 0) {
            holder.numberOfPropertiesLayout.setVisibility(View.VISIBLE);
            // Locale.US keeps the digits ASCII whatever the device locale, so 12 prints as "12".
            holder.numberOfPropertyText.setText(String.format(Locale.US, "%d", agencyDirectory.getTotalProperties()));
        } else {
            holder.numberOfPropertiesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the hosting screen; receives the entry behind a tapped card.
     */
    interface OnAgencyClick {
        void onClick(AgencyDirectoryInfo agency);
    }

    /**
     * Non-static, so that onClick can read the adapter's current list and listener.
     */
    public class AgencyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        @BindView(R.id.agency_name_agency_list_view)
        TextView agencyNameText;
        @BindView(R.id.number_of_project_in_agency)
        TextView numberOfPropertyText;
        @BindView(R.id.agency_description_list_view)
        TextView agencyDescriptionText;
        @BindView(R.id.number_of_properties_in_agency_layout)
        LinearLayout numberOfPropertiesLayout;
        @BindView(R.id.agency_logo)
        ImageView agencyImage;
        @BindView(R.id.card_view_agency)
        CardView cardView;

        AgencyViewHolder(View view) {
            super(view);
            ViewBindingUtils.bind(this, view);
            // Only the card takes taps, so the click area is the card itself.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time, not bind time, so it points at the item currently
            // shown in this holder.
            // NO_POSITION while the list is being replaced: the tap is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(agencyList.get(AgencyViewHolder.this.getAdapterPosition()));
            }
        }
    }
}
