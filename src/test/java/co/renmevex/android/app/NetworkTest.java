/*
 * Exercises the request layer without the UI. Each call goes through RequestFactory.with(manager),
 * and the test blocks on an Answer callback until onSuccess or onError fills it. There are two
 * FysSpiceManager instances: one bound to FysSpiceService for server calls and one bound to
 * OfflineSpiceService for the criteria and result caches. Both are started before each test and
 * stopped after it, so every request falls between those points. The tests cover server-side
 * filtering and ordering, cache round trips, and a 404 passing through the retry policy to onError
 * and the log.
 */
package co.renmevex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import co.renmevex.android.app.dto.Agency;
import co.renmevex.android.app.dto.Property;
import co.renmevex.android.app.dto.SearchCriteriaQuery;
import co.renmevex.android.app.dto.SearchResult;
import co.renmevex.android.app.dto.SearchSuggestions;
import co.renmevex.android.app.dto.SearchType;
import co.renmevex.android.app.network.exceptions.FysException;
import co.renmevex.android.app.network.requests.RequestFactory;
import co.renmevex.android.app.network.requests.listeners.RequestCallback;
import co.renmevex.android.app.network.services.FysSpiceManager;
import co.renmevex.android.app.network.services.FysSpiceService;
import co.renmevex.android.app.network.services.OfflineSpiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The network layer as the screens use it: RequestFactory, use case, FysSpiceManager, the spice
 * service, Retrofit and the stand-in server.
 */
public class NetworkTest extends AppTest {

    /**
     * Manager for calls that reach the server.
     */
    private final FysSpiceManager spice = new FysSpiceManager(FysSpiceService.class);
    /**
     * Manager for the local caches. The cache test saves through it what the online manager
     * fetched.
     */
    private final FysSpiceManager offline = new FysSpiceManager(OfflineSpiceService.class);

    @Before
    public void startManagers() {
        // JUnit creates a new test instance for each test, so both managers are new and started
        // against the app each time.
        spice.start(app);
        offline.start(app);
    }

    @After
    public void stopManagers() {
        // Stops both managers after every test, including a failed one.
        spice.shouldStop();
        offline.shouldStop();
    }

    @Test
    public void searchCriteriaReachTheServerAndNarrowTheResult() {
        Answer<SearchResult> answer = new Answer<>();
        // For rent, 20,000 to 60,000 a month, at least 2 rooms, cheapest first.
        RequestFactory.with(spice).searchProperty(true, null, null, 2, null, null, 20_000L, 60_000L, 2, null,
                0.0, null, 1, answer);
        // Answer.await polls until a callback arrives and fails with the error text if onError
        // came first.
        SearchResult result = answer.await();

        // The list order is asserted as well as the membership, so the sorting argument has to
        // take effect on the server for these three ids.
        assertEquals(3, result.getCount());
        assertEquals(List.of("p-1010", "p-1001", "p-1007"), ids(result));

        // Without a new request the private API is asked, with the search type: for sale, one agency's.
        SearchType lotus = new SearchType();
        // Only the agency id is set on the SearchType. The three ids expected back are the same
        // for this search and the next one.
        lotus.setAgencyId("ag-lotus");
        Answer<SearchResult> byType = new Answer<>();
        RequestFactory.with(spice).searchProperty(false, null, null, 1, null, null, 0L, 0L, 0, 0, 0.0, lotus, 0, byType);
        assertEquals(List.of("p-1004", "p-1006", "p-1008"), ids(byType.await()));
        // On the map too, with the keywords and their source.
        Answer<SearchResult> inBox = new Answer<>();
        // The longer overload takes four extra doubles. It is expected to return the same three
        // listings as the SearchType search.
        RequestFactory.with(spice).searchProperty(false, "ag-lotus", "agency", 1, null, null, 0L, 0L, 0, 0, 0.0,
                14.0, 101.0, 13.0, 100.0, 0, inBox);
        assertEquals(List.of("p-1004", "p-1006", "p-1008"), ids(inBox.await()));
    }

    @Test
    public void criteriaAndResultCachesRoundTrip() {
        Answer<SearchCriteriaQuery> saved = new Answer<>();
        // Every field gets a non-default value, so each getter below proves that its field
        // survived the trip through the cache.
        RequestFactory.with(offline).saveSearchCriteriaCache("ag-lotus", "agency", 1, List.of(1, 2), 1_000_000L,
                9_000_000L, 3, 2, 150.0, null, 2, saved);
        saved.await();
        Answer<SearchCriteriaQuery> criteria = new Answer<>();
        RequestFactory.with(offline).getCachedSearchCriteria(criteria);
        SearchCriteriaQuery query = criteria.await();
        assertEquals("ag-lotus", query.getQueryId());
        assertEquals("agency", query.getQueryType());
        assertEquals(1, query.getContractType());
        assertEquals(List.of(1, 2), query.getPropertyTypes());
        assertEquals(1_000_000L, query.getMinPrice());
        assertEquals(9_000_000L, query.getMaxPrice());
        assertEquals(3, query.getMinRooms());
        assertEquals(2, query.getMinBaths());
        assertEquals(150.0, query.getLivingArea(), 0);
        assertEquals(2, query.getSortingOrder());

        Answer<SearchResult> search = new Answer<>();
        // The result saved below comes from a real search. search.await() must finish before it is
        // passed to the offline save.
        RequestFactory.with(spice).searchProperty(true, "ag-lotus", "agency", 1, null, null, 0L, 0L, 0, 0, 0.0,
                null, 0, search);
        Answer<SearchResult> stored = new Answer<>();
        RequestFactory.with(offline).saveSearchResultCache(search.await(), stored);
        stored.await();
        Answer<SearchResult> cached = new Answer<>();
        RequestFactory.with(offline).getCachedSearchResult(cached);
        assertEquals(List.of("p-1004", "p-1006", "p-1008"), ids(cached.await()));
        // The count is restored along with the property list.
        assertEquals(3, cached.value.getCount());
    }

    @Test
    public void agencyAndSuggestionsAnswerAndAServerErrorReachesOnError() {
        Answer<Agency> agency = new Answer<>();
        RequestFactory.with(spice).getAgency("ag-riverside", agency);
        assertEquals("Riverside Realty", agency.await().getName());
        assertEquals("Somchai Wongsa", agency.value.getUsers().get(0).getUserName());

        Answer<SearchSuggestions> suggestions = new Answer<>();
        RequestFactory.with(spice).getSearchSuggestions("silom", suggestions);
        assertEquals("Silom", suggestions.await().getNeighborhoodSearchDatas().get(0).getTitle());
        assertEquals("Silom Grand Tower", suggestions.value.getProjectSearchDatas().get(0).getTitle());

        // 404 from the server: retried by the policy, then handed to onError.
        Answer<Agency> missing = new Answer<>();
        // The test waits on the error field instead of calling await(), because await() asserts
        // that a value arrived.
        RequestFactory.with(spice).getAgency("ag-none", missing);
        await(() -> missing.error != null);
        // onError gets a wrapper whose cause is the FysException, and the cause's message carries
        // the HTTP status.
        assertTrue(String.valueOf(missing.error), missing.error.getCause() instanceof FysException);
        assertTrue(missing.error.getCause().getMessage().contains("Status: 404"));
        // Each retry is logged under the policy's tag, the last one as an error with its cause.
        assertTrue(ShadowLog.getLogsForTag("FysRetryPolicy").stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.contains("API: ") && log.msg.contains("Retry left: 0") && log.msg.contains("FysException")));
    }

    /**
     * Keeps the result's order, so tests can assert the sorting.
     */
    private static List<String> ids(SearchResult result) {
        List<String> ids = new ArrayList<>();
        for (Property property : result.getPropertyList()) {
            ids.add(property.getId());
        }
        return ids;
    }

    /** Keeps what a request answers. */
    static final class Answer<T> implements RequestCallback<T> {
        T value;
        Throwable error;

        /**
         * Returns only a non-null value. If onError arrived instead, the assertion message is the
         * error's text.
         */
        T await() {
            AppTest.await(() -> value != null || error != null);
            assertNotNull(String.valueOf(error), value);
            return value;
        }

        @Override
        public void onProgress(boolean isCompleted) {
        }

        @Override
        public void onSuccess(T response) {
            value = response;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    }
}
