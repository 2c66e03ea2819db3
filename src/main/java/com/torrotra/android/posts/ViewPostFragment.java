/*
 * Shows one post in full and passes the user's actions to a presenter created by
 * ViewPostPresenterFactory. onCreate reads the message id from the fragment arguments; once the
 * presenter is attached, onPresenterAdded asks it to load. The presenter then calls back one of
 * four loaded variants (my post, my post shared by someone, someone's post, someone's post shared
 * by me) or a failure. Each variant calls bindPost and then chooses which of the share and remove
 * buttons to show. Like, share and delete results return as acked, cancelled or failed callbacks,
 * which refresh the counts or re-enable the button involved.
 */
package com.torrotra.android.posts;

import android.content.ClipData;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.ViewPostDeleteClick;
import app.posts.ViewPostEfActionDialogClick;
import app.posts.ViewPostLikeClick;
import app.posts.ViewPostPresenterFactory;
import app.posts.ViewPostShareClick;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsManager;
import com.torrotra.android.attachments.AttachmentsPreviewView;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.conversations.rows.OnMessageClickListener;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.utils.spannable.SymphonyCustomClickLinkMovementMethod;
import com.torrotra.android.views.layout.ProfanityViolationView;

public class ViewPostFragment extends BaseFragment<ViewPostPresenter> implements ViewPostView, OnMessageClickListener {
    private static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";

    public String messageId;

    public ImageView avatarView;
    public TextView nameView;
    public TextView dateView;
    public TextView bodyView;
    public AttachmentsPreviewView attachmentsView;
    public TextView likeCountView;
    public TextView shareCountView;
    public TextView likeShareSeparator;
    public View likeShareContainer;
    public Button likeButton;
    public Button shareButton;
    public Button removeButton;
    public ProfanityViolationView profanityView;

    @NonNull
    public static BaseFragment newInstance(@NonNull final String messageId) {
        final BaseFragment fragment = new ViewPostFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_ID, messageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void copyUrlToClipboard(final String url) {
        final ClipData clip = BaseApp.getCoreComponentFactory().getClipDataFactory().createClipDataFromUrl(url, requireContext());
        BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(clip);
        ToastUtils.showDefaultToast(requireActivity(), R.string.str_copy_url_allow);
    }

    @Nullable
    @Override
    public IPresenterFactory<ViewPostPresenter> createPresenterFactory() {
        return new ViewPostPresenterFactory(this);
    }

    @Override
    public void deletePostAcked() {
        // A confirmed delete closes the hosting screen, since the post no longer exists to show.
        finishActivity();
    }

    @Override
    public void deletePostAskForConfirmation(final DialogUtil.Listener listener) {
        DialogUtil.showDeletePostConfirmationDialog(requireContext(), listener);
    }

    @Override
    public void deletePostCancelled() {
        // Re-enabling the button lets the user try the delete again after cancelling.
        removeButton.setEnabled(true);
    }

    @Override
    public void deletePostFailed() {
        removeButton.setEnabled(true);
    }

    public final void bindPost(@NonNull final MessageDetail messageDetail) {
        final Message m = messageDetail.getMessage();
        StreamData streamData = messageDetail.getStreamData();
        // For a reshare, the header, body and attachments show the original post (owner), while
        // the like and share counts and the like button use the outer message m.
        final Message sharedPost = m.shareMessage;
        Message owner = sharedPost != null ? sharedPost : m;
        AvatarManager.getInstance().loadAvatarForContact(avatarView, requireContext(), owner.from);
        avatarView.setContentDescription(owner.prettyName);
        nameView.setText(owner.prettyName);
        dateView.setText(MessageUtil.getTimeText(owner));

        // A link movement method is needed for clickable spans in the formatted body to receive
        // taps.
        bodyView.setMovementMethod(new SymphonyCustomClickLinkMovementMethod(getContext(), null));
        // The default chain gets the entity text paint, onEntityClick for entity spans, and this
        // fragment as the listener for other link types.
        SpannableStringBuilder formattedBody = MessageFormatterChain
                .defaultChain(ColorsUtil.getEntityTextPaint(requireContext()), this::onEntityClick, this)
                .format(owner);
        bodyView.setText(formattedBody);
        updateLikeCount(m);
        updateShareCount(m);
        attachmentsView.configureForMessage(new MessageDetail(owner, streamData), this);
        updateLikeButton(messageDetail);
    }

    public final void updateLikeButton(@NonNull final MessageDetail messageDetail) {
        // Liked shows the filled heart; only the unliked state attaches a like handler built with
        // this MessageDetail.
        if (messageDetail.getMessage().isLiked) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_heart_post_filled), null, null, null);
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_heart_post_empty), null, null, null);
            likeButton.setOnClickListener(new ViewPostLikeClick(this, messageDetail));
        }
    }

    public final void updateLikeCount(@NonNull final Message post) {
        // getQuantityString picks the plural form for the count and formats the count into it. For
        // example, with likeCount 3 and shareCount 0 the like text is shown, the separator is
        // hidden and the container stays visible.
        final String likeCount = getResources().getQuantityString(R.plurals.like_count, post.likeCount, post.likeCount);
        likeCountView.setText(likeCount);
        ViewUtils.setVisibility(likeCountView, post.likeCount > 0);
        // The separator shows only when both counts are positive. updateShareCount applies the
        // same rule, so either call leaves it consistent.
        ViewUtils.setVisibility(likeShareSeparator, post.shareCount > 0 && post.likeCount > 0);
        updateCountsVisibility(post);
    }

    public final void updateCountsVisibility(final Message post) {
        // The whole count row hides only when both counts are zero.
        ViewUtils.setVisibility(likeShareContainer, post.likeCount > 0 || post.shareCount > 0);
    }

    public final void updateShareCount(@NonNull final Message post) {
        // The local holds the share-count text despite its name; the plural form is chosen by
        // shareCount.
        final String likeCount = getResources().getQuantityString(R.plurals.share_count, post.shareCount, post.shareCount);
        shareCountView.setText(likeCount);
        ViewUtils.setVisibility(shareCountView, post.shareCount > 0);
        ViewUtils.setVisibility(likeShareSeparator, post.shareCount > 0 && post.likeCount > 0);
        updateCountsVisibility(post);
    }

    @Override
    public void likePostAcked(@NonNull final MessageDetail messageDetail) {
        // Refreshes both the count and the button from the returned detail, so a successful like
        // switches to the filled heart.
        updateLikeCount(messageDetail.getMessage());
        updateLikeButton(messageDetail);
    }

    @Override
    public void likePostFailed() {
        likeButton.setEnabled(true);
    }

    @Override
    public void onAttachmentClick(@NonNull final Attachment attachment) {
        getPresenter().onAttachmentClick(attachment);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so messageId is already set while the base
        // setup runs.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            messageId = arguments.getString(EXTRA_MESSAGE_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_view_post, container, false);
        avatarView = rootView.findViewById(R.id.avatar);
        nameView = rootView.findViewById(R.id.name);
        dateView = rootView.findViewById(R.id.date);
        bodyView = rootView.findViewById(R.id.body);
        attachmentsView = rootView.findViewById(R.id.attachments);
        likeCountView = rootView.findViewById(R.id.like_count);
        shareCountView = rootView.findViewById(R.id.share_count);
        likeShareSeparator = rootView.findViewById(R.id.like_share_count_separator);
        likeShareContainer = rootView.findViewById(R.id.like_share_count_container);
        likeButton = rootView.findViewById(R.id.like_button);
        shareButton = rootView.findViewById(R.id.share_button);
        removeButton = rootView.findViewById(R.id.remove_button);
        profanityView = rootView.findViewById(R.id.profanity_view);
        return rootView;
    }

    @Override
    public void onEmailClick(@NonNull final String email) {
        getPresenter().onEmailClick(email);
    }

    @Override
    public void onEntityClick(@NonNull final Entity entity) {
        // Only user mentions navigate, to that user's profile; other entity types are ignored.
        if (entity.getType() == EntityType.USER_MENTION) {
            Router.startProfileActivity(requireActivity(), entity.entityId, false);
        }
    }

    @Override
    public void onMyPostLoaded(@NonNull final MessageDetail messageDetail) {
        bindPost(messageDetail);
        shareButton.setVisibility(View.GONE);
        // On the viewer's own post, share is hidden and remove is shown with a delete handler
        // bound to this detail.
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(new ViewPostDeleteClick(this, messageDetail));
    }

    @Override
    public void onMyPostSharedBySomeoneLoaded(@NonNull final MessageDetail messageDetail) {
        bindPost(messageDetail);
        shareButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.GONE);
        // Share is shown with the empty icon, but no click listener is set here.
        shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_share_post_empty), null, null, null);
    }

    @Override
    public void onPhoneClick(@NonNull final String phoneNumber) {
        getPresenter().onPhoneClick(phoneNumber);
    }

    @Override
    public void onPostLoadFailed() {
        finishActivity();
    }

    @Override
    public void onPresenterAdded() {
        super.onPresenterAdded();
        // Loading starts only once the presenter exists; the results arrive through the loaded or
        // failed callbacks below.
        getPresenter().load();
    }

    @Override
    public void onRichDataClick(@NonNull final RichMessageData richDataEntity) {
        Router.startRichDataActivity(requireContext(), richDataEntity);
    }

    @Override
    public void onSomeonePostLoaded(@NonNull final MessageDetail messageDetail) {
        bindPost(messageDetail);
        shareButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.GONE);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_share_post_empty), null, null, null);
        // Of the loaded variants, only this one attaches a live share handler.
        shareButton.setOnClickListener(new ViewPostShareClick(this, messageDetail));
    }

    @Override
    public void onSomeonePostSharedByMeLoaded(@NonNull final MessageDetail messageDetail) {
        bindPost(messageDetail);
        shareButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.GONE);
        // The filled icon marks the post as shared by the viewer; no new click listener is set.
        shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_share_post_filled), null, null, null);
    }

    @Override
    public void onUrlClick(@NonNull final String url) {
        getPresenter().onURLClick(url);
    }

    @Override
    public void onUrlLongClick(@NonNull final String url) {
        getPresenter().onURLLongClick(url);
    }

    @Override
    public void openApp(final String appUrl) {
        BaseApp.getCoreComponentFactory().getUrlManager().openAppUrl(getActivity(), appUrl, null);
    }

    @Override
    public void openAttachment(final Attachment attachment) {
        AttachmentsManager.openAttachment(requireActivity(), attachment, true);
    }

    @Override
    public void openUrl(final String url) {
        BaseApp.getCoreComponentFactory().getUrlManager().openWebUrl(getActivity(), url);
    }

    @Override
    public void sharePostAcked(@NonNull final MessageDetail messageDetail) {
        // Clears any profanity warning, then rebinds as shared-by-me. That calls bindPost again,
        // which also replaces any body text set by sharePostFailedProfanityCheck, and switches to
        // the filled share icon.
        updateShareCount(messageDetail.getMessage());
        profanityView.hide();
        onSomeonePostSharedByMeLoaded(messageDetail);
    }

    @Override
    public void sharePostAskForConfirmation(@NonNull final DialogUtil.Listener listener) {
        DialogUtil.showSharePostConfirmationDialog(requireContext(), listener);
    }

    @Override
    public void sharePostCancelled() {
        shareButton.setEnabled(true);
    }

    @Override
    public void sharePostFailed() {
        shareButton.setEnabled(true);
        // Any profanity warning left from an earlier attempt is hidden when a share fails.
        profanityView.hide();
    }

    @Override
    public void sharePostFailedEmojiBanCheck() {
        // Both policy failures show a dialog and re-enable share so the user can retry.
        DialogUtil.showEmojiBanViolationDialog(requireContext());
        shareButton.setEnabled(true);
    }

    @Override
    public void sharePostFailedEntitlementCheck() {
        DialogUtil.showSharePostFailedEntitlementCheckDialog(requireContext());
        shareButton.setEnabled(true);
    }

    @Override
    public void sharePostFailedProfanityCheck(@NonNull final Spanned text,
                                              @NonNull final String profanity,
                                              final int position) {
        // Replaces the body with text from the presenter and passes the flagged term and its
        // position to the warning view. The original body returns only when bindPost runs again,
        // as in sharePostAcked.
        bodyView.setText(text);
        profanityView.show(profanity, position);
        shareButton.setEnabled(true);
    }

    @Override
    public void showCannotReadPosts() {
        // The toast is shown before the screen closes, because the post cannot be shown.
        ToastUtils.showDefaultToast(requireContext(), R.string.str_act_not_allowed_view_posts);
        finishActivity();
    }

    @Override
    public void showCopyUrlNotAllowed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_copy_url_not_allow);
    }

    @Override
    public void showEFViolation(@NonNull final MessageDetail messageDetail, @Nullable final String policyId) {
        // Builds an EF response from the policy id, which may be null, and derives its action
        // items. The dialog and its click handler receive the same items array, and the handler
        // also gets the message detail.
        SharePostEFInteractionHandler efInteractionHandler = new SharePostEFInteractionHandler();
        EFResponse response = BaseEFInteractionHandler.createEFResponse(policyId);
        BaseEFInteractionHandler.EFActionItem[] items = efInteractionHandler.getEFActionItems(response);
        efInteractionHandler.showEFDialog(this, response, items,
                new ViewPostEfActionDialogClick(this, items, messageDetail));
    }

    @Override
    public void showOpenUrlAndAttachmentNotAllowed() {
        DialogUtil.showAlertDialog(this, null, R.string.str_open_url_and_attachment_not_allow);
    }
}
