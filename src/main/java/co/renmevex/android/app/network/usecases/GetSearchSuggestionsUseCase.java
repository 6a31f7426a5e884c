/*
 * Sends a word to FysPublicApi's getSearchSuggestions through the RetrofitRequest base, which
 * supplies the api instance that execute receives. The word is fixed when the object is built and
 * is passed on unchanged. Retries use getFysRetryPolicy from the base.
 */
package co.renmevex.android.app.network.usecases;

import android.text.TextUtils;

import co.renmevex.android.app.dto.SearchSuggestions;
import co.renmevex.android.app.network.apis.FysPublicApi;
import co.renmevex.android.app.network.requests.RetrofitRequest;
import com.octo.android.robospice.retry.RetryPolicy;

public class GetSearchSuggestionsUseCase extends RetrofitRequest<SearchSuggestions, FysPublicApi> {

    private final String word;

    public GetSearchSuggestionsUseCase() {
        super(SearchSuggestions.class, FysPublicApi.class);
        word = null;
    }

    /**
     * Null and empty input both end up as a null word. For example, create("") and create(null)
     * use the no-argument constructor, while create("ab") keeps "ab".
     */
    public static GetSearchSuggestionsUseCase create(String word) {
        if (!TextUtils.isEmpty(word)) {
            return new GetSearchSuggestionsUseCase(word);
        }

        return new GetSearchSuggestionsUseCase();
    }

    public GetSearchSuggestionsUseCase(String word) {
        super(SearchSuggestions.class, FysPublicApi.class);
        this.word = word;
    }

    @Override
    public RetryPolicy retryPolicy() {
        return getFysRetryPolicy();
    }

    @Override
    protected SearchSuggestions execute(FysPublicApi api) throws Exception {
        return api.getSearchSuggestions(word);
    }
}
