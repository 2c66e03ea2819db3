/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.search;

public class SuggestionsAdapter extends android.widget.CursorAdapter {
    private int queryRefinement;
    public SuggestionsAdapter(android.content.Context p0, android.widget.SearchView p1, android.app.SearchableInfo p2, java.util.WeakHashMap<java.lang.String,android.graphics.drawable.Drawable.ConstantState> p3) {
        super(p0, null, 0);
    }
    public static java.lang.String getColumnString(android.database.Cursor p0, java.lang.String p1) {
        int index = p0 == null ? -1 : p0.getColumnIndex(p1);
        return index < 0 ? null : p0.getString(index);
    }
    public void setQueryRefinement(int refinement) {
        queryRefinement = refinement;
    }
    @Override
    public android.view.View newView(android.content.Context context, android.database.Cursor cursor, android.view.ViewGroup parent) {
        return new android.widget.TextView(context);
    }
    @Override
    public void bindView(android.view.View view, android.content.Context context, android.database.Cursor cursor) {
        ((android.widget.TextView) view).setText(getColumnString(cursor, android.app.SearchManager.SUGGEST_COLUMN_TEXT_1));
    }
}
