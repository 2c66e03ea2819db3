/*
 * Binds one row of the generic search list, either a conversation stream or a contact, into an
 * avatar area, a header, a subheader and a call-action view. Each bind first resets the state that
 * a recycled holder may carry, then branches on the item's runtime type. Stream rows choose
 * between two participant avatars, a conversation avatar and a room-name avatar, and then add a
 * joined-meeting or ongoing-meeting marker from the RTC manager. AvatarManager loads every image,
 * and onRecycled cancels pending loads so a late result cannot land on a reused row.
 */
package com.torrotra.android.utils.generic_search;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.rtc.CallActionView;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.CrossPodAwareViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder for any IGenericItem; shareMode is fixed per holder and only changes which icon
 * marks a meeting.
 */
public class GenericItemHolder<D extends IGenericItem> extends CrossPodAwareViewHolder<D> {
  @NonNull
  public final ImageView primaryThumbnail;
  @NonNull
  public final ImageView secondaryThumbnail;
  @NonNull
  public final TextView headerText;
  @NonNull
  public final TextView subheaderText;
  @NonNull
  public final RelativeLayout thumbnailWrapper;
  @NonNull
  public final CallActionView callAction;

  /**
   * True when the list is used for sharing, which swaps the meeting icons in bindViewHolder.
   */
  public final boolean shareMode;

  /**
   * Looks up every child view once; the layout must contain all six ids, since the fields are
   * treated as non-null.
   */
  public GenericItemHolder(@NonNull View view,
                           @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener,
                           boolean shareMode) {
    super(view, onItemClickListener);
    this.shareMode = shareMode;
    thumbnailWrapper = view.findViewById(R.id.thumbnail_wrapper);
    primaryThumbnail = view.findViewById(R.id.thumbnail1);
    secondaryThumbnail = view.findViewById(R.id.thumbnail2);
    headerText = view.findViewById(R.id.header);
    subheaderText = view.findViewById(R.id.subheader);
    callAction = view.findViewById(R.id.stream_meeting_ongoing);
  }

  public final void loadContactAvatar(Context context, Contact contact, ImageView avatar) {
    AvatarManager.getInstance().loadAvatarForContact(avatar, context, contact);
  }

  /**
   * Cancels both avatar loads before clearing the images, so a pending request cannot repaint the
   * view after it is rebound to another item.
   */
  @Override
  public void onRecycled() {
    AvatarManager.getInstance().cancelAvatarRequests(primaryThumbnail);
    primaryThumbnail.setImageDrawable(null);

    AvatarManager.getInstance().cancelAvatarRequests(secondaryThumbnail);
    secondaryThumbnail.setImageDrawable(null);
    super.onRecycled();
  }

  /**
   * Only the header is recolored for cross-pod items, using the 54% black color resource.
   */
  @NonNull
  @Override
  public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
    ArrayList<Pair<TextView, Integer>> affectedTextViews = new ArrayList<>();
    affectedTextViews.add(new Pair<>(headerText, R.color.black_alpha_54));
    return affectedTextViews;
  }

  /**
   * Holders are reused, so the subheader icon, the call action and the thumbnail wrapper are reset
   * first; skipping this would leave a previous row's meeting marker on a plain row.
   */
  @Override
  public void bindViewHolder(@NonNull Context context, @NonNull D item, @Nullable Bundle payload) {
    super.bindViewHolder(context, item, payload);
    subheaderText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    callAction.setVisibility(View.GONE);
    thumbnailWrapper.setVisibility(View.VISIBLE);
    headerText.setText(item.getHeader());
    subheaderText.setText(item.getSubHeader());
    if (item instanceof StreamData) {
      StreamData streamData = (StreamData) item;
      // The primary thumbnail is first sized to fill the wrapper, and shrinks only in the
      // two-avatar case below.
      int width = thumbnailWrapper.getLayoutParams().width;
      int height = thumbnailWrapper.getLayoutParams().height;
      primaryThumbnail.getLayoutParams().width = width;
      primaryThumbnail.getLayoutParams().height = height;
      secondaryThumbnail.setVisibility(View.GONE);
      // Only multi-participant IM threads get participant avatars; any other stream is drawn as a
      // room avatar from its title.
      if (streamData.stream.isMultipleParticipants() &&
        streamData.stream.type == ConversationThread.ThreadType.ConversationThreadIm) {
        // Collect at most two participants other than the current user
        List<Contact> contacts = new ArrayList<>();
        // Stops once two other participants are found, so the current user never appears and at
        // most two contacts are kept.
        for (Contact contact : streamData.getContacts()) {
          if (!contact.isCurrentUser()) {
            contacts.add(contact);
          }
          if (contacts.size() == 2) {
            break;
          }
        }
        // For a 100 by 60 pixel wrapper, each avatar becomes 70 by 42 pixels, so the two can
        // overlap inside it.
        if (contacts.size() > 1) {
          // Two overlapping avatars, each shrunk to 70% of the wrapper
          int size2 = (int) (width * 0.7);
          int size1 = (int) (height * 0.7);
          primaryThumbnail.getLayoutParams().width = size2;
          primaryThumbnail.getLayoutParams().height = size1;
          secondaryThumbnail.getLayoutParams().width = size2;
          secondaryThumbnail.getLayoutParams().height = size1;
          secondaryThumbnail.setVisibility(View.VISIBLE);
          loadContactAvatar(context, contacts.get(0), primaryThumbnail);
          loadContactAvatar(context, contacts.get(1), secondaryThumbnail);
        } else {
          AvatarManager.getInstance().loadAvatarForConversationThread(primaryThumbnail, contacts.get(0), context, streamData.stream);
        }
      } else {
        AvatarManager.getInstance().loadAvatarForRoomName(primaryThumbnail, context, streamData.getTitle(), streamData.stream.crossPod);
      }

      // A meeting the user has joined takes priority over one that merely exists for the same
      // thread.
      if (BaseApp.getCoreComponentFactory().getRTCManager().isJoined(streamData.stream.threadId)) {
        // INVISIBLE rather than GONE keeps the wrapper's space, so the row layout does not shift
        // while the call action is shown.
        thumbnailWrapper.setVisibility(View.INVISIBLE);
        subheaderText.setVisibility(View.VISIBLE);
        SpannableStringBuilder st = new SpannableStringBuilder(context.getString(R.string.str_rtc_chats_joined_meeting));
        st.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subheaderText.setText(st);
        if (shareMode) {
          callAction.setIcon(R.drawable.ic_xshare_large);
        } else {
          callAction.showArrowRotationAnimation(true);
        }
        callAction.setIconColor(R.color.rtc_accept_call_color);
        callAction.setVisibility(View.VISIBLE);
      } else if (BaseApp.getCoreComponentFactory().getRTCManager().meetingExistsForStreamId(streamData.stream.threadId)) {
        subheaderText.setVisibility(View.VISIBLE);
        SpannableStringBuilder st = new SpannableStringBuilder(context.getString(R.string.str_rtc_chats_ongoing_meeting));
        st.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subheaderText.setText(st);
        if (shareMode) {
          subheaderText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_xshare_medium, 0, 0, 0);
        } else {
          subheaderText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_meeting_in_progress, 0, 0, 0);
        }
        // The padding value is in pixels, so the gap between icon and text does not scale with
        // screen density.
        subheaderText.setCompoundDrawablePadding(8);
      }
    } else if (item instanceof Contact) {
      primaryThumbnail.getLayoutParams().width = thumbnailWrapper.getLayoutParams().width;
      primaryThumbnail.getLayoutParams().height = thumbnailWrapper.getLayoutParams().height;
      secondaryThumbnail.setVisibility(View.GONE);
      loadContactAvatar(context, (Contact) item, primaryThumbnail);
    }
  }

  /**
   * Cross-pod styling follows the item's own flag; the payload is ignored.
   */
  @Override
  public boolean isCrossPod(@NonNull D item, @Nullable Bundle payload) {
    return item.getCrossPod();
  }
}
