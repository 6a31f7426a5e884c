/*
 * Builds the search result list from a suggestions response and routes taps on its rows. The
 * constructor joins four result groups into two parallel lists, in this order: place search,
 * projects, neighborhoods, then agencies. One list holds the items and the other holds a view-type
 * tag for each item, with each group's first item tagged as a header row. getItemViewType reads
 * the tag list, onCreateViewHolder picks the header or plain layout from that tag, and
 * onBindViewHolder fills the row and stores its item on the card. onClick reads that stored item
 * back and either starts a detail screen or passes the id and title to the ResultListener.
 */
package co.renmevex.android.app.ui.screens.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.GlideApp;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.SearchData;
import co.renmevex.android.app.dto.SearchSuggestions;
import co.renmevex.android.app.ui.intents.FromDetailIntent;

import java.util.ArrayList;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

/**
 * The adapter is itself the click listener for every row it creates, so all row taps come through
 * onClick.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	@Override
	public void onClick( @NonNull final View view ) {
		// Only views with the card id are handled. The card's tag is the SearchData that
		// onBindViewHolder set on it, and it is replaced on every bind, so it matches the row
		// currently shown.
		if ( view.getId() == R.id.card_view_search_data ) {
			final Context context = view.getContext();
			final SearchData searchData = (SearchData) view.getTag();

			// Place types 4, 7, 8 and 14 open a detail screen directly, labelled by a type string.
			// Any other place type goes to the listener; in SearchViewActivity, that listener
			// fetches place details before opening the map.
			switch ( searchData.getPlaceType() ) {
				case NEIGHBORHOOD_TYPE:
					context.startActivity( new FromDetailIntent( context, "neighborhood",
							searchData.getTitle(), PUBLIC_API, searchData.getId() ) );
					break;
				case AGENCY_TYPE:
					context.startActivity( new FromDetailIntent( context, "agency",
							searchData.getTitle(), PUBLIC_API, searchData.getId() ) );
					break;
				case DEVELOPER_TYPE:
					context.startActivity( new FromDetailIntent( context, "developer",
							searchData.getTitle(), PUBLIC_API, searchData.getId() ) );
					break;
				case PROJECT_TYPE:
					context.startActivity( new FromDetailIntent( context, "project",
							searchData.getTitle(), PUBLIC_API, searchData.getId() ) );
					break;
				default:
					resultListener.onMapPropertiesFragmentIntent( searchData.getId(), searchData.getTitle() );
					break;
			}
		}
	}

	/**
	 * Callbacks to the hosting screen: one for results that need a map lookup, and one that the
	 * constructor fires when all four groups are empty.
	 */
	public interface ResultListener {
		void onMapPropertiesFragmentIntent( final String id, final String title );

		void onNoResult();
	}

	public static class SimpleViewHolder extends RecyclerView.ViewHolder {

		/**
		 * ViewBindingUtils.bind fills these fields from their BindView ids. The card receives the
		 * click listener and the row's item as its tag.
		 */
		@BindView( R.id.card_view_search_data ) CardView cardView;

		@BindView( R.id.search_title ) TextView searchDataTitle;

		@BindView( R.id.search_description ) TextView searchDataDescription;

		@BindView( R.id.list_search_property_type_image ) ImageView searchDataPropertyTypeImage;

		SimpleViewHolder( final View view ) {
			super( view );
			ViewBindingUtils.bind( this, view );
		}
	}

	/**
	 * Same views as SimpleViewHolder, plus headerTitle, which shows the group label above the
	 * group's first item.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView( R.id.card_view_search_data ) CardView cardView;

		@BindView( R.id.search_title ) TextView searchDataTitle;

		@BindView( R.id.search_description ) TextView searchDataDescription;

		@BindView( R.id.header_text ) TextView headerTitle;

		@BindView( R.id.list_search_property_type_image ) ImageView searchDataPropertyTypeImage;

		HeaderViewHolder( final View view ) {
			super( view );

			ViewBindingUtils.bind( this, view );
		}

	}

	/**
	 * Passed as an argument to every FromDetailIntent built in onClick.
	 */
	public static final String PUBLIC_API = "PUBLIC_API";

	/**
	 * View-type tags stored in tag: 0 selects the header layout and 1 selects the plain layout.
	 */
	private static final int ITEM_VIEW_TYPE_SEPERATOR = 0;

	private static final int ITEM_VIEW_TYPE_REGULAR = 1;

	/**
	 * Parallel to tag: the item at index i is shown at position i with view type tag.get(i), so
	 * the two lists must always grow together.
	 */
	private final ArrayList<SearchData> searchDataList = new ArrayList<>();

	private final ArrayList<Integer> tag = new ArrayList<>();

	@NonNull
	private final ResultListener resultListener;

	///placetype
	private static final int NEIGHBORHOOD_TYPE = 4;

	/**
	 * Place-type codes compared with getPlaceType() in onClick and onBindViewHolder. Agency and
	 * developer rows share the same icon.
	 */
	private static final int DEVELOPER_TYPE = 8;

	private static final int AGENCY_TYPE = 7;

	private static final int PROJECT_TYPE = 14;

	/**
	 * Fills the lists synchronously, so onNoResult runs before the caller has attached this
	 * adapter to its RecyclerView.
	 */
	public SearchResultAdapter( @NonNull final SearchSuggestions searchSuggestionResponse,
								@NonNull final ResultListener resultListener ) {

		this.resultListener = resultListener;

		// Stays true only if none of the four loops sees an item.
		boolean noResult = true;
		final Integer seperatorTag = ITEM_VIEW_TYPE_SEPERATOR;
		final Integer regularTag = ITEM_VIEW_TYPE_REGULAR;
		// A header is detected by comparing with the group's first element using equals, so any
		// later element equal to it is also tagged as a header. Example: places [A, B] and
		// projects [C] give items [A, B, C] with tags [0, 1, 0].
		for ( final SearchData searchData : searchSuggestionResponse.getGooglePlaceSearchDatas() ) {
			if ( searchData.equals( searchSuggestionResponse.getGooglePlaceSearchDatas().get( 0 ) ) ) {
				searchDataList.add( searchData );
				tag.add( seperatorTag );
			} else {
				searchDataList.add( searchData );
				tag.add( regularTag );
			}
			noResult = false;
		}

		for ( final SearchData searchData : searchSuggestionResponse.getProjectSearchDatas() ) {
			if ( searchData.equals( searchSuggestionResponse.getProjectSearchDatas().get( 0 ) ) ) {
				searchDataList.add( searchData );
				tag.add( seperatorTag );
			} else {
				searchDataList.add( searchData );
				tag.add( regularTag );
			}
			noResult = false;
		}

		for ( final SearchData searchData : searchSuggestionResponse.getNeighborhoodSearchDatas() ) {
			if ( searchData.equals( searchSuggestionResponse.getNeighborhoodSearchDatas().get( 0 ) ) ) {
				searchDataList.add( searchData );
				tag.add( seperatorTag );
			} else {
				searchDataList.add( searchData );
				tag.add( regularTag );
			}
			noResult = false;
		}
		for ( final SearchData searchData : searchSuggestionResponse.getAgenciesSearchDatas() ) {
			if ( searchData.equals( searchSuggestionResponse.getAgenciesSearchDatas().get( 0 ) ) ) {
				searchDataList.add( searchData );
				tag.add( seperatorTag );
			} else {
				searchDataList.add( searchData );
				tag.add( regularTag );
			}
			noResult = false;
		}

		if ( noResult ) {
			resultListener.onNoResult();
		}

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( @NonNull final ViewGroup parent, final int viewType ) {

		// Any view type other than 1 inflates the header layout.
		if ( viewType == ITEM_VIEW_TYPE_REGULAR ) {
			final View view = LayoutInflater.from( parent.getContext() )
					.inflate( R.layout.list_item_search_data, parent, false );

			// The listener goes on both the row root and its card; onClick ignores any view
			// without the card id.
			view.setOnClickListener( this );

			final SimpleViewHolder viewHolder = new SimpleViewHolder( view );
			viewHolder.cardView.setOnClickListener( this );
			return viewHolder;
		} else {
			final View view = LayoutInflater.from( parent.getContext() )
					.inflate( R.layout.list_item_search_header, parent, false );

			view.setOnClickListener( this );

			final HeaderViewHolder headerViewHolder = new HeaderViewHolder( view );
			headerViewHolder.cardView.setOnClickListener( this );
			return headerViewHolder;
		}
	}

	@Override
	public int getItemViewType( final int position ) {
		// Returns the tag the constructor stored for this position.
		return tag.get( position );
	}

	@Override
	public void onBindViewHolder( @NonNull final RecyclerView.ViewHolder viewHolder, final int position ) {
		final Context context = viewHolder.itemView.getContext();
		final int viewType = viewHolder.getItemViewType();

		// Each bind resets every field, clearing the title to empty text or hiding the
		// description. This keeps a recycled holder from showing anything left over from its
		// previous row.
		if ( viewType == ITEM_VIEW_TYPE_REGULAR && tag.get( position ) != ITEM_VIEW_TYPE_SEPERATOR ) {
			final SimpleViewHolder holder = (SimpleViewHolder) viewHolder;
			if ( !TextUtils.isEmpty( searchDataList.get( position ).getTitle() ) && viewHolder.getItemId() != 2131296550L ) {
				holder.searchDataTitle.setText( searchDataList.get( position ).getTitle() );
			} else {
				holder.searchDataTitle.setText( "" );
			}

			if ( !TextUtils.isEmpty( searchDataList.get( position ).getDescription() ) ) {
				holder.searchDataDescription.setText( searchDataList.get( position ).getDescription() );
				holder.searchDataDescription.setVisibility( View.VISIBLE );
			} else {
				holder.searchDataDescription.setVisibility( View.GONE );
			}

			// The icon depends on the place type. The header branch below sets the same icons and
			// also a group label.
			switch ( searchDataList.get( position ).getPlaceType() ) {
				case NEIGHBORHOOD_TYPE:
					GlideApp.with( context ).load( R.drawable.ic_home_black_24dp ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				case PROJECT_TYPE:
					GlideApp.with( context ).load( R.drawable.projects_small ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				case DEVELOPER_TYPE:
					GlideApp.with( context ).load( R.drawable.developers ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				case AGENCY_TYPE:
					GlideApp.with( context ).load( R.drawable.developers ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				default:
					GlideApp.with( context ).load( R.drawable.ic_location_grey600 ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
			}

			// Stores the item that onClick reads back when the card is tapped.
			holder.cardView.setTag( searchDataList.get( position ) );

		} else {
			final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
			if ( !TextUtils.isEmpty( searchDataList.get( position ).getTitle() ) ) {
				holder.searchDataTitle.setText( searchDataList.get( position ).getTitle() );
			} else {
				holder.searchDataTitle.setText( "" );
			}

			if ( !TextUtils.isEmpty( searchDataList.get( position ).getDescription() ) ) {
				holder.searchDataDescription.setText( searchDataList.get( position ).getDescription() );
				holder.searchDataDescription.setVisibility( View.VISIBLE );
			} else {
				holder.searchDataDescription.setVisibility( View.GONE );
			}

			// The header label comes from the first item's place type; any type outside the four
			// codes is labelled as a place.
			switch ( searchDataList.get( position ).getPlaceType() ) {
				case NEIGHBORHOOD_TYPE:
					holder.headerTitle.setText( context.getString( R.string.neighborhood ) );
					GlideApp.with( context ).load( R.drawable.ic_home_black_24dp ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				case PROJECT_TYPE:
					holder.headerTitle.setText( context.getString( R.string.project ) );
					GlideApp.with( context ).load( R.drawable.projects_small ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				case DEVELOPER_TYPE:
					holder.headerTitle.setText( context.getString( R.string.title_developer ) );
					GlideApp.with( context ).load( R.drawable.developers ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				case AGENCY_TYPE:
					holder.headerTitle.setText( context.getString( R.string.agency ) );
					GlideApp.with( context ).load( R.drawable.developers ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
				default:
					holder.headerTitle.setText( context.getString( R.string.place ) );
					GlideApp.with( context ).load( R.drawable.ic_location_grey600 ).centerCrop()
							.into( holder.searchDataPropertyTypeImage );
					break;
			}

			holder.cardView.setTag( searchDataList.get( position ) );

		}

	}

	@Override
	public int getItemCount() {
		// Number of items, which always equals the size of tag.
		return searchDataList.size();
	}

}
