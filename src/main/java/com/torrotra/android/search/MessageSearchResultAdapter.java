/*
 * Holds message search hits for a RecyclerView and draws each one as a row with title, avatar,
 * highlighted body and relative date. setItems replaces the whole list and redraws it; addItems
 * appends a page and reports only the inserted range. Each entity pairs a match with the search
 * term it was found by. The row title is the chat room name, falling back to the sender's pretty
 * name. The body is the sender name, a string resource and the formatted message text, with every
 * case-insensitive occurrence of the term highlighted. extractMatchPortion cuts a body down to a
 * one-line excerpt around the earliest whole-word match.
 */
package com.torrotra.android.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageMatch;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.RegexUtils;
import com.torrotra.android.utils.TimeHelper;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.CrossPodAwareViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;

public class MessageSearchResultAdapter extends RecyclerViewBaseAdapter<MessageSearchResultAdapter.MessageSearchResultViewHolder> {
    /**
     * setItems swaps in a new list, while addItems appends to the current one in place.
     */
    public List<MessageEntity> entities = new ArrayList<>();

    public MessageSearchResultAdapter(@NonNull Context context) {
        super(context);
    }

    public void setItems(List<MessageMatch> messageMatches, String searchTerm) {
        this.entities = new ArrayList<>(messageMatches.size());
        for (MessageMatch match : messageMatches) {
            this.entities.add(new MessageEntity(match, searchTerm));
        }
        this.notifyDataSetChanged();
    }

    public void addItems(List<MessageMatch> messageMatches, String searchTerm) {
        int initialIndex = entities.size();
        for (MessageMatch match : messageMatches) {
            this.entities.add(new MessageEntity(match, searchTerm));
        }
        // Worked case: 20 existing rows plus a page of 10 reports an insertion at positions 20 to
        // 29.
        notifyItemRangeInserted(initialIndex, messageMatches.size());
    }

    public MessageEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after setItems the same id can stand for a different
        // message.
        return position;
    }

    @Override
    public MessageSearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.search_message_row, parent, false);
        return new MessageSearchResultViewHolder(view, getOnItemClickListener());
    }

    @Override
    public void onBindViewHolder(MessageSearchResultViewHolder holder, int position) {
        MessageEntity entity = entities.get(position);
        // A null payload always means a full bind.
        holder.bindViewHolder(getContext(), entity, null);
    }

    public static class MessageEntity {
        public MessageMatch messageMatch;
        public String searchTerm;

        public MessageEntity(MessageMatch messageMatch, String searchTerm) {
            this.messageMatch = messageMatch;
            this.searchTerm = searchTerm;
        }
    }

    /**
     * Tells the base holder that only the title takes the cross-pod styling, and that a row counts
     * as cross-pod when the match's contact says so.
     */
    public static class MessageSearchResultViewHolder extends CrossPodAwareViewHolder<MessageEntity> {
        @NonNull
        public final ImageView avatarView;
        @NonNull
        public final TextView titleView;
        @NonNull
        public final TextView messageView;
        @NonNull
        public final TextView dateView;

        public MessageSearchResultViewHolder(View itemView, RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            avatarView = itemView.findViewById(R.id.stream_avatar);
            titleView = itemView.findViewById(R.id.stream_title);
            messageView = itemView.findViewById(R.id.stream_message);
            dateView = itemView.findViewById(R.id.stream_date);
        }

        @Override
        public void onRecycled() {
            // Cancels avatar loads still in flight and clears the image, so a reused row does not
            // show the previous sender's avatar.
            AvatarManager.getInstance().cancelAvatarRequests(avatarView);
            avatarView.setImageDrawable(null);
            super.onRecycled();
        }

        @NonNull
        @Override
        public List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
            return Collections.singletonList(new Pair<>(titleView, R.color.symHeadline));
        }

        @Override
        public boolean isCrossPod(@NonNull MessageEntity entity, @Nullable Bundle payload) {
            // False whenever the match or its contact is missing, so rows without a contact bind
            // without the cross-pod styling.
            return entity.messageMatch != null
                && entity.messageMatch.contact != null
                && entity.messageMatch.contact.getCrossPod();
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull final MessageEntity entity, @Nullable Bundle payload) {
            super.bindViewHolder(context, entity, payload);

            MessageMatch match = entity.messageMatch;
            Message message = match.message;
            String room = match.chatRoomName;

            // An empty or null room name means the sender's pretty name is used; if that is empty
            // too, the title is cleared instead of keeping the text of a reused row.
            if (StringUtils.isEmpty(room)) {
                if (StringUtils.isNotEmpty(entity.messageMatch.message.prettyName)) {
                    titleView.setText(entity.messageMatch.message.prettyName);
                } else {
                    titleView.setText(null);
                }
            } else {
                titleView.setText(room);
            }

            AvatarManager.getInstance().loadAvatarForContact(avatarView, context, entity.messageMatch.message.from);
            String name = message.prettyName;
            String messageBody = message.body;
            String searchTerm = entity.searchTerm;

            // The sender name and separator resource come before the formatted body, so the
            // highlight pass below also covers them.
            SpannableStringBuilder bodyContent = new SpannableStringBuilder()
                .append(name)
                .append(context.getString(R.string.str_search_highlight_search_term))
                .append(MessageFormatterChain.nonInteractableChain().format(messageBody));

            // For example, searching "ann" also highlights it inside a sender named "Joanna",
            // because the whole built text is scanned.
            highlightSearchTerm(bodyContent, ContextCompat.getColor(context, R.color.search_term_highlight), searchTerm);
            messageView.setText(bodyContent);
            dateView.setText(TimeHelper.formattedRelativeDateTime(message.ingestionDate));
        }

        /**
         * Splits the terms on single spaces, skips empty pieces and finds the earliest whole-word
         * match of any term. With no match it returns the body unchanged and an empty term. A
         * match past index 20 is cut to start 20 characters before it, or just after a line
         * separator in that window, with dots added in front. Anything after the first line
         * separator is then dropped and dots are added at the end. Worked case: a match at 50 with
         * no separator starts the excerpt at 30; a separator at 40 starts it at 41.
         */
        public static Pair<String, String> extractMatchPortion (String messageBody, String searchTerms) {
            Context context = BaseApp.getContext();
            String [] terms = searchTerms.split(" ");
            String threeDots = context.getString(R.string.str_search_message_body_three_dots);
            // Starts at the largest int, so the first match found always becomes the earliest.
            int firstIndexOccurrence = Integer.MAX_VALUE;
            String firstSearchTermFound = "";
            for (String term: terms) {
                if (term.isEmpty()) {
                    continue;
                }
                // Quoting makes the term literal, and the word boundaries make "cat" match in "a
                // cat" but not in "concat".
                String searchTerm = "\\b" + Pattern.quote(term) + "\\b";
                Pattern pattern = RegexUtils.compileSafely(searchTerm, "\\b\\b", true);
                Matcher matcher = pattern.matcher(messageBody);
                while (matcher.find()) {
                    int index = matcher.start();
                    if(index < firstIndexOccurrence) {
                        firstSearchTermFound = term;
                        firstIndexOccurrence = index;
                    }
                }
            }
            if(StringUtils.isBlank(firstSearchTermFound)){
                return new Pair<>(messageBody, "");
            }
            //somewhere in the message
            if(firstIndexOccurrence > 20){
                // Searches only the text before the match for the last separator; -1 means there
                // is none.
                int lineSeparatorLocation = messageBody.substring(0, firstIndexOccurrence).lastIndexOf(SystemUtils.LINE_SEPARATOR);
                int startIndexOfActualBody = firstIndexOccurrence - 20;
                // A separator inside the 20-character window wins, so the excerpt never starts in
                // the middle of an earlier line.
                String excerpt = messageBody.substring(lineSeparatorLocation != -1 && lineSeparatorLocation >= startIndexOfActualBody? lineSeparatorLocation + 1 : startIndexOfActualBody);
                messageBody = context.getString(R.string.str_search_message_body, threeDots, excerpt);
            }
            //remove everything that come after line separator
            int newLinePosition = messageBody.indexOf(SystemUtils.LINE_SEPARATOR);
            if(newLinePosition != -1){
                messageBody = messageBody.substring(0, newLinePosition);
                // The first line is placed before the dots in the same format resource that put
                // the leading dots in front.
                messageBody = context.getString(R.string.str_search_message_body, messageBody, threeDots);

            }
            return new Pair<>(messageBody, firstSearchTermFound);
        }

        @VisibleForTesting
        public static void highlightSearchTerm(@NonNull SpannableStringBuilder messageBody, @ColorInt int color, @NonNull String searchTerm) {
            // LITERAL makes a term like "a.b" match only that text, in any letter case. The whole
            // term, spaces included, is one pattern, unlike the per-word split in
            // extractMatchPortion.
            Pattern pattern = Pattern.compile(searchTerm, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);

            Matcher matcher = pattern.matcher(messageBody);

            while (matcher.find()) {
                // Exclusive spans do not grow when text is inserted at their edges.
                messageBody
                    .setSpan(new BackgroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
