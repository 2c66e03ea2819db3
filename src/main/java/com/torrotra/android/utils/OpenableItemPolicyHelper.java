package com.torrotra.android.utils;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;

public class OpenableItemPolicyHelper {
    public static boolean isOpenSecuredExternalApplicationAllowed() {
        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().allowOpenSecuredExternalApplication();
    }

    /**
     * Checks run in order. Secured external opening allows any type. Otherwise, types other than
     * image and video need the web view, and unknown types are allowed only when media and PDF
     * opening is not enforced.
     */
    public static boolean allowOpenAttachment(@NonNull final AttachmentType type) {
        if (isOpenSecuredExternalApplicationAllowed()) {
            return true;
        }

        final boolean isStandardType = type == AttachmentType.IMAGE || type == AttachmentType.VIDEO;

        if (!isStandardType && !isWebViewAllowed()) {
            return false;
        }

        if (isKnownAttachmentType(type) || !isOpenMediaAndPdfEnforced()) {
            return true;
        }

        return false;
    }

    public static boolean allowOpenUrl() {
        return isWebViewAllowed() && !isOpenMediaAndPdfEnforced();
    }

    public static boolean allowScreenshot() {
        return PodEntitlements.get().getEnabledMobileAllowScreenshot();
    }

    /**
     * When mobile entitlements are enabled they decide alone; the app policy is read only
     * otherwise. The methods below follow the same precedence.
     */
    public static boolean isOpenMediaAndPdfEnforced() {
        final PodEntitlements entitlements = PodEntitlements.get();

        if (entitlements.getEnabledMobileEntitlements()) {
            return entitlements.getEnabledMobileOpenMediaAndPdfEnforced();
        }

        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enforceOpenMediaAndPdf();
    }

    public static boolean isWebViewAllowed() {
        final PodEntitlements entitlements = PodEntitlements.get();

        if (entitlements.getEnabledMobileEntitlements()) {
            // The entitlement is a "disabled" flag, hence the negation.
            return !entitlements.getDisabledMobileOpenUrl();
        }

        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().webView();
    }

    public static boolean isKnownAttachmentType(@NonNull final AttachmentType type) {
        return type != AttachmentType.UNKNOWN;
    }

    public static boolean isOpeningEmailAddressEnabled() {
        final PodEntitlements entitlements = PodEntitlements.get();

        // When mobile entitlements are enabled, opening email addresses is always allowed; no
        // entitlement flag is read.
        if (entitlements.getEnabledMobileEntitlements()) {
            return true;
        }

        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().enableOpeningEmailAddress();
    }

    public static boolean isUploadDirectlyFromCameraOnly() {
        final PodEntitlements entitlements = PodEntitlements.get();

        if (entitlements.getEnabledMobileEntitlements()) {
            return entitlements.getEnabledMobileUploadDirectlyFromCameraOnly();
        }

        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().isUploadDirectlyFromCameraOnly();
    }

    public enum OpenAttachmentDestination {
        /**
         * For opening of the file is no destination available.
         */
        NONE,
        /**
         * Use embedded viewer for opening of a file.
         */
        EMBEDDED_VIEWER,
        /**
         * Use any application, which runs in the mobile device containerization (e.g., Citrix Secure Hub or Airwatch Workspace, etc.).
         */
        CONTAINERIZED_APPLICATION,
        /**
         * Use any application, which runs out of the mobile device containerization (e.g., Citrix Secure Hub or Airwatch Workspace, etc.).
         */
        THIRD_PARTY_APPLICATION
    }

    /**
     * <p>The method return destination where can be the file opened.
     * <br><br/>
     * The result depends on the attachment's {@link AttachmentType}, the entitlements settings
     * and whether opening in a secured external application is allowed.
     * </p>
     *
     * @param attachmentType the type which should be opened.
     * @return the open destination.
     */
    @NonNull
    public static OpenAttachmentDestination getOpenAttachmentDestination(@NonNull final AttachmentType attachmentType) {
        // Branch order decides the result. Images and videos always go to the embedded viewer,
        // even when secured external opening is allowed. Other known types go there only when the
        // web view is allowed.
        if ((attachmentType == AttachmentType.IMAGE || attachmentType == AttachmentType.VIDEO) || (isKnownAttachmentType(attachmentType) && isWebViewAllowed())) {
            return OpenAttachmentDestination.EMBEDDED_VIEWER;
        }

        // Reached by unknown types, or by known types when the web view is off.
        if (isOpenSecuredExternalApplicationAllowed() && (!isWebViewAllowed() || !isKnownAttachmentType(attachmentType))) {
            return OpenAttachmentDestination.CONTAINERIZED_APPLICATION;
        }

        // An unknown type goes to a third-party app only when the web view is allowed and media
        // and PDF opening is not enforced. Known types with the web view off and no secured
        // external opening end in NONE.
        if (!isKnownAttachmentType(attachmentType) && !isOpenSecuredExternalApplicationAllowed() && isWebViewAllowed() && !isOpenMediaAndPdfEnforced()) {
            return OpenAttachmentDestination.THIRD_PARTY_APPLICATION;
        }

        return OpenAttachmentDestination.NONE;
    }
}
