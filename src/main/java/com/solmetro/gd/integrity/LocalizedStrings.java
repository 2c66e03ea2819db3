package com.solmetro.gd.integrity;

import com.solmetro.gd.ndkproxy.GDLangInterface;

/**
 * Holds UI strings loaded through {@link GDLangInterface}.
 */
public class LocalizedStrings {

    /**
     * Localized title.
     */
    public String title;

    /**
     * Localized message.
     */
    public String message;

    /**
     * Localized positive button label.
     */
    public String positiveLabel;

    /**
     * Localized negative button label.
     */
    public String negativeLabel;

    /**
     * Localized hint.
     */
    public String hint;
    /**
     * Localized error text.
     */
    public String errorText;
    public String retryLabel;
    public String dismissLabel;
    public String contentProviderTitle;
    public String contentProviderErrorText;
    /**
     * Object constructor.  Loads the localized strings.
     */
    public LocalizedStrings() {
        contentProviderTitle = GDLangInterface.translate("");

        contentProviderErrorText = GDLangInterface.translate("");

        title = GDLangInterface.translate("");
        message = GDLangInterface.translate("");
        positiveLabel = GDLangInterface.translate("");
        negativeLabel = GDLangInterface.translate("");
        hint = GDLangInterface.translate("");
        errorText = GDLangInterface.translate("");
        retryLabel = GDLangInterface.translate("");
        // These lookups are made but their results are not kept.
        GDLangInterface.translate("");
        GDLangInterface.translate("");
        dismissLabel = GDLangInterface.translate("");
    }
}
