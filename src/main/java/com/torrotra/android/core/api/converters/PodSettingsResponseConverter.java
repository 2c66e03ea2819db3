/*
 * Applies pod feature settings from a server response whose "data" list holds name/value entries.
 * Only the replies and bookmarks flags are recognized.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.PodSettings;
import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

public class PodSettingsResponseConverter {
    public static void applyFromJson(@NonNull Map<String, Object> json) {
        MapParser mapParser = new MapParser(json);
        ListParser list = mapParser.getListParser("data");
        for (MapParser map : list) {
            String name = map.getStringValue("name");
            // Entries without a name are skipped, and unrecognized names are ignored.
            if (name != null) {
                // A missing value counts as false, so the matching feature is switched off.
                boolean value = map.getBoolValue("value", false);
                if (name.equals("feature-replies-enabled")) {
                    // Each matching entry opens and applies its own edit.
                    PodSettings.get().edit()
                            .setFeatureRepliesEnabled(value)
                            .apply();
                } else if (name.equals("feature-bookmarks-enabled")) {
                    PodSettings.get().edit()
                            .setFeatureBookmarksEnabled(value)
                            .apply();
                }
            }
        }
    }
}
