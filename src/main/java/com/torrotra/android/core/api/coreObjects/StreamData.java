package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.utils.generic_search.IGenericItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream (IM, multi-party IM, room or post stream) with its participants.
 */
public class StreamData implements Serializable, IGenericItem {

    @NonNull
    public ConversationThread stream;

    @NonNull
    private final List<Contact> contacts = new ArrayList<>();

    /** True when the current user has hidden the stream from the list. */
    public boolean hidden;

    public StreamData() {
        this(new ConversationThread());
    }

    public StreamData(@NonNull ConversationThread stream) {
        this.stream = stream;
    }

    @NonNull
    public ConversationThread getStream() {
        return stream;
    }

    @NonNull
    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * @param excludeCurrentUser leave out the signed-in user
     */
    @NonNull
    public List<Contact> getContacts(boolean excludeCurrentUser) {
        if (!excludeCurrentUser) {
            return contacts;
        }
        String currentUserId = DataServer.instance().getUserId();
        List<Contact> others = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            if (currentUserId == null || !currentUserId.equals(contact.getUserId())) {
                others.add(contact);
            }
        }
        return others;
    }

    public void addContacts(@Nullable List<Contact> newContacts) {
        if (newContacts != null) {
            for (Contact contact : newContacts) {
                if (contact != null && !contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
        }
    }

    /**
     * A stream is cross-pod when the stream says so or any participant is external.
     */
    @Override
    public boolean getCrossPod() {
        if (stream.crossPod) {
            return true;
        }
        for (Contact contact : contacts) {
            if (contact.getCrossPod()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The room's title, or for instant messages the names of the other participants.
     */
    @NonNull
    public String getTitle() {
        if (stream.type != ConversationThread.ThreadType.ConversationThreadIm
                && stream.title != null && !stream.title.isEmpty()) {
            return stream.title;
        }
        StringBuilder title = new StringBuilder();
        for (Contact contact : getContacts(true)) {
            if (contact.getPrettyName() != null) {
                if (title.length() > 0) {
                    title.append(", ");
                }
                title.append(contact.getPrettyName());
            }
        }
        if (title.length() == 0 && stream.title != null) {
            return stream.title;
        }
        return title.toString();
    }

    @NonNull
    @Override
    public String getHeader() {
        return getTitle();
    }

    /**
     * A room's description; nothing for instant messages.
     */
    @Override
    public String getSubHeader() {
        return stream.type == ConversationThread.ThreadType.ConversationThreadIm ? null : stream.roomDescription;
    }
}
