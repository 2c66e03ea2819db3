/*
 * Binds a post-style message to a list row and cleans it up when the row is reused. The
 * constructor looks up every optional view once, and any view the layout lacks stays null and is
 * skipped. bindViewHolder fills in the date, the sender name, the like/share counts, the
 * like/share button icons and click handlers, the body text and the avatar. onRecycled cancels
 * avatar loading so a reused row starts clean. Clicks reach the adapter's listener through
 * getClickListener, which is read when a click happens rather than when the row is bound.
 */
package com.torrotra.android.base;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.messages.actions.MessagePostNoOpClickListener;
import app.messages.actions.MessagePostNoOpClickListenerAlt;
import app.messages.actions.MessagePostNoOpClickListenerSecond;
import app.messages.actions.MessageShareClickListener;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.signals.OnPostMessageClickListener;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.SingleClickListener;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.List;

public abstract class BaseMessagePostViewHolder extends BaseMessageDetailViewHolder {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Each view field is null when the inflated layout has no view with the matching id, so the
     * bind methods check a field before touching it.
     */
    @Nullable public TextView dateTv;
    @Nullable public ImageView avatarIv;
    @Nullable public TextView bodyTv;
    @Nullable public LinearLayout likeShareCountContainer;
    @Nullable public TextView prettyNameTv;

    @Nullable public ViewGroup likeShareButtonsContainer;

    @Nullable public TextView shareCountTv;
    @Nullable public TextView likeCountTv;
    @Nullable public TextView likeShareCountSeparator;

    @Nullable public Button shareButton;
    @Nullable public Button likeButton;

    public BaseMessagePostViewHolder(@NonNull View itemView,
                              @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);
        dateTv = itemView.findViewById(R.id.date);
        avatarIv = itemView.findViewById(R.id.avatar);
        bodyTv = itemView.findViewById(R.id.body);
        prettyNameTv = itemView.findViewById(R.id.pretty_name);
        likeShareCountContainer = itemView.findViewById(R.id.like_share_count_container);
        // The count views are searched only inside the count container, so they stay null when it
        // is absent; bindViewHolder then passes false to bindLikeShareCount.
        if (likeShareCountContainer != null) {
            shareCountTv = likeShareCountContainer.findViewById(R.id.share_count);
            likeCountTv = likeShareCountContainer.findViewById(R.id.like_count);
            likeShareCountSeparator =
                    likeShareCountContainer.findViewById(R.id.like_share_count_separator);
        }
        likeShareButtonsContainer = itemView.findViewById(R.id.like_share_buttons_container);
        // The buttons are searched from the whole item view, but only when the buttons container
        // exists.
        if (likeShareButtonsContainer != null) {
            likeButton = itemView.findViewById(R.id.like_button);
            shareButton = itemView.findViewById(R.id.share_button);
        }
    }

    /**
     * @return the item click listener as an {@link OnPostMessageClickListener}.
     */
    @Nullable
    public OnPostMessageClickListener getClickListener() {
        // A non-null listener that does not implement OnPostMessageClickListener makes this cast
        // throw ClassCastException, while a null listener is returned as null.
        return (OnPostMessageClickListener) mOnItemClickListener;
    }

    @Override
    public void onRecycled() {
        // Pending avatar requests are cancelled before the image is cleared, so a late load cannot
        // paint the previous message's avatar onto a row that now shows another message.
        if (avatarIv != null) {
            AvatarManager.getInstance().cancelAvatarRequests(avatarIv);
            avatarIv.setImageDrawable(null);
        }
        super.onRecycled();
    }

    @Override
    @NonNull
    public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
        // Returns a single pair that ties the sender name view to R.color.symHeadline; the view in
        // the pair is null when the layout has no name view.
        return ImmutableList.of(
                new Pair<>(prettyNameTv, R.color.symHeadline)
        );
    }

    @Override
    public void bindViewHolder(@NonNull Context context,
                               @NonNull final MessageDetail messageDetail,
                               @Nullable Bundle payloads) {
        super.bindViewHolder(context, messageDetail, payloads);
        Message message = messageDetail.getMessage();

        if (dateTv != null) {
            dateTv.setText(MessageUtil.getTimeText(message));
        }

        if (prettyNameTv != null) {
            Contact from = message.from;
            if (from != null) {
                prettyNameTv.setText(from.getPrettyName());
            } else {
                // An empty string is set explicitly so a recycled row does not keep the previous
                // sender's name.
                prettyNameTv.setText("");
            }
        }

        // The flag is simply whether the count container was found, which ties count binding to
        // the layout.
        bindLikeShareCount(context, message, likeShareCountContainer != null);

        boolean hasLikeOrShareButtons = this.likeShareButtonsContainer != null;
        final Message messageData = messageDetail.getMessage();
        if (hasLikeOrShareButtons) {
            // The ownership check comes first: if the user owns the message or the shared
            // original, the share button gets the disabled icon even when isShared is also true.
            // Otherwise an already shared post gets the filled icon, and any other post gets the
            // empty icon.
            if (messageData.isOwner() || (messageData.getShareMessage() != null
                    && messageData.getShareMessage().isOwner())) {
                shareButton.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.ic_share_post_disabled),
                        null, null, null);
                // Every branch sets a listener, which replaces the one a recycled row kept from
                // its previous bind.
                shareButton.setOnClickListener(MessagePostNoOpClickListenerAlt.instance);
            } else if (messageData.isShared()) {
                shareButton.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.ic_share_post_filled),
                        null, null, null);
                shareButton.setOnClickListener(MessagePostNoOpClickListener.instance);
            } else {
                shareButton.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.ic_share_post_empty),
                        null, null, null);
                // Only the share-enabled state builds a new listener per bind; it receives this
                // holder and the current detail.
                shareButton.setOnClickListener(new MessageShareClickListener(this, messageDetail));
            }

            // A liked post gets the filled heart and a shared listener instance, and an unliked
            // one gets the empty heart and a new click handler that forwards to
            // onLikeClickListener.
            if (messageData.isLiked) {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.ic_heart_post_filled),
                        null, null, null);
                likeButton.setOnClickListener(MessagePostNoOpClickListenerSecond.instance);
            } else {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.ic_heart_post_empty),
                        null, null, null);
                likeButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onClicked(@NonNull View view) {
                        // The listener is looked up at click time; if it is null, the click does
                        // nothing.
                        OnPostMessageClickListener listener = getClickListener();
                        if (listener != null) {
                            listener.onLikeClickListener(messageDetail);
                        }
                    }
                });
            }
        }

        // The body and the avatar are bound last, after the count and button state are set.
        bindBodyTextView(message);
        if (avatarIv != null) {
            // message.from is passed as-is here, even when it is null.
            AvatarManager.getInstance().loadAvatarForContact(avatarIv, context, message.from);
        }
    }

    /**
     * The whole message is given to the non-interactable formatter chain, not just its body text;
     * a null body gives an empty string.
     */
    public void bindBodyTextView(@NonNull Message message) {
        if (bodyTv == null) {
            return;
        }
        if (message.body != null) {
            SpannableStringBuilder formattedBody = MessageFormatterChain.nonInteractableChain()
                    .format(message);
            bodyTv.setText(formattedBody);
        } else {
            bodyTv.setText("");
        }
    }

    /**
     * Backing implementation for binding like / share counts on the view. A subclass
     * may opt to forego this implementation if it chooses to handle like/share counts views
     * itself.
     * @param context The context for text lookup.
     * @param message The message that may be a post where like / share counts might be displayed.
     * @param shouldBindLikeShareCounts whether like/share counts views needs to be
     *                                  initialized.
     */
    public void bindLikeShareCount(@NonNull Context context, @NonNull Message message,
                            boolean shouldBindLikeShareCounts) {
        // When the flag is false no count view is touched, so a subclass that handles counts
        // itself can pass false.
        if (shouldBindLikeShareCounts) {
            // Each count shows only when it is positive, and the separator only when both are; for
            // example, shareCount 3 and likeCount 0 shows the share count and hides the like count
            // and the separator.
            ViewUtils.setVisibility(shareCountTv, message.shareCount > 0);
            ViewUtils.setVisibility(likeCountTv, message.likeCount > 0);
            ViewUtils.setVisibility(likeShareCountSeparator,
                    message.shareCount > 0 && message.likeCount > 0);

            // Text is set only for positive counts, so a hidden view keeps whatever text it had
            // before.
            if (message.shareCount > 0) {
                shareCountTv.setText(
                        context.getResources().getQuantityString(R.plurals.share_count,
                                message.shareCount,
                                message.shareCount)
                );
            }
            if (message.likeCount > 0) {
                likeCountTv.setText(
                        context.getResources().getQuantityString(R.plurals.like_count,
                                message.likeCount,
                                message.likeCount)
                );
            }
        }
    }
}
