package com.torrotra.android.conversations;

import androidx.annotation.Nullable;

import com.google.common.collect.ComparisonChain;
import c.f.b.b.h_2$a;

import com.google.common.collect.NaturalOrdering;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.MessageUtil;

import java.util.Comparator;

public final class MessageOrderComparator implements Comparator<Message> {

    @Override
    public int compare(@Nullable Message a, @Nullable Message b) {
        // Boolean.compare takes b before a, so an ingested message compares lower than one that is
        // not ingested. A null message passes a null date.
        return ((h_2$a) ComparisonChain.a)
                .f(Boolean.compare(MessageUtil.isMessageIngested(b), MessageUtil.isMessageIngested(a)))
                .b(a != null ? Long.valueOf(a.ingestionDate) : null, b != null ? Long.valueOf(b.ingestionDate) : null, NaturalOrdering.h.b())
                .e();
    }
}
