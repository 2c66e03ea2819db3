/*
 * Binds one row of a user's post feed in one of three forms: a plain post, a reshare with no text
 * of its own (the original post fills the row under a "shared by" banner), or a reshare with text
 * (the original appears in a nested quoted block). bindViewHolder sets the share and like icons
 * and their click handlers from the ownership, shared and liked flags. It then configures the
 * attachment views and passes the base class a MessageDetail for whichever message should supply
 * the header and body. Taps on attachments in either preview view come back through
 * onAttachmentClick and are reported as a click on the whole row.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.UserPostLikeClick;
import app.posts.UserPostShareClick;
import app.posts.UserPostsNoOpClick;
import app.posts.UserPostsNoOpTapHandler;
import app.posts.UserPostsNoOpTapListener;

import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsPreviewView;
import com.torrotra.android.base.BaseMessagePostViewHolder;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.HtmlUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import org.apache.commons.lang.StringUtils;

public class UserPostsViewHolder extends BaseMessagePostViewHolder implements OnMessageClickListener {
    public static final int NONE_VALUE = 0;
    public LinearLayout sharedContainer;
    public TextView sharedBy;
    public ImageView shareIcon;
    public ImageView likeIcon;
    public View sharedMessageContainer;
    public TextView sharedMessageName;
    public TextView sharedMessageBody;
    public AttachmentsPreviewView sharedMessageAttachments;
    public AttachmentsPreviewView attachments;

    /**
     * Looks up each child view once, so the row layout must contain every one of these ids or the
     * matching field is null.
     */
    public UserPostsViewHolder(@NonNull final View itemView, @Nullable final RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);
        sharedContainer = itemView.findViewById(R.id.shared_container);
        sharedBy = itemView.findViewById(R.id.shared_by);
        shareIcon = itemView.findViewById(R.id.share_icon);
        likeIcon = itemView.findViewById(R.id.like_icon);
        sharedMessageContainer = itemView.findViewById(R.id.shared_message_container);
        sharedMessageName = itemView.findViewById(R.id.shared_message_name);
        sharedMessageBody = itemView.findViewById(R.id.shared_message_body);
        sharedMessageAttachments = itemView.findViewById(R.id.shared_message_attachments);
        attachments = itemView.findViewById(R.id.attachments);
    }

    @Override
    public void onAttachmentClick(@NonNull final Attachment attachment) {
        // A tap on any attachment is reported as a row click at the current layout position; with
        // no listener the tap does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
        }
    }

    @Override
    public void bindViewHolder(@NonNull final Context context, @NonNull final MessageDetail messageDetail, @Nullable final Bundle state) {
        final Message m = messageDetail.getMessage();
        StreamData streamData = messageDetail.getStreamData();
        final Message sharedPost = m.getShareMessage();
        // Wraps m itself, not sharedPost, with the stream data; the share handler, the like
        // handler and the main attachments all use this outer message.
        MessageDetail sharedMessageDetail = new MessageDetail(m, streamData);
        // Share is disabled when the viewer owns either the outer post or the post it reshares.
        // Otherwise a post already shared shows the shared icon with a no-op click, and only a
        // post not yet shared gets a live share handler.
        if (m.isOwner() || (sharedPost != null && sharedPost.isOwner())) {
            shareIcon.setImageResource(R.drawable.ic_share_post_disabled);
            shareIcon.setOnClickListener(UserPostsNoOpTapHandler.INSTANCE);
        } else if (m.isShared()) {
            shareIcon.setImageResource(R.drawable.ic_share_post_shared);
            shareIcon.setOnClickListener(UserPostsNoOpClick.INSTANCE);
        } else {
            shareIcon.setImageResource(R.drawable.ic_share_post);
            shareIcon.setOnClickListener(new UserPostShareClick(this, sharedMessageDetail));
        }
        // A liked post shows the liked icon with a no-op listener, so only an unliked post gets a
        // like handler.
        if (m.isLiked) {
            likeIcon.setImageResource(R.drawable.ic_like_post_liked);
            likeIcon.setOnClickListener(UserPostsNoOpTapListener.INSTANCE);
        } else {
            likeIcon.setImageResource(R.drawable.ic_like_post);
            likeIcon.setOnClickListener(new UserPostLikeClick(this, sharedMessageDetail));
        }
        // The base class renders the author, body and time of this message; it switches to
        // sharedPost only for a reshare with no text of its own.
        Message owner = m;
        // The banner shows only when a shared post exists and the outer body is empty. For
        // example, a reshare whose body is "nice" hides the banner and shows the nested quote
        // instead.
        final boolean isSharedMessageVisible = sharedPost != null && StringUtils.isEmpty(m.body);
        ViewUtils.setVisibility(sharedContainer, isSharedMessageVisible);
        // Reset on every bind because a recycled row may still show the nested block from an
        // earlier item.
        sharedMessageContainer.setVisibility(View.GONE);
        if (sharedPost != null) {
            sharedBy.setText(HtmlUtils.fromHtml(context.getString(R.string.str_post_shared_by, m.prettyName)));
            if (StringUtils.isEmpty(m.body)) {
                owner = sharedPost;
                attachments.configureForMessage(new MessageDetail(owner, streamData), this);
            } else {
                // A reshare with text keeps m as owner and shows the original's name, formatted
                // body and attachments in the nested block.
                sharedMessageContainer.setVisibility(View.VISIBLE);
                sharedMessageName.setText(sharedPost.prettyName);
                SpannableStringBuilder formattedBody = MessageFormatterChain.nonInteractableChain()
                        .format(sharedPost);
                sharedMessageBody.setText(formattedBody);
                sharedMessageAttachments.configureForMessage(new MessageDetail(sharedPost, streamData), this);
                attachments.configureForMessage(sharedMessageDetail, this);
            }
        } else {
            attachments.configureForMessage(sharedMessageDetail, this);
        }
        // Must run after owner is settled, so the base header and body come from the right
        // message.
        super.bindViewHolder(context, new MessageDetail(owner, streamData), state);
        if (sharedPost != null) {
            // Counts are bound only for reshares and are taken from the outer message m.
            bindLikeShareCount(context, m, shareIcon != null);
        }
    }
}
