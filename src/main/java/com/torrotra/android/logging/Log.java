/*
 * Static helpers around Timber and the disk log. Disk entries are written at info level in the
 * form tag: message. The stored log text can be read directly or lazily through an Observable. A
 * rendered log can be turned back into plain text and placed on the clipboard, and a separate call
 * shows the confirming toast.
 */
package com.torrotra.android.logging;

import android.content.ClipData;
import android.os.HandlerThread;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.utils.ToastUtils;

import rx.Observable;

import timber.log.Timber;

/**
 * Logging helpers: disk logging, reading the log and copying it to the clipboard.
 */
public class Log {
    public static final Log instance = new Log();
    public Log() {
        HandlerThread releaseTreeThread = new HandlerThread("releaseTree");
        releaseTreeThread.start();
        releaseTreeThread.quit();
    }

    public static void diskLog(String tag, String message) {
        // Casting null to Throwable selects Timber's overload that takes a throwable, so both
        // diskLog forms share one format.
        Timber.i((Throwable) null, "%s: %s", tag, message);
    }

    public static void diskLog(String tag, String message, Throwable throwable) {
        Timber.i(throwable, "%s: %s", tag, message);
    }


    public static void logRequestResponseTime(long responseTime) {
        Timber.d("Long request time: (%d ms)", responseTime);
    }

    @NonNull
    public static String getLog() {
        return DiskLogTree.getLog();
    }

    @NonNull
    public static Observable<String> getLogAsync() {
        // fromCallable defers the read until subscription, so the subscriber's scheduler decides
        // which thread reads the log.
        return Observable.fromCallable(Log::getLog);
    }

    public static void copyLogsToClipBoard(String logsParsed) {
        // Turns HTML line breaks back into newlines and drops bold tags, so <b>Err</b><br />x
        // becomes Err, a newline, then x.
        String strippedString =
                logsParsed.replaceAll("<br />", "\n")
                        .replaceAll("(<b>)|(</b>)", "");

        final ClipData clip = BaseApp.getCoreComponentFactory()
                                    .getClipDataFactory()
                                    .createClipDataFromPlainText(null, strippedString);

        BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(clip);
    }

    public static void showLogCopiedToast() {
        ToastUtils.showToast(BaseApp.getContext(), R.string.str_act_login_log_copied, Toast.LENGTH_LONG);
    }
}
