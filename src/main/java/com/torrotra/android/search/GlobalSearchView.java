/*
 * Horizontal LinearLayout that inflates the search bar into itself and wires its controls in init,
 * which all three constructors call. Every edit of the query field ends in notifyTextChanged,
 * which passes the trimmed query to the text listener when one is set, so clearing the field
 * reports too. The back, clear, editor-action and focus handlers are separate listener objects
 * that each receive this view.
 */
package com.torrotra.android.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.search.EmptyTextClickListener;
import app.search.SearchBackClickListener;
import app.search.SearchEditorActionListener;
import app.search.SearchFocusListener;

import com.torrotra.android.R;

/**
 * Search bar of the global search screen: a back button, the query field and a button that
 * empties the field. Query changes go to the text listener; back goes to the view listener.
 */
public class GlobalSearchView extends LinearLayout {

    public interface SearchViewListener {
        void onBackButton();
    }

    public interface SearchViewTextListener {
        void onSearchTextChanged(@NonNull String text);
    }

    /**
     * State of a search bar that shows no query.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Assigned in init, so it is set before any constructor returns.
     */
    public EditText mSearchText;
    @Nullable
    public SearchViewListener searchViewListener;
    @Nullable
    public SearchViewTextListener searchViewTextListener;

    public GlobalSearchView(Context context) {
        super(context);
        init();
    }

    public GlobalSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlobalSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Final so that a subclass cannot override a method the constructors call. It inflates with
     * attachToRoot true, so the layout's views become children of this view and findViewById finds
     * them here.
     */
    public final void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_global_search, this, true);
        mSearchText = findViewById(R.id.search_text);
        findViewById(R.id.search_back).setOnClickListener(new SearchBackClickListener(this));
        findViewById(R.id.search_clear).setOnClickListener(new EmptyTextClickListener(this));
        mSearchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        mSearchText.setOnFocusChangeListener(new SearchFocusListener(this));
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged reports, once per edit, with the field's full text rather
                // than the changed range.
                notifyTextChanged();
            }
        });
    }

    public void notifyTextChanged() {
        if (searchViewTextListener != null) {
            searchViewTextListener.onSearchTextChanged(userQuery());
        }
    }

    @NonNull
    public String userQuery() {
        // Leading and trailing blanks are trimmed, so "  cat " is reported as "cat" and a query of
        // only spaces as an empty string.
        return mSearchText.getText() != null ? mSearchText.getText().toString().trim() : "";
    }

    public void setQuery(@Nullable String query, boolean submit) {
        mSearchText.setText(query);
        if (query != null) {
            // Puts the cursor after the last character. This is skipped for null, where setText
            // leaves the field empty.
            mSearchText.setSelection(query.length());
        }
        if (submit) {
            notifyTextChanged();
        }
    }

    public void onEmptyTextBtnClick() {
        // Clearing the field fires the text watcher, so the text listener receives an empty query.
        mSearchText.setText(null);
    }

    public void setSearchViewListener(@Nullable SearchViewListener listener) {
        this.searchViewListener = listener;
    }

    public void setSearchViewTextListener(@Nullable SearchViewTextListener listener) {
        this.searchViewTextListener = listener;
    }
}
