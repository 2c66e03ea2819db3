package com.torrotra.android.utils.preferences;

/**
 * Some keys associated with sharedPreferences should not be used in multiple place. If the key is only used in a single
 * place, keep it there. Otherwise put it here so we don't get collisions.
 */
public class PreferenceKeys {

    /**
     * These literal strings are the stored keys, so renaming one leaves data saved under the old
     * key unread.
     */
    public static final String PREF_PROFANITY_CONFIG_ENABLED = "PREF_PROFANITY_CONFIG_ENABLED";
    public static final String PREF_LAST_CHECKED_LEGAL_NOTICE = "PREF_LAST_CHECKED_LEGAL_NOTICE";
    /**
     * Key prefix used for the XPOD warning shown flag.
     */
    public static final String XPOD_WARNING_SHOWN_KEY_PREFIX = "XPOD_WARNING_SHOWN_";

}
