package com.torrotra.android.conversations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RegexUtils;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * ConversationMentionsManager filters the members of a stream by the search text
 * and combines them with the results of the external search.
 */
public class ConversationMentionsManager extends MentionsManager implements ConversationMembersManager.IConversationMembersManagerListener  {
    /**
     * Complete users available from the stream.
     */
    @Nullable
    public List<Contact> contacts;

    /**
     * Filtered users available from the stream.
     */
    @NonNull
    public final List<Contact> matchedContacts = new ArrayList<>();

    /**
     * Ids of the filtered users available from the stream.
     */
    @NonNull
    public final List<String> matchedUserIds = new ArrayList<>();

    /**
     * Keeps track of the last received search text
     */
    @Nullable
    public String searchText;

    /**
     * The manager loading the members of the stream.
     */
    @NonNull
    public final ConversationMembersManager membersManager;

    /**
     * The listener is registered before any load so the first onContactsLoaded reaches this
     * manager. The constructor itself does not start a load.
     */
    public ConversationMentionsManager(@NonNull String streamId) {
        membersManager = new ConversationMembersManager(streamId);
        membersManager.addListener(this);
    }

    /**
     * Returns the matched contacts and notifies listeners if notifyListeners is true.
     *
     * @param notifyListeners true to notify listeners
     *
     * @return The matched contacts. Null if contacts has not finished loading yet,
     * this includes if the members failed to load.
     */
    @Nullable
    public final List<Contact> filterContacts(boolean notifyListeners) {
        // Stays null while members are missing, which tells search() not to post local results.
        List<Contact> matchedContacts = null;

        // Null and empty member lists are treated alike, so a stream with no members triggers a
        // reload on every search.
        if (CollectionUtils.isEmpty(contacts)) {
            // Members are not available yet, load them again
            membersManager.load();
        } else {
            if (StringUtils.isEmpty(searchText)) {
                // The field itself is changed, so listeners receive "" rather than null. With ""
                // the pattern is "\b\Q\E", which matches any name containing a word character.
                searchText = "";
            }

            // The field lists are reused and both are cleared together, so matchedContacts and
            // matchedUserIds stay index-aligned. onSearchFinished relies on this.
            matchedContacts = this.matchedContacts;
            matchedContacts.clear();
            matchedUserIds.clear();

            // The words between \Q and \E are only matched exactly.
            Pattern p = RegexUtils.compileSafely("\\b\\Q" + searchText + "\\E", "\\b\\Q\\E", true);
            for (int i = 0; i < contacts.size(); i++) {
                Contact contact = contacts.get(i);

                // Keeps the contacts with a word in the name starting with the search text
                if (p.matcher(contact.getPrettyName().toLowerCase()).find()) {
                    // Both lists are appended at the same position, so an index from
                    // matchedUserIds addresses the same contact in matchedContacts.
                    matchedContacts.add(contact);
                    matchedUserIds.add(contact.getUserId());
                }
            }

            if (notifyListeners) {
                // True marks these as local results, while onSearchFinished reports combined
                // results with false.
                allListeners().onMentionsSearchFinished(searchText, matchedContacts, true);
            }
        }

        return matchedContacts;
    }

    /**
     * Loads members asynchronously.
     */
    public void load() {
        membersManager.load();
        // The id list is rebuilt from the current matches so both lists agree again.
        matchedUserIds.clear();
        for (int i = 0; i < matchedContacts.size(); i++) {
            matchedUserIds.add(matchedContacts.get(i).getUserId());
        }
    }

    /**
     * Adds filtered results and notifies listeners.
     *
     * @param streamData the stream data loaded (members and firm ids)
     */
    @Override
    public void onContactsLoaded(@NonNull StreamData streamData) {
        // The member list is replaced whole and re-filtered with the last search text, and
        // listeners are notified. An empty list is not filtered, as filterContacts would load it
        // again and each empty answer would start another load; the next search loads it again.
        contacts = streamData.getContacts();
        if (!CollectionUtils.isEmpty(contacts)) {
            filterContacts(true);
        }
    }

    /**
     * Failures are ignored, but contacts stays empty, so the next filterContacts call retries the
     * load.
     */
    @Override
    public void onContactsLoadingFailed() {

    }

    /**
     * Combines filtered content with external results that match the search text.
     *
     * @param searchText search text
     * @param searchResults matching results
     * @param traceExecution performance trace
     */
    @Override
    public void onSearchFinished(@NonNull String searchText, @NonNull List<Contact> searchResults, @Nullable TraceExecution traceExecution) {
        // Local matches come first, and external results are appended only when their user id is
        // not already matched. Example: local [A, B] and external [B, C] give [A, B, C], with B's
        // company name taken from the external result.
        List<Contact> combined = new ArrayList<>(matchedContacts);
        List<String> currentIds = matchedUserIds;
        for (int i = 0; i < searchResults.size(); i++) {
            if (!currentIds.contains(searchResults.get(i).getUserId())) {
                combined.add(searchResults.get(i));
            } else {
                int j = currentIds.indexOf(searchResults.get(i).getUserId());
                // This mutates the shared Contact object, so the copied list in combined and later
                // local results show the new company name.
                matchedContacts.get(j).setCompanyName(searchResults.get(i).getCompanyName());
            }
        }

        allListeners().onMentionsSearchFinished(searchText, combined, false);
    }

    /**
     * Checks local filter and searches on backend. If local filter is not null, at that point
     * both results will be returned.
     *
     * @param searchText search text
     */
    @Override
    public void search(@Nullable String searchText) {
        // Stored before filtering because filterContacts reads this field and may turn null into
        // "". The external search below then gets that value.
        this.searchText = searchText;
        // Filter locally and post results
        List<Contact> matches = filterContacts(false);
        // Null means members are not loaded yet. filterContacts has then started a load, and
        // onContactsLoaded posts the local results later.
        if (matches != null) {
            allListeners().onMentionsSearchFinished(this.searchText, matches, true);
        }

        // Also search externally
        super.search(this.searchText);
    }

}
