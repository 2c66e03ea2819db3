package com.torrotra.android.debug.action;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * DebugAction interface is using to implement action of debug menu.
 */
public interface DebugAction {
    /**
     * This interface is using to notify the debug menu the completion status of the action.
     */
    interface Callback {
        /**
         * Both actions shown call this before run returns, always with true and "done".
         */
        void done(boolean actionResult, String result);
    }

    /**
     * Run current action.
     *
     * @param context  the android context
     * @param callback the Callback interface to notify the UI the completion status of the action
     */
    void run(@NonNull Context context, @NonNull Callback callback);

    /**
     * @return the label of the action, to be shown in the debug menu
     */
    @NonNull
    String getLabel();
}
