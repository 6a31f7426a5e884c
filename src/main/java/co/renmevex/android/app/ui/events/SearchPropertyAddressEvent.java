/*
 * Event wrapping a SearchCriteriaQuery for subscribers that resolve an address; the query is
 * stored as given and may be null.
 */
package co.renmevex.android.app.ui.events;

import co.renmevex.android.app.dto.SearchCriteriaQuery;

/**
 * Event which helps to get an address object
 */

public class SearchPropertyAddressEvent {


    private SearchCriteriaQuery searchCriteriaQuery;

    public SearchCriteriaQuery getSearchCriteriaQuery() {
        return searchCriteriaQuery;
    }

    public SearchPropertyAddressEvent(SearchCriteriaQuery searchCriteriaQuery) {
        this.searchCriteriaQuery = searchCriteriaQuery;
    }

}
