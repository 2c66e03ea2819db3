/*
 * Maps a conversation stream to a trace conversation type, testing in order: team thread gives
 * ROOM, a multi-participant stream gives MIM, an IM thread gives IM. A null streamData or any
 * other stream gives null.
 */
package com.torrotra.android.performance.trace;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;

@Deprecated
public final class TraceExecutionUtils {
    @Nullable
    public static SymphonyTraceExecutionManager.ConversationType getConversationType(@Nullable StreamData streamData) {
        // Order matters: a team thread that also has multiple participants is still ROOM, because
        // the team check runs first.
        if (streamData != null && streamData.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
            return SymphonyTraceExecutionManager.ConversationType.ROOM;
        } else if (streamData != null && streamData.stream.isMultipleParticipants()) {
            return SymphonyTraceExecutionManager.ConversationType.MIM;
        } else if (streamData != null && streamData.stream.type == ConversationThread.ThreadType.ConversationThreadIm) {
            return SymphonyTraceExecutionManager.ConversationType.IM;
        }
        return null;
    }
}
