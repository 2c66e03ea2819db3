/*
 * Lets message rows be swiped right (no dragging) and draws a reply icon that fades in as the row
 * moves. getMovementFlags allows the swipe only when the feature flag, the conversation flag and
 * MessageUtil's action check are all true, and the row type is Owner or NotOwner. During a swipe,
 * onChildDraw installs a SwipeToReplyTouchListener on the RecyclerView and clamps the row's travel
 * to swipeThreshold. The mutable flags are shared with callers through setters and public fields.
 * skipNextDirection cancels one direction conversion.
 */
package com.torrotra.android.conversations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.conversations.actions.SwipeToReplyTouchListener;

import com.torrotra.android.R;
import com.torrotra.android.conversations.rows.ConversationRowFactory;
import com.torrotra.android.conversations.rows.OnMessageSwipeListener;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.MessageUtil;

/**
 * Adds a touch listener to the RecyclerView that allows the user to swipe right on a message to
 * initiate 'reply to thread'.
 */
public class SwipeToReplyCallback extends ItemTouchHelper.SimpleCallback {

    public final Drawable replyIcon;
    /**
     * Pixel sizes read once from dimension resources: the farthest the row may travel and the
     * icon's square side.
     */
    public final int swipeThreshold;
    public final int swipeIconSize;

    @Nullable
    public final OnMessageSwipeListener swipeListener;
    /**
     * Starts false, so no row can be swiped until setConversationRepliesEnabled(true) is called.
     */
    public boolean conversationRepliesEnabled = false;
    public boolean featureRepliesEnabled;
    /**
     * One-shot flag: while set, the next direction conversion returns 0 and clears it.
     */
    public boolean skipNextDirection = false;

    public SwipeToReplyCallback(@NonNull Context context,
                         @Nullable OnMessageSwipeListener listener,
                         boolean featureRepliesEnabled) {
        // No drag directions and only RIGHT as a swipe direction.
        super(0, ItemTouchHelper.RIGHT);
        swipeListener = listener;
        this.featureRepliesEnabled = featureRepliesEnabled;
        swipeThreshold = context.getResources().getDimensionPixelSize(R.dimen.message_swipe_right_threshold);
        swipeIconSize = context.getResources().getDimensionPixelSize(R.dimen.message_swipe_icon_size);
        replyIcon = context.getResources().getDrawable(R.drawable.ic_reply_swipe, null);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // consume the one-time skip flag
        if (skipNextDirection) {
            skipNextDirection = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Assumes the RecyclerView's adapter is a ConversationAdapter; a missing adapter disables
        // movement.
        ConversationAdapter adapter = (ConversationAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            return makeMovementFlags(0, 0);
        }

        Message message = adapter.getMessage(viewHolder.getAdapterPosition());
        boolean messageSupportReplies = featureRepliesEnabled
                && conversationRepliesEnabled
                && MessageUtil.hasBookmarkAndForwardAndReplyActions(message);

        // All three reply conditions and an Owner or NotOwner row type are required; any other row
        // gets flags 0.
        final boolean isValidViewHolder =
                messageSupportReplies
                        && ((viewHolder.getItemViewType() == ConversationRowFactory.Type.Owner.ordinal()) ||
                        (viewHolder.getItemViewType() == ConversationRowFactory.Type.NotOwner.ordinal()));

        return isValidViewHolder ? super.getMovementFlags(recyclerView, viewHolder) : makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Dragging is never enabled, so moves are always refused.
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // intercept and handle drag event ourselves
            recyclerView.setOnTouchListener(new SwipeToReplyTouchListener(this, dX, viewHolder));
        }

        // Clamp and fade. With a threshold of 200: dX 300 gives offsetDX 200 and alpha 255; dX 100
        // gives alpha 100/200*255 = 127.
        final float offsetDX = dX > swipeThreshold ? swipeThreshold : dX;
        // progress [0,255]
        int alpha = (int) (offsetDX / swipeThreshold * 255.0);

        alpha = alpha > 255 ? 255 : alpha;

        final View itemView = viewHolder.itemView;
        // The icon's left edge sits halfway between the row's left edge and the swiped distance.
        // Example: left 0 and offsetDX 200 put it at 100. Top centers the icon vertically: a 120px
        // row with a 48px icon puts it 36px below the row top.
        int offset = (int) ((itemView.getLeft() + offsetDX) / 2.0);
        int top = itemView.getTop() + ((itemView.getBottom() - itemView.getTop() - swipeIconSize) / 2);
        int right = offset + swipeIconSize;
        int bottom = top + swipeIconSize;
        replyIcon.setBounds(offset, top, right, bottom);
        replyIcon.setAlpha(alpha);
        replyIcon.draw(c);

        // Passing the clamped offset keeps the row from sliding past the threshold however far the
        // finger moves.
        super.onChildDraw(c, recyclerView, viewHolder, offsetDX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public void setConversationRepliesEnabled(boolean enable) {
        conversationRepliesEnabled = enable;
    }

    public void setFeatureRepliesEnabled(boolean enabled) {
        featureRepliesEnabled = enabled;
    }
}
