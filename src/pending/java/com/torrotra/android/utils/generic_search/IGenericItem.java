package com.torrotra.android.utils.generic_search;

import androidx.annotation.Nullable;

/**
 * A row of the generic search/select lists: a user or a stream.
 */
public interface IGenericItem {

    @Nullable
    String getHeader();

    @Nullable
    String getSubHeader();

    boolean getCrossPod();
}
