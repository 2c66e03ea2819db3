/*
 * Passes a loaded contact list to the VIP list manager's listeners through
 * onVipListContactsLoaded. Its List<Contact> parameter lets it serve as the success action of
 * ContactsResponseAction.
 */
package app.vip.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.VipListManager;

import java.util.List;

import rx.functions.Action1;

public final class VipContactsLoadedAction implements Action1<List<Contact>> {

    public final VipListManager manager;

    public VipContactsLoadedAction(VipListManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(List<Contact> contacts) {
        manager.allListeners().onVipListContactsLoaded(contacts);
    }
}
