package app.vip.callbacks;

import com.torrotra.android.vip.VipListManager;

import m.c0.a_2;

public final class VipContactsUpdateFailedAction implements a_2 {

    public final VipListManager manager;

    public VipContactsUpdateFailedAction(VipListManager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        // Notifies every listener from allListeners() of the failed update. No error details are
        // passed.
        manager.allListeners().onVipListContactsUpdateFailed();
    }
}
