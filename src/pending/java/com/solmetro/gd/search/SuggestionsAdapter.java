/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.search;

public class SuggestionsAdapter {
    public SuggestionsAdapter(android.content.Context p0, android.widget.SearchView p1, android.app.SearchableInfo p2, java.util.WeakHashMap<java.lang.String,android.graphics.drawable.Drawable.ConstantState> p3) {
    }
    public static java.lang.Object getColumnString(android.database.Cursor p0, java.lang.String p1) {
        return null;
    }
}
