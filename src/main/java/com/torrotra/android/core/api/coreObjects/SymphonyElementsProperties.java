/*
 * Holds the optional parent message id and list of user ids that a message's elements are directed
 * to, with public final fields and matching getters; CLONING_BOOTH duplicates an instance through
 * a constructor reference.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.utils.CloningBooth;

import java.util.List;

public class SymphonyElementsProperties {

    @Nullable
    public final List<Long> directedTo;

    @Nullable
    public final String parentMessageId;

    public static final CloningBooth<SymphonyElementsProperties> CLONING_BOOTH = SymphonyElementsProperties::new;

    public SymphonyElementsProperties(@Nullable String parentMessageId, @Nullable List<Long> directedTo) {
        this.parentMessageId = parentMessageId;
        this.directedTo = directedTo;
    }

    /**
     * Reuses the source's list reference, so the copy and the source share one directedTo list.
     */
    public SymphonyElementsProperties(@NonNull SymphonyElementsProperties source) {
        this(source.parentMessageId, source.directedTo);
    }

    @Nullable
    public List<Long> getDirectedTo() {
        return directedTo;
    }

    @Nullable
    public String getParentMessageId() {
        return parentMessageId;
    }
}
