/*
 * Debug action that opens InternalWebViewActivity through IntentUtils.startActivitySafely and
 * reports success to the callback.
 */
package com.torrotra.android.debug.action;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.views.InternalWebViewActivity;

public class WebViewAction implements DebugAction {
    @Override
    public void run(@NonNull final Context context, @NonNull final Callback callback) {
        IntentUtils.startActivitySafely(context, new Intent(context, InternalWebViewActivity.class));
        // The callback gets true as soon as the start call returns, whatever that call did.
        callback.done(true, "done");
    }

    @NonNull
    @Override
    public String getLabel() {
        return "Testing HTTP connection";
    }
}
