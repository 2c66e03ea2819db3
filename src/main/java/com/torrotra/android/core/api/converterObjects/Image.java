/*
 * Keeps the four avatar urls of one user exactly as given, with one getter each and no setters.
 * Nothing is checked or filled in from another url, so any of them may be null.
 */
package com.torrotra.android.core.api.converterObjects;

/**
 * The avatar urls of a user, by size.
 */
public class Image {
    private final String imageUrl;
    private final String imageUrl50;
    private final String imageUrl150;
    private final String imageUrl500;

    public Image(String imageUrl, String imageUrl50, String imageUrl150, String imageUrl500) {
        this.imageUrl = imageUrl;
        this.imageUrl50 = imageUrl50;
        this.imageUrl150 = imageUrl150;
        this.imageUrl500 = imageUrl500;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrl50() {
        return imageUrl50;
    }

    public String getImageUrl150() {
        return imageUrl150;
    }

    public String getImageUrl500() {
        return imageUrl500;
    }
}
