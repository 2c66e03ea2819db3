/*
 * Captures a visibility flag so that setUserProfileButtonsVisibility can be called later on
 * whatever view object the proxy hands to invoke.
 */
package app.profile.proxy;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.profile.contract.IProfileView;

/**
 * Call {@link IProfileView#setUserProfileButtonsVisibility(boolean)}
 */
public final class ProfileButtonsVisibilityMethod implements IBaseView.Proxy.Method {
    public final boolean visible;

    public ProfileButtonsVisibilityMethod(boolean visible) {
        this.visible = visible;
    }

    /**
     * The view is cast to IProfileView, so any other type fails.
     */
    @Override
    public void invoke(Object view) {
        ((IProfileView)view).setUserProfileButtonsVisibility(visible);
    }
}
