package co.renmevex.android.app.network.requests;

import android.text.TextUtils;

import co.renmevex.android.app.AuthTokenManager;
import co.renmevex.android.app.dto.Account;
import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.dto.AgencyDirectoryInfo;
import co.renmevex.android.app.dto.EnquiryProperty;
import co.renmevex.android.app.dto.EnquiryRepresentant;
import co.renmevex.android.app.dto.EnquiryResponse;
import co.renmevex.android.app.dto.EnquirySender;
import co.renmevex.android.app.dto.Facet;
import co.renmevex.android.app.dto.NeighborhoodDirectoryInfo;
import co.renmevex.android.app.dto.PlaceDetailsResponse;
import co.renmevex.android.app.dto.ProjectDirectoryInfo;
import co.renmevex.android.app.dto.PropertyDetail;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.dto.SearchResult;
import co.renmevex.android.app.dto.SearchSuggestions;
import co.renmevex.android.app.dto.SearchType;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.requests.listeners.RequestCallbackProcessor;
import co.renmevex.android.app.network.usecases.ForgotPasswordUseCase;
import co.renmevex.android.app.network.usecases.GetAgencyDirectoryUseCase;
import co.renmevex.android.app.network.usecases.GetAgencyUseCase;
import co.renmevex.android.app.network.usecases.GetCachedSearchCriteriaUseCase;
import co.renmevex.android.app.network.usecases.GetCachedSearchResultUseCase;
import co.renmevex.android.app.network.usecases.GetNeighborhoodDirectoryUseCase;
import co.renmevex.android.app.network.usecases.GetPlaceDetailsUseCase;
import co.renmevex.android.app.network.usecases.GetProjectDirectoryUseCase;
import co.renmevex.android.app.network.usecases.GetPropertyDetailUseCase;
import co.renmevex.android.app.network.usecases.GetSearchSuggestionsUseCase;
import co.renmevex.android.app.network.usecases.LoginUseCase;
import co.renmevex.android.app.network.usecases.RegisterUseCase;
import co.renmevex.android.app.network.usecases.SaveSearchCriteriaCacheUseCase;
import co.renmevex.android.app.network.usecases.SaveSearchResultCacheUseCase;
import co.renmevex.android.app.network.usecases.SearchPropertyUseCase;
import co.renmevex.android.app.network.usecases.SendEnquiryUseCase;
import com.octo.android.robospice.SpiceManager;

import java.util.List;

/**
 * Turns each call into a use-case request and submits it to the attached SpiceManager, wrapping
 * the caller's callback in a RequestCallbackProcessor. Methods return nothing, so results and
 * failures reach the caller only through that callback.
 */
public class RequestFactory {

	private final SpiceManager manager;

	/**
	 * Private so instances come only from with(). A null manager is rejected here instead of
	 * failing on the first request.
	 */
	private RequestFactory(final SpiceManager manager) {
		if (null == manager) {
			throw new IllegalArgumentException("SpiceManager must not be null");
		}

		this.manager = manager;
	}

	/**
	 * Attaches a service manager to this builder
	 *
	 * @param manager spice manager to be attached
	 * @return {@link RequestFactory}
     */
	public static RequestFactory with(final SpiceManager manager) {
		// Creates a fresh factory on every call. The only state it holds is the manager.
		return new RequestFactory(manager);
	}

	/**
	 * Sends an api call through {@link co.renmevex.android.app.network.usecases.ForgotPasswordUseCase}
	 *
	 * @param email user's registered email
	 * @param requestCallback request callback
     */
	public void forgotPassword(final String email, final RequestCallback<Void> requestCallback) {
		ForgotPasswordUseCase fpuc = ForgotPasswordUseCase.create(email);
		// Submitted without a cache key, as is every request here except property detail.
		manager.execute(fpuc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call through {@link GetAgencyUseCase}
	 *
	 * @param agencyId agency id
	 * @param requestCallback request callback
     */
	public void getAgency(final String agencyId, final RequestCallback<Agency> requestCallback) {
		GetAgencyUseCase gauc = GetAgencyUseCase.create(agencyId);
		manager.execute(gauc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call through {@link GetAgencyDirectoryUseCase}
	 *
	 * @param requestCallback request callback
     */
	public void getAgencyDirectory(final RequestCallback<AgencyDirectoryInfo[]> requestCallback) {
		GetAgencyDirectoryUseCase gaduc = GetAgencyDirectoryUseCase.create();
		manager.execute(gaduc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call through {@link GetNeighborhoodDirectoryUseCase}
	 *
	 * @param requestCallback request callback
	 */
	public void getNeighborhoodDirectory(final RequestCallback<NeighborhoodDirectoryInfo[]> requestCallback) {
		GetNeighborhoodDirectoryUseCase gnduc = GetNeighborhoodDirectoryUseCase.create();
		manager.execute(gnduc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call through {@link GetProjectDirectoryUseCase}
	 *
	 * @param requestCallback request callback
     */
	public void getProjectDirectory(final RequestCallback<ProjectDirectoryInfo[]> requestCallback) {
		GetProjectDirectoryUseCase gpduc = GetProjectDirectoryUseCase.create();
		manager.execute(gpduc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call through {@link GetPropertyDetailUseCase}
	 *
	 * @param agencyId agency id related to the property
	 * @param propertyId property id
	 * @param requestCallback request callback
     */
	public void getPropertyDetail(final String agencyId, final String propertyId, final RequestCallback<PropertyDetail> requestCallback) {
		// TextUtils.isEmpty treats both null and "" as empty, so either one selects the
		// property-only request.
		GetPropertyDetailUseCase gpduc = TextUtils.isEmpty(agencyId) ?
				GetPropertyDetailUseCase.create(propertyId) : GetPropertyDetailUseCase.create(agencyId, propertyId);
		// Dirty-cache requests go through getFromCacheAndLoadFromNetworkIfExpired, which may
		// deliver cached data past its lifetime before a network load. Other requests use execute
		// with the same key and lifetime.
		if (gpduc.isAcceptingDirtyCache()) {
			manager.getFromCacheAndLoadFromNetworkIfExpired(gpduc, gpduc.getCacheKey(),
					gpduc.getCacheDurationInMillis(), new RequestCallbackProcessor<PropertyDetail>(requestCallback));
		} else {
			manager.execute(gpduc, gpduc.getCacheKey(), gpduc.getCacheDurationInMillis(),
					new RequestCallbackProcessor(requestCallback));
		}
	}

	/**
	 * Sends an api call through {@link GetSearchSuggestionsUseCase}
	 *
	 * @param query the keywords/something to be searched
	 * @param requestCallback request callback
     */
	public void getSearchSuggestions(final String query, final RequestCallback<SearchSuggestions> requestCallback) {
		GetSearchSuggestionsUseCase gssuc = GetSearchSuggestionsUseCase.create(query);
		manager.execute(gssuc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call to login
	 *
	 * @param authTokenManager auth token manager
	 * @param username user's username
	 * @param password user's password
	 * @param requestCallback request callback
     */
	public void login(final AuthTokenManager authTokenManager, final String username, final String password, final RequestCallback<Account> requestCallback) {
		// The auth token manager comes from the caller here, not from injection.
		LoginUseCase luc = LoginUseCase.create(authTokenManager, username, password);
		manager.execute(luc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call to create a new account
	 *
	 * @param source where the sign-up comes from
	 * @param city user's city
	 * @param country user's country
	 * @param company user's company name
	 * @param contactName user's name
	 * @param phone user's phone number
	 * @param email user's email
	 * @param userType user's user type
	 * @param sendNewsletter whether to send newsletter for news and updates
	 * @param requestCallback request callback
     */
	public void register(final String source, final String city, final String country,
	                     final String company, final String contactName, final String phone,
	                     final String email, final int userType, final boolean sendNewsletter,
	                     final RequestCallback<Void> requestCallback) {
		RegisterUseCase ruc = RegisterUseCase.create(source, city, country, company, contactName, phone,
				email, userType, sendNewsletter);
		manager.execute(ruc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * Sends an api call to search property
	 *
	 * @param queryId id the search is narrowed to, such as an agency id
	 * @param queryType kind of that id, such as "agency"
	 * @param contractType contract type
	 * @param propertyTypes property types
	 * @param facets property facets
	 * @param priceMin minimum price
	 * @param priceMax maximum price
	 * @param minRooms minimum number of bedrooms
	 * @param minBaths minimum number of bathrooms
	 * @param livingArea minimum living area
	 * @param requestCallback request callback
     */
	public void searchProperty(final boolean usePublicApi, final String queryId, final String queryType,
                                final Integer contractType, final List<Integer> propertyTypes, final List<Facet> facets,
                                final Long priceMin, final Long priceMax, final Integer minRooms,
                                final Integer minBaths, final Double livingArea, final SearchType searchType,
                               final Integer orderBy, final RequestCallback<SearchResult> requestCallback) {
                // All four coordinates are passed as null, so this overload always takes the
                // by-project branch in searchPropertyInternal.
                searchPropertyInternal(usePublicApi, queryId, queryType, contractType, propertyTypes, facets, priceMin, priceMax,
                       minRooms, minBaths, livingArea, null, null, null, null, searchType, orderBy, requestCallback);

        }

        /**
	 * Sends an api call to search property
	 *
	 * @param queryId id the search is narrowed to, such as an agency id
	 * @param queryType kind of that id, such as "agency"
	 * @param contractType contract type
	 * @param propertyTypes property types
	 * @param facets property facets
	 * @param priceMin minimum price
	 * @param priceMax maximum price
	 * @param minRooms minimum number of bedrooms
	 * @param minBaths minimum number of bathrooms
	 * @param livingArea minimum living area
	 * @param northEastLat estimated location
	 * @param northEastLong estimated location
	 * @param southWestLat estimated location
	 * @param southWestLong estimated location
	 * @param requestCallback request callback
     */
	public void searchProperty(final boolean usePublicApi, final String queryId, final String queryType,
								final Integer contractType, final List<Integer> propertyTypes, final List<Facet> facets,
								final Long priceMin, final Long priceMax, final Integer minRooms,
								final Integer minBaths, final Double livingArea, Double northEastLat,
								Double northEastLong, Double southWestLat, Double southWestLong,
								final Integer orderBy, final RequestCallback<SearchResult> requestCallback) {
		// The search type is passed as null. If any coordinate is null, this overload still falls
		// back to the by-project branch.
		searchPropertyInternal(usePublicApi, queryId, queryType, contractType, propertyTypes, facets, priceMin, priceMax,
				minRooms, minBaths, livingArea, northEastLat, northEastLong, southWestLat, southWestLong, null, orderBy, requestCallback);

	}

	/**
	 * Sends an api call to search property.
	 * Not safe to use with inputs that have null values.
	 *
	 * @param usePublicApi search through the public API, which takes no searchType
	 * @param queryId id the search is narrowed to, such as an agency id
	 * @param queryType kind of that id, such as "agency"
	 * @param contractType contract type
	 * @param propertyTypes property types
	 * @param facets property facets
	 * @param priceMin minimum price
	 * @param priceMax maximum price
	 * @param minRooms minimum number of bedrooms
	 * @param minBaths minimum number of bathrooms
	 * @param livingArea minimum living area
	 * @param searchType search type
	 * @param requestCallback request callback
	 */
	private void searchPropertyInternal(final boolean usePublicApi, final String queryId,
										final String queryType, final Integer contractType, final List<Integer> propertyTypes,
										final List<Facet> facets, final Long priceMin, final Long priceMax,
										final Integer minRooms, final Integer minBaths, final Double livingArea,
										final Double northEastLat, final Double northEastLong,
										final Double southWestLat, final Double southWestLong, final SearchType searchType,
										final Integer orderBy, final RequestCallback<SearchResult> requestCallback) {

		// The map branch needs all four coordinates. One missing value sends the whole search down
		// the by-project branch, and the other three are dropped. livingArea is unboxed and
		// truncated, so null throws NullPointerException and 20.9 becomes 20. Coordinates become
		// text through Double.toString, which gives "1.3" for 1.3 but "1.0E-4" for 0.0001.
		SearchPropertyUseCase spuc = (northEastLat == null || southWestLat == null || northEastLong == null || southWestLong == null) ?
				getSearchPropertyByProjectRequest(usePublicApi, queryId, queryType, contractType, propertyTypes,
						facets, priceMin, priceMax, minRooms, minBaths, livingArea.intValue(), searchType,
						orderBy) : getSearchPropertyByMapCoordinatesRequest(
				usePublicApi, queryId, queryType, contractType, propertyTypes, facets, priceMin, priceMax, minRooms, minBaths, livingArea.intValue(),
				northEastLat.toString(), northEastLong.toString(), southWestLat.toString(), southWestLong.toString(), orderBy);

		// Only one request is submitted per call, and its form is decided by the coordinate check
		// above.
		manager.execute(spuc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * searchType may be null. It is passed on only when usePublicApi is false.
	 */
	private SearchPropertyUseCase getSearchPropertyByProjectRequest(final boolean usePublicApi, final String queryId,
																	final String queryType, final Integer contractType, final List<Integer> propertyTypes,
																	final List<Facet> facets, final Long priceMin,
																	final Long priceMax, final Integer minRooms,
																	final Integer minBaths, final Integer livingArea,
																	final SearchType searchType,
																	final Integer orderBy) {

		return usePublicApi ? SearchPropertyUseCase.create(queryId, queryType, contractType, propertyTypes,
				facets, priceMin, priceMax, minRooms, minBaths, livingArea, orderBy)
				: SearchPropertyUseCase.create(queryId, queryType, contractType, propertyTypes,
				facets, priceMin, priceMax, minRooms, minBaths, livingArea, searchType, orderBy);

	}

	private SearchPropertyUseCase getSearchPropertyByMapCoordinatesRequest(final boolean usePublicApi, final String queryId,
																	final String queryType, final Integer contractType, final List<Integer> propertyTypes,
																	final List<Facet> facets, final Long priceMin,
																	final Long priceMax, final Integer minRooms,
																	final Integer minBaths, final Integer livingArea,
																	final String northEastLat, final String northEastLong,
																	final String southWestLat, final String southWestLong,
																	final Integer orderBy) {
		// When usePublicApi is true, queryId and queryType are left out of the map request. When
		// it is false, they are sent along with the coordinates.
		return usePublicApi ? SearchPropertyUseCase.create(contractType, propertyTypes, facets, priceMin, priceMax, minRooms,
				minBaths, livingArea, northEastLat, northEastLong, southWestLat, southWestLong, orderBy) : SearchPropertyUseCase.create(queryId, queryType, contractType, propertyTypes, facets, priceMin, priceMax, minRooms, minBaths, livingArea,
				northEastLat, northEastLong, southWestLat, southWestLong, orderBy);
	}

	/**
	 * Sender, representative and property values are grouped into three enquiry objects. Each
	 * constructor takes its values in the order the parameters are listed here.
	 */
	public void sendEnquiry(final String message, final String senderId, final String senderName,
			final String senderEmail, final String senderPhone, final String repId,
			final String repName, final String repEmail, final String repLogo,
			final String propertyId, final String propertyExternalId, final String propertyTitle,
			final RequestCallback<EnquiryResponse> requestCallback) {
		SendEnquiryUseCase seuc = SendEnquiryUseCase.create(message,
				new EnquirySender(senderId, senderName, senderEmail, senderPhone),
				new EnquiryRepresentant(repId, repName, repEmail, repLogo),
				new EnquiryProperty(propertyId, propertyExternalId, propertyTitle));

		manager.execute(seuc, new RequestCallbackProcessor(requestCallback));
	}

	public void getPlaceDetails(final String placeId, final String apiKey, final RequestCallback<PlaceDetailsResponse> requestCallback) {
		final GetPlaceDetailsUseCase gpduc = GetPlaceDetailsUseCase.create(placeId, apiKey);
		manager.execute(gpduc, new RequestCallbackProcessor(requestCallback));
	}

	public void getCachedSearchCriteria(final RequestCallback<SearchCriteriaQuery> requestCallback) {
		GetCachedSearchCriteriaUseCase gcscuc = GetCachedSearchCriteriaUseCase.create();
		manager.execute(gcscuc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * The numeric parameters are primitives. A caller holding a null Integer, Long or Double fails
	 * on unboxing before this method runs, and the saved criteria cannot mark a value as unset.
	 */
	public void saveSearchCriteriaCache(final String queryId, final String queryType, final int contractType,
	                                    final List<Integer> propertyTypes, final long priceMin, final long priceMax,
	                                    final int minRooms, final int minBaths, final double livingArea, final SearchType searchType,
	                                    final int orderBy, final RequestCallback<SearchCriteriaQuery> requestCallback) {

		// The constructor's argument order differs from this method's: minRooms comes before
		// contractType, and minBaths is last, so keep the positions when editing. A null
		// searchType is stored as a new default SearchType.
		SearchCriteriaQuery query = new SearchCriteriaQuery(queryId, queryType, priceMin, priceMax, minRooms,
				contractType, propertyTypes, orderBy, livingArea, ((searchType == null) ? new SearchType() : searchType), minBaths);

		SaveSearchCriteriaCacheUseCase ssccuc = SaveSearchCriteriaCacheUseCase.create(query);
		manager.execute(ssccuc, new RequestCallbackProcessor(requestCallback));
	}

	public void getCachedSearchResult(final RequestCallback<SearchResult> requestCallback) {

		GetCachedSearchResultUseCase gcsruc = GetCachedSearchResultUseCase.create();
		manager.execute(gcsruc, new RequestCallbackProcessor(requestCallback));
	}

	/**
	 * The callback is typed for SearchResult, not Void, so it receives the stored value type.
	 */
	public void saveSearchResultCache(final SearchResult searchResult, final RequestCallback<SearchResult> requestCallback) {
		SaveSearchResultCacheUseCase ssrcuc = SaveSearchResultCacheUseCase.create(searchResult);
		manager.execute(ssrcuc, new RequestCallbackProcessor(requestCallback));

	}

}
