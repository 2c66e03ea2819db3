/*
 * Rx subscriber that rebuilds the activity's tab layout each time pod settings are emitted.
 */
package app.main.callbacks;

import com.torrotra.android.core.api.coreObjects.PodSettings;
import com.torrotra.android.main.MainActivity;

import rx.functions.Action1;

public final class SetupTabsCallback implements Action1 {
    public final MainActivity activity;

    @Override
    public final void call(Object value) {
        // A non-PodSettings emission fails with ClassCastException before the rebuild.
        PodSettings settings = (PodSettings) value;
        activity.setupTabLayout();
    }

    public SetupTabsCallback(MainActivity activity) {
        this.activity = activity;
    }
}
