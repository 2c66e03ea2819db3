/*
 * Subscriber step that shows fetched log text in the log activity: it hides the progress bar,
 * renders the text as HTML, then copies the raw text to the clipboard and shows a toast.
 */
package app.debug.ui;

import android.view.View;

import com.torrotra.android.debug.ShowLogActivity;
import com.torrotra.android.logging.Log;
import com.torrotra.android.utils.HtmlUtils;

public final class ShowLogAction implements rx.functions.Action1 {
    public final ShowLogActivity activity;

    @Override
    public void call(Object logTextIn) {
        // An emitted item that is not a String throws ClassCastException.
        String logText = (String) logTextIn;
        // GONE hides the progress bar and frees its layout space.
        activity.progressBar.setVisibility(View.GONE);
        activity.logView.setText(HtmlUtils.fromHtml(logText));
        Log.copyLogsToClipBoard(logText);
        Log.showLogCopiedToast();
    }

    public ShowLogAction(ShowLogActivity showLogActivity) {
        this.activity = showLogActivity;
    }
}
