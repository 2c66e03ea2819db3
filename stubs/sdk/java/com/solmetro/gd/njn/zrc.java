/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.njn;

/** Hands out the application context the SDK was given (ContextHolder); null before that. */
public class zrc {
    private static final zrc INSTANCE = new zrc();

    public static zrc nlu() {
        return INSTANCE;
    }

    public android.content.Context zxx() {
        return com.solmetro.gd.context.ContextHolder.getInstance().getContext();
    }
}
