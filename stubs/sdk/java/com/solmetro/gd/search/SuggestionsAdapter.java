/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.search;

public class SuggestionsAdapter {
    public SuggestionsAdapter(android.content.Context p0, android.widget.SearchView p1, android.app.SearchableInfo p2, java.util.WeakHashMap<java.lang.String,android.graphics.drawable.Drawable.ConstantState> p3) {
    }
    public static java.lang.String getColumnString(android.database.Cursor p0, java.lang.String p1) {
        return null;
    }
}
