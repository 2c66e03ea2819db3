package com.torrotra.android.contacts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Contact;

/**
 * Decides which contacts can't be picked for a conversation: an external (cross-pod) contact is
 * refused in an internal conversation, and in any other one when it lacks the external
 * entitlement for the kind of conversation (room or chat).
 */
public class BlockedParticipantHandler {

    public enum Mode {
        ROOM,
        CHAT
    }

    public enum ConversationCrossPodConfiguration {
        XPOD_CONVERSATION,
        NON_XPOD_CONVERSATION
    }

    @NonNull
    public final Mode mode;

    @Nullable
    public ConversationCrossPodConfiguration crossPodConfiguration;

    public BlockedParticipantHandler(@Nullable Mode mode) {
        this.mode = mode != null ? mode : Mode.CHAT;
    }

    @Nullable
    public ConversationCrossPodConfiguration getCrossPodConfiguration() {
        return crossPodConfiguration;
    }

    public void setCrossPodConfiguration(@Nullable ConversationCrossPodConfiguration crossPodConfiguration) {
        this.crossPodConfiguration = crossPodConfiguration;
    }

    public boolean shouldDisableContactForConversation(@Nullable Contact contact) {
        if (contact == null || !contact.getCrossPod()) {
            return false;
        }
        if (crossPodConfiguration == ConversationCrossPodConfiguration.NON_XPOD_CONVERSATION) {
            return true;
        }
        return mode == Mode.ROOM ? !contact.isExternalRoomEnabled() : !contact.isExternalIMEnabled();
    }
}
