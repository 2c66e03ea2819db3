/*
 * Orders messages so that ones MessageUtil.isMessageIngested reports true come first, then by
 * ascending ingestionDate. A null message yields a null date, which Ordering.natural().nullsLast()
 * places after every non-null date.
 */
package com.torrotra.android.conversations;

import androidx.annotation.Nullable;

import com.google.common.collect.ComparisonChain;

import com.google.common.collect.Ordering;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.MessageUtil;

import java.util.Comparator;

public final class MessageOrderComparator implements Comparator<Message> {

    @Override
    public int compare(@Nullable Message a, @Nullable Message b) {
        return ComparisonChain.start()
                .compareTrueFirst(MessageUtil.isMessageIngested(a), MessageUtil.isMessageIngested(b))
                .compare(a != null ? Long.valueOf(a.ingestionDate) : null, b != null ? Long.valueOf(b.ingestionDate) : null, Ordering.natural().nullsLast())
                .result();
    }
}
