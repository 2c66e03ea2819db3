/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.search;

public class SuggestionsAdapter extends android.widget.CursorAdapter {
    private int queryRefinement;
    public SuggestionsAdapter(android.content.Context context, android.widget.SearchView searchView, android.app.SearchableInfo searchableInfo, java.util.WeakHashMap<java.lang.String,android.graphics.drawable.Drawable.ConstantState> iconCache) {
        super(context, null, 0);
    }
    public static java.lang.String getColumnString(android.database.Cursor cursor, java.lang.String columnName) {
        int index = cursor == null ? -1 : cursor.getColumnIndex(columnName);
        return index < 0 ? null : cursor.getString(index);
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
