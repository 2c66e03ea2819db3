/*
 * Lets the user pick one of a fixed list of resolve targets. show registers a local broadcast
 * receiver for the list-selection action, tied to this dialog and the callback. It then builds
 * labels in target order, converts them for display and asks GDDialogActivity to present them.
 */
package com.solmetro.gd.resolver;

import android.content.Context;
import android.content.IntentFilter;

import com.solmetro.gd.LocalBroadcasts;
import com.solmetro.gd.Marker;
import com.solmetro.gd.ui.dialogs.GDDialogActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ChooserDialog {
    private final List<ResolveResult.Target> targets;

    private final Marker handler;

    public ChooserDialog(List<? extends ResolveResult.Target> targets, Marker handler) {
        // Wraps the caller's list in a read-only view, so later changes to that list still show
        // through here and in getTargets.
        this.targets = Collections.unmodifiableList(targets);
        this.handler = handler;
    }

    public static List<ResolveResult.Target> getTargets(ChooserDialog dialog) {
        return dialog.targets;
    }

    public void show(ResultCallback<ResolveResult.Target> cb, Context context) {
        final ResultCallback<ResolveResult.Target> callback;

        // A null callback is swapped for a no-op one, so the receiver is always handed a non-null
        // callback.
        if (cb == null) {
            callback = new ResultCallback<ResolveResult.Target>() {
                @Override
                public void onResult(ResolveResult.Target value, Exception error) {
                }
            };
        }
        else {
            callback = cb;
        }

        LocalBroadcasts.getInstance().registerReceiver(
                new ItemSelectedReceiver(this, callback),
                new IntentFilter("listItemSelectedAction"));

        List<String> labels = new ArrayList<String>(targets.size());

        for (ResolveResult.Target t : targets) {
            labels.add(t.label);
        }

        labels = ResolveUtils.resolveLabels(labels, context);

        // handler must be a non-null GDDialogActivity.DialogMarker; otherwise the cast or null
        // check throws here, after the receiver has already been registered but before any list is
        // shown.
        Objects.requireNonNull((GDDialogActivity.DialogMarker) handler);
        GDDialogActivity.showChoices(labels, context);
    }

}
