package app.toolbar.input;

import android.text.Editable;

import com.torrotra.android.views.toolbar.TextParser;

import rx.functions.Action1;

public final class SearchTextAction implements Action1 {
    public final TextParser parser;

    public SearchTextAction(TextParser textParser) {
        this.parser = textParser;
    }

    @Override // rx.functions.Action1
    public final void call(Object text) {
        // Each value must be an Editable; it is reduced to a mention query that the mentions manager runs.
        String query = parser.getMentionQuery((Editable) text);
        parser.mentionsManager.search(query);
    }
}
