/*
 * Connects a platform SearchView to this package's suggestion handling. It builds a
 * SuggestionsAdapter from SearchableInfo, forwards query refinement and column reads to that
 * adapter, and clears its cursor. findActionKey fills actionKeyInfos once by copying the
 * SearchableInfo through a parcel and reading its action-key records into GDActionKeyInfo objects.
 * The getActionKey methods take the opaque Object that findActionKey returned and read its fields,
 * so they need that object and not null.
 */
package com.solmetro.gd.widget.impl;

import android.annotation.SuppressLint;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CursorAdapter;
import android.widget.SearchView;

import com.solmetro.gd.search.SearchAdapterCompat;
import com.solmetro.gd.search.SuggestionsAdapter;

import java.util.HashMap;
import java.util.WeakHashMap;

public class AdapterAndroidQ implements SearchAdapterCompat {
    /**
     * Maps key code to action key; stays null until the first findActionKey call builds it.
     */
    private HashMap<Integer, GDActionKeyInfo> actionKeyInfos;

    /**
     * Returns a fixed flag; the adapter argument is not consulted, and the same holds for the
     * content-observer flag below.
     */
    @Override
    public int getAutoRequeryFlag(CursorAdapter cursorAdapter) {
        return CursorAdapter.FLAG_AUTO_REQUERY ;
    }

    @Override
    public int getContentObserverFlag(CursorAdapter cursorAdapter) {
        return CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER;
    }
    @Override
    public CursorAdapter createSuggestionsAdapter(SearchableInfo searchableInfo, WeakHashMap<String, Drawable.ConstantState> weakHashMap,
                             Context context,
                             SearchView searchView) {
        // With no searchable info or drawable cache no adapter is built, so callers get null and
        // must handle it.
        if (searchableInfo == null || weakHashMap == null) {
            return null;
        }

        return new SuggestionsAdapter(context, searchView, searchableInfo, weakHashMap);

    }

    /**
     * The cast means the adapter must be the SuggestionsAdapter from createSuggestionsAdapter; any
     * other CursorAdapter throws ClassCastException.
     */
    @Override
    public void setQueryRefinement(CursorAdapter cursorAdapter, int position) {
        ((SuggestionsAdapter)cursorAdapter).setQueryRefinement(position);
    }

    @Override
    public void clearCursor(CursorAdapter cursorAdapter) {
        // A null adapter is skipped; otherwise changeCursor(null) detaches and closes the current
        // cursor.
        if (cursorAdapter != null){
            cursorAdapter.changeCursor(null);
        }
    }

    @Override
    public String getColumnString(Cursor suggestionsCursor, Object columnIdsObj) {
        // columnIdsObj must be a String column name, or the cast throws.
        String columnId = (String)columnIdsObj;
        return SuggestionsAdapter.getColumnString(suggestionsCursor, columnId);
    }

    @Override
    public String getActionKeyData(Object cursorKeyObj) {

        // cursorKeyObj must be a non-null result of findActionKey, which returns null for key
        // codes with no action key; the label and action getters below share this rule.
        GDActionKeyInfo key = (GDActionKeyInfo) cursorKeyObj;

        return key.getData();
    }

    @Override
    public String getActionKeyAction(Object cursorKeyObj) {
        GDActionKeyInfo key = (GDActionKeyInfo) cursorKeyObj;

        return key.getAction();
    }
    @Override
    public String getActionKeyLabel(Object cursorKeyObj) {
        GDActionKeyInfo key = (GDActionKeyInfo) cursorKeyObj;

        return key.getLabel();
    }

    /**
     * Holds one action-key record read straight from a parcel: key code, label, action and data.
     */
    public static class GDActionKeyInfo implements Parcelable {
        private int keyCode;
        private String label;
        private String action;
        private String data;

        public static final Parcelable.Creator<GDActionKeyInfo> CREATOR =
                new Parcelable.Creator<GDActionKeyInfo>() {
                    @Override
                    public GDActionKeyInfo createFromParcel(Parcel in) {
                        return new GDActionKeyInfo(in);
                    }

                    @Override
                    public GDActionKeyInfo[] newArray(int size) {
                        return new GDActionKeyInfo[size];
                    }
                };

        public int getKeyCode() {
            return keyCode;
        }

        public String getLabel() {
            return label;
        }

        public String getData() {
            return data;
        }

        public String getAction() {
            return action;
        }

        /**
         * Reads in the same order writeToParcel writes, an int and then three strings; changing
         * one order without the other misaligns every field.
         */
        private GDActionKeyInfo(Parcel in) {
            keyCode = in.readInt();
            label = in.readString();
            action = in.readString();
            data = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(keyCode);
            parcel.writeString(label);
            parcel.writeString(action);
            parcel.writeString(data);
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public Object findActionKey(SearchableInfo info, int keyCode) {


        // The map is filled only on the first call, from that call's info; later calls search the
        // cached map whatever info they pass.
        if (actionKeyInfos == null) {
            actionKeyInfos = new HashMap<>();
            // Copy the SearchableInfo through a parcel so its action keys can be read back
            Parcel parcel = Parcel.obtain();
            // Marshalling and then unmarshalling into a fresh parcel gives a copy whose read
            // position can be reset to the start.
            info.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();

            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);

            // Skip the fields written before the action keys
            parcel.readInt();
            ComponentName.readFromParcel(parcel);
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readInt();
            parcel.readString();
            parcel.readString();
            parcel.readString();
            parcel.readString();
            parcel.readString();
            parcel.readInt();

            // The reads above must match, in count and type, the order
            // SearchableInfo.writeToParcel wrote its fields, or this count is taken from the wrong
            // bytes.
            int size = parcel.readInt();
            // Each pass reads one record; a size of zero or less leaves the map empty, so every
            // lookup returns null.
            while (size > 0) {
                GDActionKeyInfo actionKeyInfo = new GDActionKeyInfo(parcel);
                // Duplicate key codes overwrite, so the last record read for a code wins.
                actionKeyInfos.put(actionKeyInfo.getKeyCode(), actionKeyInfo);
                size--;
            }
            parcel.recycle();
        }

        // An unmapped key code returns null.
        return actionKeyInfos.get(keyCode);
    }

}
