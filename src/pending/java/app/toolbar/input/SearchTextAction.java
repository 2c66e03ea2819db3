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
    public final void call(Object obj) {
        TextParser textParser = this.parser;
        // Each value must be an Editable; it is reduced to a query that the searcher runs.
        String query = textParser.extractQuery((Editable) obj);
        textParser.searcher.search(query);
    }
}
