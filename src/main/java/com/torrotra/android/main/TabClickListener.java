package com.torrotra.android.main;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Snackbar action that runs the given callback, e.g. undoing the hiding of a conversation.
 */
public final class TabClickListener implements View.OnClickListener {
    public final Function0<Unit> callback;

    @Override
    public final void onClick(View view) {
        callback.invoke();
    }

    public TabClickListener(Function0<Unit> callback) {
        this.callback = callback;
    }
}
