/*
 * View helpers that act on the views passed in and keep no shared state. Only addTapListener holds
 * state, and it lives inside the touch listener it installs on that view.
 */
package com.torrotra.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View helpers.
 */
public final class ViewUtils {

    /** Longest pause between two taps of one gesture. */
    public static final long TAP_TIMEOUT_MS = 500;

    private ViewUtils() {
    }

    /**
     * Shows the view when visible is true, otherwise hides it (GONE). Null views are ignored.
     */
    public static void setVisibility(@Nullable View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system display metrics, not a context's; at density 2, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Replaces the text and puts the cursor back where it was, clamped to the new length.
     */
    public static void setTextKeepingSelection(@NonNull EditText editText, @Nullable CharSequence text) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.setText(text);
        int length = editText.getText() != null ? editText.getText().length() : 0;
        // Both ends are clamped: a selection of 5..8 over new text of length 6 becomes 5..6, and a
        // selection of -1 becomes 0.
        editText.setSelection(Math.max(0, Math.min(start, length)), Math.max(0, Math.min(end, length)));
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void removeViewFromParent(@Nullable View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Calls the listener when the view is tapped tapCount times in a row, each tap with
     * fingerCount fingers, with at most {@link #TAP_TIMEOUT_MS} between taps.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addTapListener(@Nullable View view, @NonNull final OnViewTappedListener listener,
                                      final int fingerCount, final int tapCount) {
        if (view == null) {
            return;
        }
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            private int taps;
            // The most pointers down at once during the current gesture.
            private int maxFingers;
            private long lastTapTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture starts with one finger.
                        maxFingers = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // getPointerCount includes the pointer that is just going down.
                        maxFingers = Math.max(maxFingers, event.getPointerCount());
                        break;
                    case MotionEvent.ACTION_UP:
                        long now = SystemClock.uptimeMillis();
                        // A gesture with the wrong finger count, or one coming more than
                        // TAP_TIMEOUT_MS after the last, restarts the count. Since lastTapTime
                        // starts at 0, the first tap normally restarts it too.
                        if (maxFingers != fingerCount || now - lastTapTime > TAP_TIMEOUT_MS) {
                            taps = 0;
                        }
                        lastTapTime = now;
                        // Example: with fingerCount 1 and tapCount 3, lifts at 0, 300 and 600 ms
                        // fire the listener on the third lift and reset the count to 0.
                        if (maxFingers == fingerCount && ++taps >= tapCount) {
                            taps = 0;
                            listener.onViewTapped();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true for ACTION_DOWN is what makes the later events of the gesture
                // arrive here. It also consumes them, so the view's own click handling does not
                // run.
                return true;
            }
        });
    }

    public interface OnViewTappedListener {

        void onViewTapped();
    }
}
