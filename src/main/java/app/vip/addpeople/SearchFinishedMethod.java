/*
 * Holds the contacts a search produced and delivers them through onSearchFinished to the
 * add-people view passed to invoke. The list reference is stored as given, not copied here.
 */
package app.vip.addpeople;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.vip.addpeople.VipListAddPeopleView;

import java.util.List;

public final class SearchFinishedMethod implements IBaseView.Proxy.Method<VipListAddPeopleView> {

    public final List<Contact> contacts;

    public SearchFinishedMethod(List<Contact> contacts) {
        this.contacts = contacts;
    }

    @Override
    public void invoke(VipListAddPeopleView view) {
        view.onSearchFinished(contacts);
    }
}
