/*
 * Notifies the VIP list manager's listeners that updating contacts failed. It takes no argument,
 * so it fits the no-argument error slot of ContactsResponseAction.
 */
package app.vip.callbacks;

import com.torrotra.android.vip.VipListManager;

import rx.functions.Action0;

public final class VipContactsUpdateFailedAction implements Action0 {

    public final VipListManager manager;

    public VipContactsUpdateFailedAction(VipListManager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        manager.allListeners().onVipListContactsUpdateFailed();
    }
}
