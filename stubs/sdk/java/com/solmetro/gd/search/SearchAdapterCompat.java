/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.search;

import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.widget.CursorAdapter;
import android.widget.SearchView;

import java.util.WeakHashMap;

public interface SearchAdapterCompat {
    int getAutoRequeryFlag(CursorAdapter cursorAdapter);
    int getContentObserverFlag(CursorAdapter cursorAdapter);
    CursorAdapter createSuggestionsAdapter(SearchableInfo searchableInfo, WeakHashMap<String, Drawable.ConstantState> weakHashMap, Context context, SearchView searchView);
    void setQueryRefinement(CursorAdapter cursorAdapter, int position);
    void clearCursor(CursorAdapter cursorAdapter);
    String getColumnString(Cursor suggestionsCursor, Object columnIdsObj);
    String getActionKeyData(Object cursorKeyObj);
    String getActionKeyAction(Object cursorKeyObj);
    String getActionKeyLabel(Object cursorKeyObj);
    Object findActionKey(SearchableInfo info, int keyCode);
}
