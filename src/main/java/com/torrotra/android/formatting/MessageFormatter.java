package com.torrotra.android.formatting;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One formatting pass over a message text.
 */
public interface MessageFormatter {

    @NonNull
    List<Change> apply(@NonNull FormattableMessage message);

    /**
     * The span classes this pass adds, so that a re-format can remove them first.
     */
    @NonNull
    List<Class> getSpanObjectClasses();
}
