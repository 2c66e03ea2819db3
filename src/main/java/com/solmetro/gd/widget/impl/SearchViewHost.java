/*
 * Declares what a search widget wrapper must provide: query text and hint, iconified and collapsed
 * state, input type and focus, and a suggestion adapter and listener, each of which can be
 * switched on or off. It also hands out the widget's separate views (search icon, voice and submit
 * buttons, submit area, plate, suggestions view), plus voice and web search intents and the submit
 * runnable. The suggestion adapter is a CursorAdapter, the type
 * AdapterAndroidQ.createSuggestionsAdapter returns.
 */
package com.solmetro.gd.widget.impl;

import android.app.SearchableInfo;
import android.content.Intent;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SearchView;

public interface SearchViewHost {
    void clearQuery();
    void setIconifiedByDefault(boolean iconified);
    boolean isIconified();
    void setSubmitButtonEnabled(boolean enabled);
    void setQueryHint(CharSequence hint);
    void setQuery(CharSequence query);
    CharSequence getQuery();
    void setSearchableEnabled(boolean enabled);
    SearchableInfo getSearchableInfo();
    void setInputType(int type);
    void setFocusableInput(boolean focusable);
    int getInputType();
    boolean isInputEnabled();
    void collapse();
    void setSuggestionAdapterEnabled(boolean enabled);
    CursorAdapter getSuggestionAdapter();
    Intent getVoiceSearchIntent();
    Intent getWebSearchIntent();
    void setSuggestionAdapter(CursorAdapter adapter);
    void setQueryRefinementEnabled(boolean enabled);
    ImageView getSearchIcon();
    View getVoiceButton();
    View getSubmitButton();
    View getSubmitArea();
    View getSearchPlate();
    View getSuggestionsView();
    Runnable getSubmitRunnable();
    void resetState();
    void setSuggestionListenerEnabled(boolean enabled);
    SearchView.OnSuggestionListener getSuggestionListener();
    void replaceSuggestion(int position, int positionInCursor, String newSuggestion);
    void setSuggestionText(int position, String toSet, String validText);
}
