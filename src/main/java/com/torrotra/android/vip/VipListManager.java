/*
 * Reads the exceptions string from its own QuietModeManager and parses it into an ordered set of
 * user ids. Loading turns those ids into contacts through an uncached user-info request and
 * reports the result through callback actions. Adding and removing rebuild the string and send it
 * as a quiet-mode update. When an update is reported back, onQuietModeUpdated reloads contacts
 * from the returned string; onQuietModeUpdateFailed reports the failure. The constructor registers
 * this object with that manager.
 */
package com.torrotra.android.vip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vip.callbacks.ContactsResponseAction;
import app.vip.callbacks.OnErrorCallAction;
import app.vip.callbacks.VipContactsLoadFailedAction;
import app.vip.callbacks.VipContactsLoadedAction;
import app.vip.callbacks.VipContactsUpdateFailedAction;
import app.vip.callbacks.VipContactsUpdatedAction;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.request.UserInfoNoCacheRequest;
import com.torrotra.android.quietmode.QuietModeManager;
import com.torrotra.android.quietmode.QuietModeSchedule;

import org.apache.commons.lang.StringUtils;

import rx.functions.Action0;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The VIP list is the set of people whose messages still notify during quiet mode: the quiet-mode
 * exceptions, stored as comma-separated user ids. Loading resolves the ids to contacts; changes
 * are sent as a quiet-mode update and reported with the new list of contacts.
 */
public class VipListManager extends NonObservingBaseManager<VipListManager.Listener> implements QuietModeManager.Listener {

    public interface Listener {
        void onVipListContactsLoaded(List<Contact> contacts);

        void onVipListContactsLoadFailed();

        void onVipListContactsUpdated(List<Contact> contacts);

        void onVipListContactsUpdateFailed();
    }

    public static final String SEPARATOR = ",";

    @NonNull
    public final QuietModeManager quietModeManager = new QuietModeManager();

    public VipListManager() {
        super(Listener.class);
        // Registration happens in the constructor, so update events can reach this instance from
        // the start.
        quietModeManager.addListener(this);
    }

    @NonNull
    public static Set<String> parseUserIds(@Nullable String exceptions) {
        // LinkedHashSet keeps first-seen order and drops duplicates, so " 7, ,9,7" gives [7, 9].
        final Set<String> userIds = new LinkedHashSet<>();
        if (exceptions != null) {
            for (String userId : exceptions.split(SEPARATOR)) {
                // isNotBlank skips empty and whitespace-only pieces such as the one between ", ,".
                // Null input leaves the set empty.
                if (StringUtils.isNotBlank(userId)) {
                    userIds.add(userId.trim());
                }
            }
        }
        return userIds;
    }

    @NonNull
    public Set<String> getVipUserIds() {
        return parseUserIds(quietModeManager.getExceptions());
    }

    public void loadVipListContacts() {
        loadContacts(getVipUserIds(), new VipContactsLoadedAction(this), new VipContactsLoadFailedAction(this));
    }

    public void loadContacts(@NonNull Collection<String> userIds, @NonNull Action1<List<Contact>> success,
                             @NonNull Action0 failure) {
        // With no ids, the success action runs at once, synchronously, with an empty list, and no
        // request is made.
        if (userIds.isEmpty()) {
            success.call(new ArrayList<>());
            return;
        }
        // The set is copied into a list for the request. The response action gets both callbacks,
        // and stream errors go to an action built from the same failure callback.
        DataServer.instance().execute(new UserInfoNoCacheRequest(new ArrayList<>(userIds)))
                .subscribe(new ContactsResponseAction(success, failure), new OnErrorCallAction(failure));
    }

    public void removeVipListContact(@NonNull Contact contact) {
        final Set<String> userIds = getVipUserIds();
        // Removing an id that is not in the set changes nothing, but the update is still sent.
        userIds.remove(contact.getUserId());
        quietModeManager.updateQuietModeExceptions(StringUtils.join(userIds, SEPARATOR));
    }

    public void addVipListContacts(@NonNull List<Contact> contacts) {
        final Set<String> userIds = getVipUserIds();
        for (Contact contact : contacts) {
            // An id that is already present keeps its original position in the set.
            userIds.add(contact.getUserId());
        }
        quietModeManager.updateQuietModeExceptions(StringUtils.join(userIds, SEPARATOR));
    }

    @Override
    public void onQuietModeUpdated(@Nullable QuietModeSchedule schedule, @Nullable String exceptions) {
        // Contacts are rebuilt from the exceptions passed in here, not re-read from
        // quietModeManager.
        loadContacts(parseUserIds(exceptions), new VipContactsUpdatedAction(this), new VipContactsUpdateFailedAction(this));
    }

    @Override
    public void onQuietModeUpdateFailed() {
        // A failed exceptions update is reported to all listeners as a failed VIP list update.
        allListeners().onVipListContactsUpdateFailed();
    }

    /**
     * Load and disable events are ignored; only update outcomes affect this manager.
     */
    @Override
    public void onQuietModeLoaded(@Nullable QuietModeSchedule schedule, @Nullable String exceptions) {
    }

    @Override
    public void onQuietModeLoadFailed() {
    }

    @Override
    public void onQuietModeDisabled() {
    }

    @Override
    public void onQuietModeDisableFailed() {
    }
}
