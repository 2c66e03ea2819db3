/*
 * Shows a chat message's delivery state as an icon, and uses the view tag to record which drawable
 * resource is currently shown. Sending and Accepted share an animated drawable, and the tag lets
 * repeated calls in those states leave a running animation untouched. Rejected messages pick a
 * block, warn or error icon from the extra result status. Unknown states clear the image, the tag
 * and the content description.
 */
package com.torrotra.android.views;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Message;

public class MessageStateImageView extends AppCompatImageView {
    public MessageStateImageView(Context context) {
        super(context);
    }

    public MessageStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null messageState throws NullPointerException at the enum switch. messageEfStatus is only
     * read in the Rejected case.
     */
    public void setImageAccordingToMessageState(Message.State messageState, EFResultStatus messageEfStatus) {
        switch (messageState) {
            case Sending:
            case Accepted:
                Object prevDrawableRes = getTag();
                // prevent animation to run multiple time
                if (getDrawable() == null || prevDrawableRes == null || R.drawable.message_sending_animation != (int)(prevDrawableRes)) {
                    setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.message_sending_animation));
                    setTag(R.drawable.message_sending_animation);
                    // The cast requires message_sending_animation to load as an
                    // AnimatedVectorDrawable. Any other drawable type throws ClassCastException
                    // here.
                    AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) getDrawable();
                    if (!animatedVectorDrawable.isRunning()) {
                        animatedVectorDrawable.start();
                    }
                }
                setContentDescription(getContext().getString(R.string.str_content_description_message_waiting));
                break;
            case Sent:
            case Approved:
                Drawable sentDrawable = getResources().getDrawable(R.drawable.ic_message_sent);
                // An alpha of 90 out of 255 is roughly 35% opacity, so sent and delivered icons
                // look dimmed. Read and error icons, set by resource, keep full opacity.
                sentDrawable.setAlpha(90);
                setImageDrawable(sentDrawable);
                setTag(R.drawable.ic_message_sent);
                setContentDescription(getContext().getString(R.string.str_content_description_message_sent));
                break;
            case DeliveredToAll:
                Drawable deliveredDrawable = getResources().getDrawable(R.drawable.ic_message_delivered);
                deliveredDrawable.setAlpha(90);
                setImageDrawable(deliveredDrawable);
                setTag(R.drawable.ic_message_delivered);
                setContentDescription(getContext().getString(R.string.str_content_description_message_delivered));
                break;
            case ReadByAll:
                setImageResource(R.drawable.ic_message_read);
                setTag(R.drawable.ic_message_read);
                setContentDescription(getContext().getString(R.string.str_content_description_message_read));
                break;
            case Rejected:
                setImageForRejectedState(messageEfStatus);
                // The tag is cleared because the rejected icon varies. This also guarantees that a
                // later Sending or Accepted state reloads and starts the animation.
                setTag(null);
                break;
            case SendFailed:
            case SendFailedAttachment:
                setImageResource(R.drawable.ic_error);
                setTag(R.drawable.ic_error);
                setContentDescription(getContext().getString(R.string.str_content_description_message_failed));
                break;
            default:
                setImageDrawable(null);
                setTag(null);
                setContentDescription("");
        }
    }

    /**
     *
     * @param messageEfStatus Rejected state related EF status
     */
    private void setImageForRejectedState(EFResultStatus messageEfStatus) {
        // Branches on the enum's ordinal position, not on named constants, so reordering
        // EFResultStatus changes which icon shows. A null status throws NullPointerException here.
        switch (messageEfStatus.ordinal()) {
            case 3:
                setImageResource(R.drawable.ic_ef_message_block);
                setContentDescription(getContext().getString(R.string.str_content_description_message_ef_block));
                break;
            case 4:
                setImageResource(R.drawable.ic_ef_message_warn);
                setContentDescription(getContext().getString(R.string.str_content_description_message_ef_warn));
                break;
            // Every ordinal other than 3 and 4 gets the generic failure icon.
            default: // Rejected normal
                setImageResource(R.drawable.ic_error);
                setContentDescription(getContext().getString(R.string.str_content_description_message_failed));
                break;
        }
    }
}
