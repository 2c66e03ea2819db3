package app.conversations.actions;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.conversations.SwipeToReplyCallback;

/**
 * Watches the end of a swipe. On release the row springs back instead of being swiped away, and a
 * swipe that reached the threshold starts a reply to the swiped message.
 */
public final class SwipeToReplyTouchListener implements View.OnTouchListener {
    public final SwipeToReplyCallback callback;
    public final float dX;
    public final RecyclerView.ViewHolder viewHolder;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.callback.skipNextDirection = true;
            if (this.dX >= this.callback.swipeThreshold && this.callback.swipeListener != null) {
                this.callback.swipeListener.onMessageSwipeRight(this.viewHolder.getAdapterPosition());
            }
        }
        return false;
    }

    public SwipeToReplyTouchListener(SwipeToReplyCallback callback, float dX, RecyclerView.ViewHolder viewHolder) {
        this.callback = callback;
        this.dX = dX;
        this.viewHolder = viewHolder;
    }
}
