/*
 * Replaces LinkMovementMethod's touch handling with a GestureDetector. Each touch stores the
 * TextView and its Spannable in fields and then feeds the event to the detector. The inner
 * listener maps a confirmed single tap to the ClickableSpan under the finger. It maps a long press
 * to a UrlClickableSpan's onLongClick or, when there is none, to the listener's viewOnLongPress.
 * The fields are shared between onTouchEvent and the gesture callbacks, so they hold the view
 * touched last.
 */
package com.torrotra.android.utils.spannable;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.formatting.UrlFormatter;

public class SymphonyCustomClickLinkMovementMethod extends LinkMovementMethod {

    @NonNull
    public final GestureDetector gestureDetector;
    @Nullable
    public final OnTextViewClickMovementListener listener;
    public TextView textView;
    public Spannable spannable;


    public SymphonyCustomClickLinkMovementMethod(final Context context,
                                                 final OnTextViewClickMovementListener onTextViewClickMovementListener) {
        super();
        this.listener = onTextViewClickMovementListener;
        this.gestureDetector = new GestureDetector(context, new SymphonyCustomClickLinkMovementMethod.SimpleOnGestureListener());
    }

    @Override
    public boolean onTouchEvent(final TextView view, final Spannable spannable, final MotionEvent motionEvent) {
        // Must be stored before the event is forwarded, because the detector callbacks read these
        // fields and do not receive the view or spannable.
        this.textView = view;
        this.spannable = spannable;
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning false reports the event as not consumed by this method; span clicks happen
        // only through the detector callbacks.
        return false;
    }

    public class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * @param motionEvent event's on screen
         * @param textView    textView in which the action occur
         * @param spannable   spannable computed
         * @param clazz       class of the span this method must find
         * @param <T>         a {@link ClickableSpan} type
         * @return the span found on the touched segment, or null if none
         */
        public final <T extends ClickableSpan> T findClickableSpan(@NonNull final TextView textView, @NonNull final Spannable spannable,
                                                              @NonNull final MotionEvent motionEvent, @NonNull final Class<T> clazz) {
            @Nullable T objectSpanClicked = null;
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            // Converts the screen-relative touch point to text-layout coordinates: subtract the
            // padding, then add the scroll. For example, a tap at x=100 with 16 px left padding
            // and scrollX 0 gives layout x=84.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            final Pair<Integer, Integer> coordinates = new Pair<>(x, y);
            final Layout layout = textView.getLayout();
            final int line = layout.getLineForVertical(coordinates.second);
            final int offset = layout.getOffsetForHorizontal(line, coordinates.first);

            // A zero-width range at the offset finds the spans covering that character; when
            // several overlap, only the first in the array is used.
            final T[] objectSpans = spannable.getSpans(offset, offset, clazz);

            if (objectSpans.length != 0) {
                objectSpanClicked = objectSpans[0];
            }

            return objectSpanClicked;
        }

        @Override
        public void onLongPress(final MotionEvent motionEvent) {

            final UrlFormatter.UrlClickableSpan objectSpan = findClickableSpan(textView, spannable, motionEvent,
                    UrlFormatter.UrlClickableSpan.class);

            if (objectSpan != null) {
                objectSpan.onLongClick(textView);
            } else if (listener != null) {
                listener.viewOnLongPress();
            }
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
            final ClickableSpan objectSpan = findClickableSpan(textView, spannable, motionEvent, ClickableSpan.class);

            if (objectSpan != null) {
                objectSpan.onClick(textView);
            }
            return false;
        }

        /**
         * GestureDetector keeps reporting single taps and long presses for the sequence only when
         * onDown returns true.
         */
        @Override
        public boolean onDown(final MotionEvent e) {
            return true;
        }
    }

    public interface OnTextViewClickMovementListener {
        void viewOnLongPress();
    }

}
