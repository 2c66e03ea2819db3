/*
 * Sorts MessageDetail entries by the bookmark date read through getMessage(), and the presenter
 * uses it when merging pages. A null detail becomes a null key, which the nulls-last ordering can
 * place.
 */
package com.torrotra.android.bookmarks;

import androidx.annotation.Nullable;

import com.google.common.collect.ComparisonChain;

import com.google.common.collect.Ordering;
import com.torrotra.android.core.api.coreObjects.MessageDetail;

import java.util.Comparator;

public class BookmarkOrderComparator implements Comparator<MessageDetail> {

    /**
     * For dates 9 and 5, the reversed natural order gives a negative result for (9, 5), so 9 sorts
     * ahead; a null key compares greater than any date.
     */
    @Override
    public int compare(@Nullable MessageDetail left, @Nullable MessageDetail right) {
        // Newest bookmark first, missing details last
        return ComparisonChain.start().compare(
            left != null ? left.getMessage().bookmarkDate : null,
            right != null ? right.getMessage().bookmarkDate : null,
            Ordering.natural().reverse().nullsLast()).result();
    }
}
