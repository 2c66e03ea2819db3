/*
 * Holds one certificate's name and data for the certificate-sharing screen, plus flags the view
 * reads to track progress. The sharing state arrives as a CertSharingStateEvent through
 * setPendingMessage and is kept as the latest event. Other events go to the base block. Callers
 * must check hasSharingService before getSharingStatus, because getSharingStatus reads from that
 * event.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.ui.GDIdentitySharedStoreHandler;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.CertificateSharingView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.uievents.UiEvent;
import com.solmetro.gd.uievents.CertSharingStateEvent;

public class CertificateSharingUI extends BaseUIBlock {
    private String certificateName;
    private String certificateData;
    private boolean sharingStarted;
    private CertSharingStateEvent sharingService;
    /**
     * Set only when both name and data are non-null; clearCredentials can drop it, and nothing in
     * this class sets it back.
     */
    private boolean hasCredentials = false;

    public CertificateSharingUI(long handle, String name, String data) {
        super(UiScreen.UI_CERTIFICATESHARING, handle);
        this.certificateName = name;
        this.certificateData = data;

        if (certificateName != null && certificateData != null) {
          hasCredentials = true;
        }
    }

    public boolean hasCredentials() {
        return hasCredentials;
    }

    public boolean isSharingStarted() {
        return sharingStarted;
    }

    public void clearCredentials() {
        hasCredentials = false;
    }

    @Override
    public void onDestroy() {
        // Detaches the callback from the shared identity store singleton when this block is
        // destroyed.
        GDIdentitySharedStoreHandler.getInstance().unregisterCallback();
    }

    public void markSharingStarted() {
        sharingStarted = true;
    }

    public String getCertificateData() {
        return certificateData;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public GDIdentitySharedStoreHandler.SharingStatus getSharingStatus() {
        // Throws NullPointerException if no CertSharingStateEvent has been received yet.
        return sharingService.getState();
    }

    public boolean hasSharingService() {
        return sharingService != null;
    }

    @Override
    public BaseView createView(Context ctx, ViewContainer screen, ServiceProvider provider) {
        return new CertificateSharingView(ctx, screen, this, provider);
    }

    @Override
    public void setPendingMessage(UiEvent event) {
        if (!(event instanceof CertSharingStateEvent)) {
            // other events are handled by the base block
            super.setPendingMessage(event);
            return;
        }
        // Each new state event replaces the previous one, so getSharingStatus reports the most
        // recent state.
        this.sharingService = (CertSharingStateEvent)event;
    }
}
