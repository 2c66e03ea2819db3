/*
 * Sets up the activity's toolbar as a search bar with a title and a close button, and exposes the
 * text typed in the activity's input field as a debounced stream. The toolbar and input ids must
 * already exist in the activity's content view when the constructor runs or getQueryObserver is
 * called.
 */
package com.torrotra.android.utils.generic_search;

import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.search.genericselect.SearchBarCloseListener;

import com.torrotra.android.R;
import com.torrotra.android.utils.SearchableDebouncer;

import rx.Observable;

public class GenericSearchBar {
    @NonNull
    public final AppCompatActivity activity;

    /**
     * Needs the activity's content view to be set already, because it looks up the toolbar right
     * away.
     */
    public GenericSearchBar(@NonNull AppCompatActivity activity, @StringRes int selectItemTitleRes) {
        this.activity = activity;
        String selectItemTitle = activity.getString(selectItemTitleRes);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setTitle(selectItemTitle);
        toolbar.setNavigationIcon(R.drawable.ic_close_black);

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Set after setSupportActionBar, which puts its own navigation listener on the toolbar.
        toolbar.setNavigationOnClickListener(new SearchBarCloseListener(this));
    }

    /**
     * Each call looks up the input again and builds a new debounced observable that emits the
     * field's text as a String.
     */
    @NonNull
    public Observable<String> getQueryObserver() {
        EditText query = activity.findViewById(R.id.input);
        return SearchableDebouncer.debounceTextWatcher(query).map(Object::toString);
    }
}
