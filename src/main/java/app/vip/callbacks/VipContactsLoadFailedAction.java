/*
 * Notifies the VIP list manager's listeners that loading contacts failed. It takes no argument, so
 * it can serve as the error action of ContactsResponseAction.
 */
package app.vip.callbacks;

import com.torrotra.android.vip.VipListManager;

import rx.functions.Action0;

public final class VipContactsLoadFailedAction implements Action0 {

    public final VipListManager manager;

    public VipContactsLoadFailedAction(VipListManager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        manager.allListeners().onVipListContactsLoadFailed();
    }
}
