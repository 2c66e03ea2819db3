package com.torrotra.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrotra.android.search.GlobalSearchView;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Turns typing into a stream of search queries, emitted once the user pauses for
 * {@link #DEBOUNCE_MS}, on the main thread.
 */
public final class SearchableDebouncer {

    public static final long DEBOUNCE_MS = 300;

    private SearchableDebouncer() {
    }

    /**
     * The text of the view after each pause in typing.
     */
    @NonNull
    public static Observable<Editable> debounceTextWatcher(@NonNull final TextView textView) {
        return Observable.<Editable>create(emitter -> {
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    emitter.onNext(s);
                }
            };
            textView.addTextChangedListener(watcher);
            emitter.setCancellation(() -> textView.removeTextChangedListener(watcher));
        }, Emitter.BackpressureMode.LATEST).debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    /**
     * The text of the global search view after each pause in typing.
     */
    @NonNull
    public static Observable<String> debounceSearchView(@NonNull final GlobalSearchView searchView) {
        return Observable.<String>create(emitter -> {
            searchView.setSearchViewTextListener(emitter::onNext);
            emitter.setCancellation(() -> searchView.setSearchViewTextListener(null));
        }, Emitter.BackpressureMode.LATEST).debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
