package app.main.callbacks;

import com.torrotra.android.base.BaseTabViewActivity;
import com.torrotra.android.core.api.coreObjects.PodSettings;
import com.torrotra.android.main.MainActivity;

import m.c0.b_2;

/**
 * Rebuilds the tab layout whenever pod settings arrive. The settings value itself is never read.
 */
public final class SetupTabsCallback implements b_2 {
    public final MainActivity activity;

    @Override
    public final void call(Object value) {
        BaseTabViewActivity activity = this.activity;
        PodSettings settings = (PodSettings) value;
        activity.setupTabLayout();
    }

    public SetupTabsCallback(MainActivity activity) {
        this.activity = activity;
    }
}
