package com.torrotra.android.search;

import androidx.annotation.Nullable;

/**
 * A tab of the global search that runs the query typed in the search bar.
 */
public interface ISearchable {

    void submitQuery(@Nullable String query);
}
