/*
 * Reads pod entitlement flags from a server JSON map and writes all of them into PodEntitlements
 * through one editor, applied once at the end.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

public class PodEntitlementsResponseConverter {
    @NonNull
    public static void writePodEntitlementsFromJSON(@NonNull Map json) {
        // Every flag is read with a null default, so an absent key passes null to the editor
        // instead of false.
        MapParser mapParser = new MapParser(json);

        // Server flags phrased as permissions, such as "can…", "enable…" and
        // viewConversationHistory, are inverted because the store keeps them as Disabled flags.
        // The others are stored as read. For example, disableMobileAccessToPhotoGallery true
        // becomes camera-only uploads enabled.
        PodEntitlements.get().edit()
                .putEnabledWarnWhenCommunicatingExternally(mapParser.getBoolValue("warnedWhenCommunicatingExternally", null))

                .putEnabledReceiveExternalFiles(mapParser.getBoolValue("podCanReceiveExternalFiles", null))

                .putEnabledSuppressSensitiveNotificationInfo(mapParser.getBoolValue("suppressSensitiveNotificationInfo", null))

                .putDisabledViewConversationHistory(BooleanUtils.invert((mapParser.getBoolValue("viewConversationHistory", null))))

                .putEnabledMobileEntitlements(mapParser.getBoolValue("enableMobilePolicies", null))

                .putDisabledMobileShareExternalFile(BooleanUtils.invert(mapParser.getBoolValue("canMobileShareExternalFile", null)))

                .putDisabledMobileShareInternalFile(BooleanUtils.invert(mapParser.getBoolValue("canMobileShareInternalFile", null)))

                .putDisabledMobileMessageCopy(BooleanUtils.invert(mapParser.getBoolValue("canMobileCopyPaste", null)))

                .putDisabledMobileAccessAddressBook(BooleanUtils.invert(mapParser.getBoolValue("canMobileAccessAddressBook", null)))

                .putDisabledMobileOpenUrl(BooleanUtils.invert(mapParser.getBoolValue("canMobileOpenURL", null)))

                .putDisabledMobileShareExtension(BooleanUtils.invert(mapParser.getBoolValue("enableMobileShareExtensions", null)))

                .putDisabledMobilePin(BooleanUtils.invert(mapParser.getBoolValue("enableMobilePIN", null)))

                .putEnabledMobileOpenMediaAndPdfEnforced(mapParser.getBoolValue("enforceMobileOpenMediaAndPdf", null))

                .putEnabledMobilePinEnforced(mapParser.getBoolValue("enforceMobilePIN", null))

                .putEnabledMobileAllowScreenshot(mapParser.getBoolValue("enableMobileScreenshot", null))

                .putEnabledMobileEmailNotifications(mapParser.getBoolValue("offlineEmailNotificationsEnabled", null))

                .putEnabledMobileUploadDirectlyFromCameraOnly(mapParser.getBoolValue("disableMobileAccessToPhotoGallery", null))

                .apply();
    }
}
