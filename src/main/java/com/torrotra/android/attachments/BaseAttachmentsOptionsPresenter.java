/*
 * Decides whether the attachment picker may open and tells the view which of three outcomes to
 * show. isAttachmentEnabled combines feature entitlements, pod entitlements or the app policy, and
 * a contact rule; subclasses supply isCrossPod.
 */
package com.torrotra.android.attachments;

import com.torrotra.android.BaseApp;
import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.OpenableItemPolicyHelper;

/**
 * Generic attachment options presenter that decides whether attachment options may be shown.
 */
public abstract class BaseAttachmentsOptionsPresenter<V extends IBaseAttachmentOptionsView>
        extends BaseReactivePresenter<V> {

    public BaseAttachmentsOptionsPresenter(IBaseAttachmentOptionsView.Proxy<V> viewProxy) {
        super(viewProxy);
    }

    public final void handleAttachmentIconClicked() {
        if (isAttachmentEnabled()) {
            // The camera-only policy produces the denial message even when attachments are
            // otherwise enabled.
            if (OpenableItemPolicyHelper.isUploadDirectlyFromCameraOnly()) {
                getView().showAttachmentDenied();
            } else {
                getView().showAttachmentOptions();
            }
        } else {
            getView().showAttachmentsNotAllowed();
        }
    }

    public boolean isAttachmentEnabled() {
        boolean crossPod = isCrossPod();
        FeatureEntitlements entitlements = FeatureEntitlements.read();
        // For example, with crossPod true only the external-file entitlement counts and the
        // internal one is ignored.
        boolean shareFileAllowed = crossPod ? entitlements.isShareExternalFile() : entitlements.isShareInternalFile();
        if (shareFileAllowed) {
            PodEntitlements podEntitlements = PodEntitlements.get();
            boolean allowed;
            // When mobile entitlements are enabled, the pod's disabled flags decide; otherwise the
            // app policy's photo-picker rule does.
            if (podEntitlements.getEnabledMobileEntitlements()) {
                allowed = !(crossPod ? podEntitlements.getDisabledMobileShareExternalFile() : podEntitlements.getDisabledMobileShareInternalFile());
            } else {
                allowed = BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().photoPicker();
            }
            if (allowed) {
                // Passing every earlier check still leaves the final answer to ContactUtils for
                // the same crossPod value.
                return ContactUtils.allowAttachments(crossPod);
            }
        }
        return false;
    }

    public abstract boolean isCrossPod();
}
