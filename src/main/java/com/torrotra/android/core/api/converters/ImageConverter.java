/*
 * Reads the four avatar urls of a user map into one Image. ServerUserInfoConverter and
 * ProfilePictureResponseConverter both call it and copy the four values into a Contact.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.converterObjects.Image;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Reads a user's avatar urls: "imageUrl", "imageUrl50", "imageUrl150" and "imageUrl500".
 */
public final class ImageConverter {

    private ImageConverter() {
    }

    @NonNull
    public static Image convertFromContactJSON(@Nullable Map map) {
        MapParser parser = new MapParser(map);
        // The arguments go in the order full url, 50, 150, 500, matching the getters that read
        // them back.
        return new Image(parser.getStringValue("imageUrl"), parser.getStringValue("imageUrl50"),
                parser.getStringValue("imageUrl150"), parser.getStringValue("imageUrl500"));
    }
}
