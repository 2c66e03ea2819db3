package com.torrotra.android.bookmarks;

import androidx.annotation.Nullable;

import c.f.b.b.h_2;

import com.google.common.collect.NullsLastOrdering;
import com.google.common.collect.ReverseNaturalOrdering;
import com.torrotra.android.core.api.coreObjects.MessageDetail;

import java.util.Comparator;

/**
 * Sort order the presenter uses when merging fetched pages; a null detail compares as though it
 * had no bookmark date.
 */
public class BookmarkOrderComparator implements Comparator<MessageDetail> {

    @Override
    public int compare(@Nullable MessageDetail left, @Nullable MessageDetail right) {
        // Newest bookmark first, missing details last
        return h_2.a.b(
            left != null ? left.getMessage().bookmarkDate : null,
            right != null ? right.getMessage().bookmarkDate : null,
            new NullsLastOrdering<>(ReverseNaturalOrdering.f)).e();
    }
}
