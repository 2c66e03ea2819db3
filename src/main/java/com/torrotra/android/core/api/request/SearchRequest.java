package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

/**
 * A search sent to the pod's search service (GET search/{type}?q=).
 */
public abstract class SearchRequest extends DataRequest {

    public SearchRequest(@NonNull String query) {
        super(RequestType.SEARCH);
        addParameter("q", query);
    }

    /**
     * What is searched, as the last path segment.
     */
    @NonNull
    public abstract String getSearchType();

    @NonNull
    @Override
    public String getApiPath() {
        return "search/" + getSearchType();
    }
}
