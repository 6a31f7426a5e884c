/*
 * Hosts the search screen, where a text field shows suggestion results in a RecyclerView through
 * SearchResultAdapter. The field's watcher sends a suggestion request for each change made only of
 * letters, digits, Thai characters and spaces. When the field is empty or the text fails that
 * pattern, a splash view replaces the list. Tapping a result that needs coordinates saves its
 * title, sets an app-wide load flag and requests place details with the Google Maps key from
 * manifest metadata; on success, a HomeIntent opens the map at that point. Voice input fills the
 * same field, so it passes through the same watcher.
 */
package co.renmevex.android.app.ui.screens.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.renmevex.android.app.App;
import co.renmevex.android.app.R;
import co.renmevex.android.app.dto.PlaceDetailsResponse;
import co.renmevex.android.app.dto.SearchSuggestions;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.network.services.GoogleMapSpiceService;
import co.renmevex.android.app.ui.intents.HomeIntent;
import co.renmevex.android.app.ui.screens.FysAnalyticsActivity;
import co.renmevex.android.app.ui.screens.map.MapPropertiesFragment;

import java.util.List;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

/**
 * Registered as the search field's TextWatcher in onCreate and removed in onDestroy.
 */
public class SearchViewActivity extends FysAnalyticsActivity implements TextWatcher {

	@BindView( R.id.search_result ) RecyclerView mRecyclerView;

	@BindView( R.id.action_back ) ImageButton backButton;

	@BindView( R.id.et_search ) EditText searchEditText;

	@BindView( R.id.action_clear ) ImageButton clearButton;

	@BindView( R.id.search_view_splash_screen ) View searchViewSplashScreen;

	@BindView( R.id.no_result_image_as_text ) TextView questionMarkNoResult;

	@BindView( R.id.splash_default_text ) TextView defaultTextInSearchScreen;

	@BindView( R.id.action_voice ) ImageButton voiceButton;

	/**
	 * Runs only the place-details requests. It is started in onStart and stopped in onStop, while
	 * suggestion requests use the base class's getSpiceManager().
	 */
	private final FysSpiceManager spiceManager = new FysSpiceManager( GoogleMapSpiceService.class );

	/**
	 * Set by the result listener before the place-details request and read when that request
	 * succeeds, to title the map screen.
	 */
	private String mapTitle;

	/**
	 * Request code for the speech activity, checked in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1234;

	/**
	 * Asks the recognizer for a single result; onActivityResult uses only the first entry.
	 */
	private static final int MAX_RESULTS = 1;

	/**
	 * Created in onCreate and passed to each new SearchResultAdapter.
	 */
	SearchResultAdapter.ResultListener resultListener;

	@Override
	public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after ) {

		// Returns to the splash state when the field was empty before this edit.
		if ( TextUtils.isEmpty( s.toString() ) ) {
			searchViewSplashScreen.setVisibility( View.VISIBLE );
			mRecyclerView.setVisibility( View.GONE );
			questionMarkNoResult.setVisibility( View.GONE );
			defaultTextInSearchScreen.setText( getString( R.string.search_screen_text ) );
			voiceButton.setVisibility( View.VISIBLE );
			clearButton.setVisibility( View.GONE );
		}

	}

	@Override
	public void onTextChanged( final CharSequence s, final int start, final int before, final int count ) {

		// The character class allows ASCII letters, digits, the Thai Unicode block and space. For
		// example, "condo 2" sends a request, while "condo-2" shows the splash and sends none.
		if ( !TextUtils.isEmpty( s.toString() ) && s.toString().matches( "[a-zA-Z0-9[\\p{InThai}] ]+" ) ) {

			// Each matching change starts its own request, and each response replaces the whole
			// adapter in SearchSuggestionCallback.
			RequestFactory.with( getSpiceManager() ).getSearchSuggestions( s.toString(), new SearchSuggestionCallback() );

			searchViewSplashScreen.setVisibility( View.GONE );
			mRecyclerView.setVisibility( View.VISIBLE );

			voiceButton.setVisibility( View.GONE );
			clearButton.setVisibility( View.VISIBLE );

		} else {
			// Non-empty text that fails the pattern still keeps the clear button visible.
			if ( !TextUtils.isEmpty( s.toString() ) ) {
				voiceButton.setVisibility( View.GONE );
				clearButton.setVisibility( View.VISIBLE );
			}

			searchViewSplashScreen.setVisibility( View.VISIBLE );
			mRecyclerView.setVisibility( View.GONE );
			questionMarkNoResult.setVisibility( View.GONE );
			defaultTextInSearchScreen.setText( getString( R.string.search_screen_text ) );

		}

	}

	@Override
	public void afterTextChanged( final Editable s ) {

		// Runs after every edit, so emptying the field always returns to the splash with the voice
		// button showing.
		if ( TextUtils.isEmpty( s.toString() ) ) {
			searchViewSplashScreen.setVisibility( View.VISIBLE );
			mRecyclerView.setVisibility( View.GONE );
			questionMarkNoResult.setVisibility( View.GONE );
			defaultTextInSearchScreen.setText( getString( R.string.search_screen_text ) );
			voiceButton.setVisibility( View.VISIBLE );
			clearButton.setVisibility( View.GONE );
		}

	}

	private final class PlaceDetailsCallback implements RequestCallback<PlaceDetailsResponse> {

		@Override
		public void onSuccess( final PlaceDetailsResponse placeDetailsResponse ) {
			// Coordinates come from the place's geometry, and the map title is the one saved
			// before the request.
			final double lat = placeDetailsResponse.getResult().getGeometry().getMapCoordinates().getLatitude();
			final double lng = placeDetailsResponse.getResult().getGeometry().getMapCoordinates().getLongitude();

			final HomeIntent homeIntent = new HomeIntent( SearchViewActivity.this, MapPropertiesFragment.TAG, mapTitle,
					lat, lng );

			startActivity( homeIntent );
		}

		@Override
		public void onError( final Throwable throwable ) {
			// Clears the flag set when the request was started, so onBackPressed has nothing left
			// to undo.
			App.getAppController().setToLoadLatLng( false );
		}

		@Override
		public void onProgress( final boolean inProgress ) {

		}
	}

	private final class SearchSuggestionCallback implements RequestCallback<SearchSuggestions> {

		@Override
		public void onSuccess( final SearchSuggestions searchSuggestions ) {
			// A fresh adapter is built for each response; its constructor may call onNoResult
			// before setAdapter runs.
			final SearchResultAdapter adapter = new SearchResultAdapter( searchSuggestions, resultListener );
			mRecyclerView.setAdapter( adapter );
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError( final Throwable throwable ) {
			Toast.makeText( SearchViewActivity.this, R.string.error_has_occurred, Toast.LENGTH_LONG ).show();

		}

		@Override
		public void onProgress( final boolean inProgress ) {

		}

	}

	@Override
	protected void onCreate( @Nullable final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_search_view );
		ViewBindingUtils.bind( this );

		displayVoiceButton( true );

		resultListener = new SearchResultAdapter.ResultListener() {

			@Override
			public void onNoResult() {

				// Hides the list and shows the no-result text and marker over the splash view.
				defaultTextInSearchScreen.setText( getString( R.string.no_result_search ) );
				questionMarkNoResult.setVisibility( View.VISIBLE );
				searchViewSplashScreen.setVisibility( View.VISIBLE );
				mRecyclerView.setVisibility( View.GONE );

			}

			@Override
			public void onMapPropertiesFragmentIntent( @NonNull final String id, @NonNull final String title ) {

				mapTitle = title;
				// Marks a coordinate load as pending. It is reset on a request error, on a missing
				// package entry, or in onBackPressed.
				App.getAppController().setToLoadLatLng( true );

				try {
					// The API key is read from the application's manifest metadata under
					// "api_key_gmap" and sent together with the place id.
					RequestFactory.with( spiceManager ).getPlaceDetails( id,
							getPackageManager().getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA )
									.metaData.getString( "api_key_gmap" ), new PlaceDetailsCallback() );
				} catch ( final PackageManager.NameNotFoundException e ) {
					App.getAppController().setToLoadLatLng( false );

				}

			}

		};

		mRecyclerView.setVisibility( View.VISIBLE );
		mRecyclerView.setHasFixedSize( true );
		mRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
		mRecyclerView.setItemAnimator( new DefaultItemAnimator() );

		backButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				closeSearch();

			}
		} );

		voiceButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( final View v ) {
				onVoiceClicked();

			}
		} );

		searchEditText.addTextChangedListener( this );

		clearButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				// Emptying the text triggers the watcher's splash reset. The base spice manager is
				// then stopped and started again with the application context.
				searchEditText.setText( "" );
				voiceButton.setVisibility( View.VISIBLE );
				clearButton.setVisibility( View.GONE );
				getSpiceManager().shouldStop();
				getSpiceManager().start( getApplicationContext() );

			}
		} );

	}

	@Override
	protected void onStart() {
		super.onStart();

		spiceManager.start( this );

	}

	@Override
	protected void onStop() {
		// Guarded so that shouldStop is only called on a manager that was started.
		if ( spiceManager.isStarted() ) {
			spiceManager.shouldStop();
		}
		super.onStop();

	}

	private void closeSearch() {
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		searchEditText.removeTextChangedListener( this );
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// If a coordinate load is still pending, clears it together with the bounds flag before
		// leaving.
		if ( App.getAppController().isSetToLoadLatLng() ) {
			App.getAppController().setHasBounds( false );
			App.getAppController().setToLoadLatLng( false );

		}

		super.onBackPressed();
	}

	///voice
	private void displayVoiceButton( final boolean displayVoiceButton ) {
		// The button is shown only when requested and when some activity can handle the speech
		// intent.
		if ( displayVoiceButton && isVoiceAvailable() ) {
			voiceButton.setVisibility( View.VISIBLE );
		} else {
			voiceButton.setVisibility( View.GONE );
		}

	}

	private void onVoiceClicked() {
		final Intent voiceIntent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
		voiceIntent.putExtra( RecognizerIntent.EXTRA_PROMPT, getString( R.string.abc_search_hint ) );
		voiceIntent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
		voiceIntent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULTS );

		startActivityForResult( voiceIntent, REQUEST_CODE );

	}

	private boolean isVoiceAvailable() {

		final PackageManager pm = getPackageManager();
		// Lists the activities that can handle a speech-recognition intent; a single match counts
		// as available.
		final List activities = pm.queryIntentActivities( new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH ), 0 );

		return activities.size() > 0;

	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {

		// Only successful results for this request code are used, and an empty first result leaves
		// the field unchanged.
		if ( requestCode == REQUEST_CODE && resultCode == RESULT_OK ) {
			final List<String> voiceResult = data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS );
			if ( !TextUtils.isEmpty( voiceResult.get( 0 ) ) ) {
				// Setting the text fires the watcher, which starts the search as if the words were
				// typed.
				searchEditText.setText( voiceResult.get( 0 ) );
			}
		}
		super.onActivityResult( requestCode, resultCode, data );

	}

}
