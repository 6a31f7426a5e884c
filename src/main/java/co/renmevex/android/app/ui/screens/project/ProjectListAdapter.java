/*
 * Shows project directory entries as cards in a RecyclerView and reports taps on a card to a
 * callback. The owner passes in a list through setListOfProjectDirectoryInfo, which redraws every
 * row. onBindViewHolder fills each card and stores its entry in the card's tag. The shared onClick
 * reads that tag back, so the callback gets the tapped entry. Clicks from views whose id is not
 * the card id are ignored.
 */
package co.renmevex.android.app.ui.screens.project;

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
import co.renmevex.android.app.dto.ProjectDirectoryInfo;

import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder>
        implements View.OnClickListener {

    /**
     * Gets the tapped entry. It is set once in the constructor and is never replaced.
     */
    private final OnProjectClick listener;

    /**
     * Null until the first set call, and getItemCount counts null as zero rows. The caller's list
     * is kept as given, not copied.
     */
    private List<ProjectDirectoryInfo> listOfProjectDirectoryInfo;

    public ProjectListAdapter(OnProjectClick aListener) {
        listener = aListener;
    }

    @Override
    public ProjectListAdapter.ProjectViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.fragment_project_list_item, parent, false);

        // The row root gets the same listener, but onClick passes on only clicks from the card id.
        itemView.setOnClickListener(this);

        ProjectViewHolder vh = new ProjectViewHolder(itemView);

        // This is the view whose id onClick accepts, and its tag holds the bound entry.
        vh.cardView.setOnClickListener(this);

        return vh;
    }

    public void setListOfProjectDirectoryInfo(List<ProjectDirectoryInfo> listOfProjectDirectoryInfo) {
        this.listOfProjectDirectoryInfo = listOfProjectDirectoryInfo;
        // Redraws every visible row instead of working out which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listOfProjectDirectoryInfo == null ? 0 : listOfProjectDirectoryInfo.size();
    }

    @Override
    public void onBindViewHolder(
            final ProjectViewHolder holder, int position) {

        // RecyclerView only asks for positions below getItemCount, so the list is non-null
        // whenever a row is bound.
        final ProjectDirectoryInfo item = listOfProjectDirectoryInfo.get(position);

        // Project Name
        holder.projectNameText.setText(item.getProjectName());

        // The tag carries the item to the click listener
        holder.cardView.setTag(item);

        // Project Logo
        if (!TextUtils.isEmpty(item.getImageURL())) {
            // Holders are recycled, so both branches set visibility. Otherwise a logo hidden for
            // an earlier item would stay hidden.
            holder.projectImage.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously and scales it to fit inside the view.
            GlideApp.with(holder.itemView.getContext())
                    .load(item.getImageURL())
                    .fitCenter()
                    .into(holder.projectImage);
        } else {
            holder.projectImage.setVisibility(View.GONE);
        }

        // Project description
        if (!TextUtils.isEmpty(item.getProjectDescription())) {
            holder.projectDescriptionText.setVisibility(View.VISIBLE);
            holder.projectDescriptionText.setText(item.getProjectDescription());
        } else {
            holder.projectDescriptionText.setVisibility(View.GONE);
        }

        // Property count
        if (item.getTotalProperties() >= 0) {
            // Only a negative count hides the row. For example, 0 shows "0" and -1 hides the row.
            holder.numberOfPropertiesLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" makes a String, because setText(int) would treat the number as
            // a resource id.
            holder.numberOfPropertyText.setText("" + item.getTotalProperties());
        } else {
            holder.numberOfPropertiesLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.card_view_project) {
            // The tag was set in onBindViewHolder for this card's current position.
            listener.onClick((ProjectDirectoryInfo) view.getTag());
        }
    }

    /**
     * The constructor fills the annotated fields from the row view.
     */
    public static class ProjectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view_project)
        CardView cardView;

        @BindView(R.id.project_name_project_list_view)
        TextView projectNameText;

        @BindView(R.id.project_description_list_view)
        TextView projectDescriptionText;

        @BindView(R.id.project_logo)
        ImageView projectImage;

        @BindView(R.id.number_of_properties_in_project)
        TextView numberOfPropertyText;

        @BindView(R.id.number_of_properties_in_project_layout)
        LinearLayout numberOfPropertiesLayout;

        ProjectViewHolder(View v) {
            super(v);

            ViewBindingUtils.bind(this, v);
        }
    }

    /**
     * The fragment implements this to open the tapped project.
     */
    interface OnProjectClick {
        void onClick(ProjectDirectoryInfo info);
    }
}
