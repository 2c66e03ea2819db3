/*
 * Lays out one message's status as a flat list: position 0 is the message row built by
 * ConversationRowFactory, then every read, delivered, sent and imported state in that order, then
 * a footer with the ids. updateModel stores the model, concatenates the four lists into
 * messageStates and records where each section starts. getItemCount, getItem and
 * createHeaderBundle all read those starts and the list sizes, so they agree only while the
 * model's lists keep the sizes they had at the last updateModel. A state row shows a section
 * header only when createHeaderBundle returns a bundle for its position.
 */
package com.torrotra.android.conversations.status;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.conversations.rows.ConversationRowFactory;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.MessageState;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.CrossPodAwareViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Adapter class to show message status in a recycler view.
 * The first position holds the message itself,
 * followed by the read, delivered, sent and imported states,
 * followed by a footer that displays the IDs.
 */
public class MessageStatusAdapter extends RecyclerViewBaseAdapter<RecyclerViewBaseAdapter.ViewHolder> {

    /**
     * View type ids for state rows and the footer; onCreateViewHolder tells them apart from the
     * message row's ordinal by value.
     */
    private static final int TYPE_MESSAGE_STATE  = 98;
    private static final int TYPE_IDS            = 99;

    @Nullable
    public MessageStatusModel    statusModel;
    /**
     * Concatenation of the four state lists, so adapter position p between 1 and getItemCount() -
     * 2 maps to index p - 1.
     */
    public final List<MessageState> messageStates = new ArrayList<>();

    /**
     * Adapter position of the first row of each section, set by updateModel; an empty section's
     * start equals the start of the section after it.
     */
    public int readIndex;
    public int deliveredIndex;
    public int sentIndex;
    public int importedIndex;

    /**
     * Passed to ConversationRowFactory when the message row is built.
     */
    public final boolean allowCrossPod;
    public final boolean isInteractive;

    public MessageStatusAdapter(@NonNull Context context, boolean allowCrossPod, boolean isInteractive) {
        super(context);
        this.allowCrossPod = allowCrossPod;
        this.isInteractive = isInteractive;
    }

    @Nullable
    public final Bundle createHeaderBundle(int position) {
        if (position == 0) {
            MessageDetail messageDetail = (MessageDetail) getItem(0);
            if (messageDetail == null) {
                return null;
            }

            Bundle extras = new Bundle();
            extras.putBoolean("SHOULD_SHOW_TIME_DIVIDER", false);

            extras.putBoolean("is_grouped", false);
            extras.putBoolean("is_last", true);
            extras.putBoolean("is_first", true);

            return extras;
        }

        // Later sections are checked first so that a section shares no header with an empty one before it
        String title = null;
        // With sizes 2, 0, 1 and 3 the starts are 1, 3, 3 and 4; position 3 matches both
        // deliveredIndex and sentIndex, and testing sent first gives it the title "Sent - 1".
        if (position == importedIndex) {
            title = getContext().getString(R.string.str_message_status_imported)
                    + " - "
                    + statusModel.getImported().size();
        } else if (position == sentIndex) {
            title = getContext().getString(R.string.str_message_sent)
                    + " - "
                    + statusModel.getSent().size();
        } else if (position == deliveredIndex) {
            title = getContext().getString(R.string.str_message_status_delivered)
                    + " - "
                    + statusModel.getDelivered().size();
        } else if (position == readIndex) {
            title = getContext().getString(R.string.str_message_status_read)
                    + " - "
                    + statusModel.getRead().size();
        }

        if (title != null) {
            Bundle bundle = new Bundle(1);
            bundle.putString("EXTRA_HEADER_TITLE", title);
            return bundle;
        }
        return null;
    }

    @Nullable
    public Object getItem(int idx) {
        if (idx < 0 || idx >= getItemCount()) {
            return null;
        }

        // First position is the message itself
        if (idx == 0) {
            return statusModel.getMessageDetail();
        }

        // The footer test comes before the list lookup; with four empty lists the count is 2 and
        // position 1 is the footer.
        if (idx == getItemCount() - 1) {
            return statusModel.getIdentifiers();
        }

        return messageStates.get(idx - 1);
    }

    @Override
    public int getItemCount() {
        // The total is the message row, plus the sizes of the four lists, plus the footer; sizes
        // 2, 0, 1 and 3 give 8 rows with the footer at position 7.
        if (statusModel == null) {
            return 0;
        } else {
            // 1 msg at 0
            int count = 1;

            // Followed by the read list
            count += statusModel.getRead().size();

            // And then the delivered.
            count += statusModel.getDelivered().size();

            // Then the sent list
            count += statusModel.getSent().size();

            // Then the imported list
            count += statusModel.getImported().size();

            // Then the footer with the ids
            count += 1;

            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 yields the ConversationRowFactory type ordinal for the message; if the detail
        // is missing it falls through to TYPE_MESSAGE_STATE.
        if (position == 0) {
            // Item 0 is the sent/received message
            MessageDetail messageDetail = (MessageDetail) getItem(position);
            if (messageDetail != null) {
                ConversationRowFactory.Type messageType = ConversationRowFactory.typeForMessage(getContext(), messageDetail.getMessage());
                return messageType.ordinal();
            }
        } else if (position == getItemCount() - 1) {
            return TYPE_IDS;
        }

        // Everything else is a message status
        return TYPE_MESSAGE_STATE;
    }

    /**
     * The order of the additions below must match both the section starts and getItemCount;
     * notifyDataSetChanged then rebinds every row.
     */
    public void updateModel(@NonNull MessageStatusModel statusModel) {
        this.statusModel = statusModel;

        // Mark the first position of each list.
        int index = 1;
        // Example: sizes 2, 0, 1 and 3 give readIndex 1, deliveredIndex 3, sentIndex 3 and
        // importedIndex 4.
        this.readIndex = index;
        index += statusModel.getRead().size();
        this.deliveredIndex = index;
        index += statusModel.getDelivered().size();
        this.sentIndex = index;
        index += statusModel.getSent().size();
        this.importedIndex = index;

        messageStates.clear();
        messageStates.addAll(statusModel.getRead());
        messageStates.addAll(statusModel.getDelivered());
        messageStates.addAll(statusModel.getSent());
        messageStates.addAll(statusModel.getImported());

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {
        // Null items are skipped, which also covers a bind before any model is set.
        Object item = getItem(position);
        if (item == null) {
            return;
        }

        if (position == 0) {
            MessageDetail detail = (MessageDetail) item;
            holder.bindViewHolder(getContext(), detail, createHeaderBundle(position));

            // Add shared transition name
            String transitionName = MessageStatusActivity.getTransitionName(getContext(), statusModel.getIdentifiers().getMessageId());
            ViewCompat.setTransitionName(holder.itemView, transitionName);
        } else {
            holder.bindViewHolder(getContext(), item, createHeaderBundle(position));
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Values below 4 come from getItemViewType's message branch and index
        // ConversationRowFactory.Type.values(); TYPE_MESSAGE_STATE and TYPE_IDS are well above
        // them.
        if (viewType < 4) {
            // Create a row type using the factory
            return ConversationRowFactory.create(ConversationRowFactory.Type.values()[viewType],
                    getLayoutInflater(), parent, null, allowCrossPod, isInteractive, true);
        }

        if (viewType == TYPE_MESSAGE_STATE) {
            View row = getLayoutInflater().inflate(R.layout.contact_row_message_state, parent, false);
            // State and footer rows are built without a click listener.
            return new MessageStateViewHolder(row, null);
        } else if (viewType == TYPE_IDS) {
            View row = getLayoutInflater().inflate(R.layout.message_state_footer, parent, false);
            return new MessageStateFooterViewHolder(row, null);
        } else {
            // Any view type not produced by getItemViewType ends up here.
            throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
    }

    /**
     * Row for one MessageState: an optional section header, the contact avatar and name, and a
     * timestamp relative to the current clock.
     */
    public static class MessageStateViewHolder extends CrossPodAwareViewHolder<MessageState> {
        @NonNull
        public final TextView sectionHeaderView;

        @NonNull
        public final ImageView avatarView;
        @NonNull
        public final TextView contactNameView;
        @NonNull
        public final TextView timestampView;

        public MessageStateViewHolder(View itemView, @Nullable OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            sectionHeaderView = (TextView) itemView.findViewById(R.id.state_section_header);
            avatarView  = (ImageView) itemView.findViewById(R.id.contact_avatar);
            contactNameView = (TextView) itemView.findViewById(R.id.contact_name);
            timestampView = (TextView) itemView.findViewById(R.id.state_timestamp);
        }

        @Override
        public void onRecycled() {
            // Pending avatar loads are cancelled before the image is cleared, so none is left
            // targeting the reused view.
            AvatarManager.getInstance().cancelAvatarRequests(avatarView);
            avatarView.setImageDrawable(null);
            super.onRecycled();
        }

        @Override
        @NonNull
        public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
            // The two arrays are paired by index and must stay the same length, because the loop
            // reads textColors[i] for each text view.
            TextView[] textViews = {
                    contactNameView
            };
            Integer[] textColors = {
                    R.color.title
            };

            List<Pair<TextView, Integer>> views = new ArrayList<>();
            for (int i = 0; i < textViews.length; i++) {
                views.add(new Pair<>(textViews[i], textColors[i]));
            }
            return views;
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull MessageState item, @Nullable Bundle extras) {
            super.bindViewHolder(context, item, extras);

            // Extras are non-null only for the first row of a section, as returned by
            // createHeaderBundle.
            if (extras != null) {
                sectionHeaderView.setVisibility(View.VISIBLE);
                // Show the section title
                sectionHeaderView.setText(extras.getString("EXTRA_HEADER_TITLE"));
            } else {
                // Hide the section header
                sectionHeaderView.setVisibility(View.GONE);
            }

            contactNameView.setText(item.getPrettyName());

            long currentTimeMillis = ClockUtils.currentTimeMillis();
            // A state 30 seconds old shows the now string; one 90 seconds old gets a relative span
            // with minute resolution.
            if (currentTimeMillis - item.getTimestamp() < DateUtils.MINUTE_IN_MILLIS) {
                timestampView.setText(context.getString(R.string.str_generic_token_now));
            } else {
                CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(item.getTimestamp(), currentTimeMillis, DateUtils.MINUTE_IN_MILLIS);
                timestampView.setText(relativeTimeSpanString);
            }

            // Without a contact the avatar falls back to loadAvatarForPersonName.
            if (item.getContact() != null) {
                AvatarManager.getInstance().loadAvatarForContact(avatarView, context, item.getContact());
            } else {
                AvatarManager.getInstance().loadAvatarForPersonName(avatarView, context, false);
            }
        }

        @Override
        public boolean isCrossPod(@NonNull MessageState item, @Nullable Bundle extras) {
            // A null contact counts as not cross-pod.
            return item.getContact() != null && item.getContact().getCrossPod();
        }

    }

    /**
     * Footer row showing the conversation, message and meeting ids; a long press on any of them
     * copies it.
     */
    public static class MessageStateFooterViewHolder extends ViewHolder<MessageStatusModel.IdentifierData> {

        @NonNull
        public final TextView conversationIdView;
        @NonNull
        public final TextView messageIdView;
        @NonNull
        public final TextView meetingIdView;

        public MessageStateFooterViewHolder(View itemView, @Nullable OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            conversationIdView = (TextView) itemView.findViewById(R.id.conversation_id);
            messageIdView      = (TextView) itemView.findViewById(R.id.message_id);
            meetingIdView      = (TextView) itemView.findViewById(R.id.meeting_id);

            // Long press copies the shown id
            conversationIdView.setOnLongClickListener(v -> {
                copyToClipboard(itemView, conversationIdView.getText().toString(), R.string.str_conversation_id_copied);
                return true;
            });
            messageIdView.setOnLongClickListener(v -> {
                copyToClipboard(itemView, messageIdView.getText().toString(), R.string.str_message_id_copied);
                return true;
            });
            meetingIdView.setOnLongClickListener(v -> {
                copyToClipboard(itemView, meetingIdView.getText().toString(), R.string.str_meeting_id_copied);
                return true;
            });
        }

        /**
         * Puts the text on the clipboard as plain text through the core component factory, then
         * shows the given confirmation string as a toast.
         */
        public final void copyToClipboard(@NonNull View itemView, @NonNull String id, @StringRes int copiedMsgRes) {
            ClipData clip = BaseApp.getCoreComponentFactory().getClipDataFactory().createClipDataFromPlainText("", id);
            BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(clip);
            ToastUtils.showDefaultToast(itemView.getContext(), copiedMsgRes);
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull MessageStatusModel.IdentifierData item, @Nullable Bundle extras) {
            conversationIdView.setText(String.format(context.getString(R.string.str_message_footer_conversation_id), item.getConversationId()));

            // The message ID may be empty
            String messageId = StringUtils.isNotEmpty(item.getMessageId()) ? item.getMessageId() : "";
            messageIdView.setText(String.format(context.getString(R.string.str_message_footer_message_id), messageId));

            // The meeting id view is hidden when the id is null or empty; its text is only
            // replaced when there is an id to show.
            boolean hasMeetingId = StringUtils.isNotEmpty(item.getMeetingId());
            if (hasMeetingId) {
                meetingIdView.setText(String.format(context.getString(R.string.str_message_footer_meeting_id), item.getMeetingId()));
            }
            ViewUtils.setVisibility(meetingIdView, hasMeetingId);
        }
    }

}
