/*
 * Maps a message to one of four row kinds and builds the matching view holder for it.
 * typeForMessage picks the kind from the suppressed flag, then the event type, then the message
 * version, then ownership, in that priority. create then inflates the layout for that kind and
 * wraps it in its holder. The class also defines the Bundle keys for the per-row flags passed at
 * bind time, along with a set of int message type codes.
 */
package com.torrotra.android.conversations.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.MessageVersion;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class ConversationRowFactory {
    /**
     * Bundle keys for the bind extras; the bubble holders use the first, grouped and last flags to
     * place names, avatars, status icons and timestamps.
     */
    public static final String EXTRA_IS_FIRST = "is_first";
    public static final String EXTRA_IS_GROUPED = "is_grouped";
    public static final String EXTRA_IS_LAST = "is_last";
    public static final String EXTRA_MESSAGE_DISCLAIMER = "EXTRA_MESSAGE_DISCLAIMER";

    public static final String EXTRA_STREAM_IS_CROSS_POD = "STREAM_IS_CROSS_POD";
    // key in extras related to the type of the immediately preceding message
    public static final String EXTRA_PREV_TYPE = "PREVIOUS_MESSAGE_TYPE";
    // key in extras related to the type of the immediately following message
    public static final String EXTRA_NEXT_TYPE = "NEXT_MESSAGE_TYPE";
    // key in extras for determining if the time divider should be shown
    public static final String EXTRA_SHOULD_SHOW_TIME_DIVIDER = "SHOULD_SHOW_TIME_DIVIDER";

    public static final int UNKNOWN_MESSAGE_TYPE = 0;
    public static final int MAESTRO_MESSAGE_TYPE = 1;
    public static final int BUBBLE_MESSAGE_TYPE = 2;


    @NonNull
    public static RecyclerViewBaseAdapter.ViewHolder<MessageDetail> create(@NonNull Type type,
                                                                           @NonNull LayoutInflater layoutInflater,
                                                                           @Nullable ViewGroup container,
                                                                           @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener,
                                                                           boolean showCrossPod,
                                                                           boolean selectionMode,
                                                                           boolean useAbsoluteTime) {
        RecyclerViewBaseAdapter.ViewHolder<MessageDetail> viewHolder;
        switch (type) {
            case NotOwner: {
                // attachToRoot is false, so the container only supplies layout parameters and the
                // view is not added to it here.
                View view = layoutInflater.inflate(R.layout.conversation_row_not_owner, container, false);
                viewHolder = new ConversationNotOwnerViewHolder(view, onItemClickListener, showCrossPod, useAbsoluteTime);
                break;
            }
            case Maestro: {
                View view = layoutInflater.inflate(R.layout.conversation_row_maestro, container, false);
                // The maestro holder takes only the click listener, so the cross-pod and time
                // settings do not reach it.
                viewHolder = new ConversationMaestroViewHolder(view, onItemClickListener);
                break;
            }
            case ScreenShare: {
                View view = layoutInflater.inflate(R.layout.conversation_row_screensharing, container, false);
                viewHolder = new ConversationShareScreenViewHolder(view, onItemClickListener, selectionMode, useAbsoluteTime);
                break;
            }
            // Default falls through to Owner, so any type without its own case gets the owner
            // layout and holder.
            default:
            case Owner: {
                View view = layoutInflater.inflate(R.layout.conversation_row_owner, container, false);
                viewHolder = new ConversationOwnerViewHolder(view, onItemClickListener, showCrossPod, useAbsoluteTime);
                break;
            }
        }
        return viewHolder;

    }

    @NonNull
    public static Type typeForMessage(@NonNull Context context, @NonNull Message message) {
        Type type;
        // Being suppressed outranks every other check. The message.body of a suppressed message is
        // overwritten with the suppressed text, so this method changes the message it is given.
        if (message.suppressed) {
            message.body = context.getString(R.string.str_message_suppressed);
            type = Type.Maestro;
        } else {
            Message.EventType eventType = message.eventType;
            // Screen-sharing events are checked before the version, so a maestro-version message
            // with a screen-sharing event still becomes ScreenShare.
            if (eventType == Message.EventType.ScreenSharingStop
                || eventType == Message.EventType.ScreenSharingStart
                || eventType == Message.EventType.ScreenSharing) {
                type = Type.ScreenShare;
            } else if (message.version == MessageVersion.MAESTRO
                || eventType == Message.EventType.Chime) {
                type = Type.Maestro;
            } else {
                // Everything else is a bubble, split by message.isOwner().
                type = message.isOwner() ? Type.Owner : Type.NotOwner;
            }
        }

        return type;
    }

    /**
     * The four row kinds returned by typeForMessage and accepted by create.
     */
    public enum Type {
        Owner,
        NotOwner,
        Maestro,
        ScreenShare,
    }
}
