/*
 * Turns the response to a profile picture upload into a Contact. It reuses ImageConverter on the
 * same map, so the response carries the same four avatar keys as a user.
 */
package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.converterObjects.Image;
import com.torrotra.android.core.api.coreObjects.Contact;

import java.util.Map;

/**
 * Reads the new avatar urls returned after uploading a profile picture.
 */
public final class ProfilePictureResponseConverter {

    private ProfilePictureResponseConverter() {
    }

    @NonNull
    public static Contact convertFromJSON(@Nullable Map<String, Object> data) {
        Image image = ImageConverter.convertFromContactJSON(data);
        // Only the four avatar urls are set on this new Contact, so it holds the new picture and
        // no other profile data.
        Contact contact = new Contact();
        contact.setImageUrl(image.getImageUrl());
        contact.setImageUrl50(image.getImageUrl50());
        contact.setImageUrl150(image.getImageUrl150());
        contact.setImageUrl500(image.getImageUrl500());
        return contact;
    }
}
