/*
 * Wraps one identity sharing state in a UI_UPDATE_CERT_SHARING_UI event, and the state is set only
 * once, in the constructor.
 */
package com.solmetro.gd.uievents;

import com.solmetro.gd.ndkproxy.ui.GDIdentitySharedStoreHandler;

public class CertSharingStateEvent extends UiEvent {

    private GDIdentitySharedStoreHandler.SharingState state;

    public CertSharingStateEvent(GDIdentitySharedStoreHandler.SharingState state) {
        super(UiEventType.UI_UPDATE_CERT_SHARING_UI);

        this.state = state;
    }

    public GDIdentitySharedStoreHandler.SharingState getState() {
        return state;
    }

    /**
     * Prints only the state, leaving out the inherited message and title.
     */
    @Override
    public String toString() {
        return "[state=" + state + "]";
    }
}
