/*
 * Captures a flag and, when invoked, passes it to setSaveEnableSave on the add-people view, so
 * true turns saving on and false turns it off.
 */
package app.vip.addpeople;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.vip.addpeople.VipListAddPeopleView;

public final class SetSaveEnabledMethod implements IBaseView.Proxy.Method<VipListAddPeopleView> {

    public final boolean enabled;

    public SetSaveEnabledMethod(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void invoke(VipListAddPeopleView view) {
        view.setSaveEnableSave(enabled);
    }
}
