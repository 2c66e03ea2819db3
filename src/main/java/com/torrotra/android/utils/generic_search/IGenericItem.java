package com.torrotra.android.utils.generic_search;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A row of the generic search/select lists: a user or a stream. Serializable, so the selected item
 * can be returned as an intent extra.
 */
public interface IGenericItem extends Serializable {

    @Nullable
    String getHeader();

    @Nullable
    String getSubHeader();

    boolean getCrossPod();
}
