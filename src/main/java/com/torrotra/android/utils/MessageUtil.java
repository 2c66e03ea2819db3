package com.torrotra.android.utils;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.converters.EntityConverter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.EFMatch;
import com.torrotra.android.core.api.coreObjects.EFPolicyResult;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultV3;
import com.torrotra.android.core.api.coreObjects.EFRuleResult;
import com.torrotra.android.core.api.coreObjects.EFRuleResultDetail;
import com.torrotra.android.core.api.coreObjects.EFRuleResultTextDetail;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageBodyEntity;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Message rules: replies (quotes), grouping and time dividers in a conversation, states.
 *
 * <p>A reply carries the quoted message's text before its own text, separated by a newline, and a
 * custom entity {@code {"type": "QUOTE", "indexStart": 0, "indexEnd": n, "data": {...}}} that
 * covers the quoted part and describes the quoted message.
 */
public final class MessageUtil {

    public static final String QUOTE_TYPE = "QUOTE";
    public static final String KEY_TYPE = "type";
    public static final String KEY_INDEX_START = "indexStart";
    public static final String KEY_INDEX_END = "indexEnd";
    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE_ID = "id";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_TEXT = "text";
    public static final String KEY_ATTACHMENTS = "attachments";
    public static final String KEY_ENTITIES = "entities";

    /** Messages of one sender closer than this are drawn as a group. */
    public static final long GROUPING_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    private MessageUtil() {
    }

    /*
     * Replies
     */

    public static boolean hasQuote(@Nullable List<Map<String, Object>> customEntities) {
        return findQuoteEntity(customEntities) != null;
    }

    @Nullable
    private static Map<String, Object> findQuoteEntity(@Nullable List<Map<String, Object>> customEntities) {
        if (customEntities != null) {
            for (Map<String, Object> entity : customEntities) {
                if (entity != null && QUOTE_TYPE.equals(entity.get(KEY_TYPE))) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Nullable
    public static Quote getQuote(@Nullable Message message) {
        Map<String, Object> entity = message != null ? findQuoteEntity(message.customEntities) : null;
        if (entity == null) {
            return null;
        }
        MapParser data = new MapParser(entity).getMapParserValue(KEY_DATA);
        return new Quote(data.getStringValue(KEY_MESSAGE_ID), data.getStringValue(KEY_SENDER),
                data.getStringValue(KEY_TEXT), data.getListValue(KEY_ATTACHMENTS).size(), null, null);
    }

    /**
     * The message a new message is a reply to: a shared message is quoted as the message it shares.
     */
    @Nullable
    public static Message toOriginalMessage(@Nullable Message originMessage) {
        if (originMessage == null) {
            return null;
        }
        return originMessage.shareMessage != null ? originMessage.shareMessage : originMessage;
    }

    /**
     * Lays out the text to send: for a reply, the quoted text, a newline, then the typed text.
     */
    @NonNull
    public static MessageBodyEntity toMessageBodyEntity(@Nullable String body, @Nullable Message resendMessage) {
        String typed = body != null ? body : "";
        if (resendMessage == null) {
            return new MessageBodyEntity(typed, "", typed, 0, 0);
        }
        String original = quotedText(resendMessage);
        String result = original + "\n" + typed;
        return new MessageBodyEntity(typed, original, result, original.length() + 1, 0);
    }

    @NonNull
    private static String quotedText(@NonNull Message message) {
        if (message.unencryptedBody != null) {
            return message.unencryptedBody;
        }
        return message.body != null ? message.body : "";
    }

    /**
     * The custom entities of a reply: one quote entity spanning [0, indexStart - 1) that describes
     * the quoted message, its entities and its attachments. No reply, no custom entities.
     */
    @NonNull
    public static List<Map<String, Object>> toUnencryptedCustomEntities(@Nullable Message resendMessage,
            @Nullable Collection<Entity> retainedEntities, int indexStart) {
        List<Map<String, Object>> customEntities = new ArrayList<>();
        if (resendMessage == null) {
            return customEntities;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(KEY_MESSAGE_ID, resendMessage.messageId);
        data.put(KEY_SENDER, resendMessage.from != null ? resendMessage.from.getPrettyName() : resendMessage.prettyName);
        data.put(KEY_TEXT, quotedText(resendMessage));
        List<String> attachmentNames = new ArrayList<>();
        for (Attachment attachment : CollectionUtils.nullToEmpty(resendMessage.attachments)) {
            attachmentNames.add(attachment.name);
        }
        data.put(KEY_ATTACHMENTS, attachmentNames);
        if (CollectionUtils.isNotEmpty(retainedEntities)) {
            data.put(KEY_ENTITIES, EntityConverter.convert(retainedEntities));
        }
        Map<String, Object> quote = new HashMap<>();
        quote.put(KEY_TYPE, QUOTE_TYPE);
        quote.put(KEY_INDEX_START, 0);
        quote.put(KEY_INDEX_END, Math.max(0, indexStart - 1));
        quote.put(KEY_DATA, data);
        customEntities.add(quote);
        return customEntities;
    }

    /**
     * The custom entities of the message with the attachment list of its quote removed.
     */
    @NonNull
    public static List<Map<String, Object>> toUnencryptedCustomEntitiesWithoutAttachments(@NonNull Message message) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> entity : CollectionUtils.nullToEmpty(message.customEntities)) {
            Map<String, Object> copy = new HashMap<>(entity);
            Object data = copy.get(KEY_DATA);
            if (data instanceof Map) {
                Map<String, Object> dataCopy = new HashMap<>(new MapParser((Map) data).getOriginalMap());
                dataCopy.remove(KEY_ATTACHMENTS);
                copy.put(KEY_DATA, dataCopy);
            }
            result.add(copy);
        }
        return result;
    }

    /**
     * The reply's own text: the body without the quoted part and its separating newline.
     */
    @Nullable
    public static String toOriginalBody(@NonNull Message message, @Nullable Quote quote) {
        String body = message.body;
        Map<String, Object> entity = findQuoteEntity(message.customEntities);
        if (body == null || quote == null || entity == null) {
            return body;
        }
        int end = new MapParser(entity).getIntValue(KEY_INDEX_END) + 1;
        return end <= body.length() ? body.substring(end) : "";
    }

    /**
     * True when every text match of the expression-filter response lies inside the quoted part of
     * the message, which the user cannot edit.
     */
    public static boolean isEfv3ViolationInsideQuote(@Nullable Message message, @NonNull EFResponse response) {
        Map<String, Object> entity = message != null ? findQuoteEntity(message.customEntities) : null;
        if (entity == null) {
            return false;
        }
        int quoteEnd = new MapParser(entity).getIntValue(KEY_INDEX_END);
        boolean anyMatch = false;
        for (EFResultV3 result : CollectionUtils.nullToEmpty(response.getResults())) {
            for (EFPolicyResult policyResult : CollectionUtils.nullToEmpty(result.getPolicyResults())) {
                for (EFRuleResult ruleResult : CollectionUtils.nullToEmpty(policyResult.getRuleResults())) {
                    EFRuleResultDetail detail = ruleResult.getResultDetail();
                    if (detail instanceof EFRuleResultTextDetail) {
                        for (EFMatch match : ((EFRuleResultTextDetail) detail).getMatches()) {
                            anyMatch = true;
                            if (match.getOffsetEnd() > quoteEnd) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return anyMatch;
    }

    /*
     * States and kinds
     */

    public static boolean isMessageIngested(@Nullable Message message) {
        return message != null && message.state != null && message.state.isMessageIngested();
    }

    public static boolean isMessageSuccessfullySent(@Nullable Message message) {
        return message != null && message.state != null && message.state.isMessageSent();
    }

    /**
     * A form reply sent to a bot: it is directed at the message holding the form.
     */
    public static boolean isBotMessage(@Nullable Message message) {
        return message != null && message.getSymphonyElementsProperties() != null
                && message.getSymphonyElementsProperties().getParentMessageId() != null;
    }

    @NonNull
    public static List<Message> filterOutBotMessages(@Nullable List<Message> messages) {
        List<Message> result = new ArrayList<>();
        for (Message message : CollectionUtils.nullToEmpty(messages)) {
            if (!isBotMessage(message)) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Bookmark, forward and reply are offered on sent, ordinary messages only.
     */
    public static boolean hasBookmarkAndForwardAndReplyActions(@Nullable Message message) {
        return message != null && message.eventType == Message.EventType.Message
                && isMessageIngested(message) && !isBotMessage(message);
    }

    /**
     * Pairs each message with the stream it belongs to, when that stream is given.
     */
    @NonNull
    public static List<MessageDetail> toMessageDetails(@Nullable List<Message> messages, @Nullable List<StreamData> streams) {
        Map<String, StreamData> streamsById = new HashMap<>();
        for (StreamData stream : CollectionUtils.nullToEmpty(streams)) {
            if (stream != null) {
                streamsById.put(stream.stream.threadId, stream);
            }
        }
        List<MessageDetail> details = new ArrayList<>();
        for (Message message : CollectionUtils.nullToEmpty(messages)) {
            details.add(new MessageDetail(message, streamsById.get(message.threadId)));
        }
        return details;
    }

    /*
     * Conversation layout
     */

    /**
     * Two consecutive messages are grouped when both are ordinary messages of the same sender, on
     * the same day, less than {@link #GROUPING_INTERVAL_MS} apart.
     */
    public static boolean shouldMessageBeGrouped(@Nullable Message previous, @Nullable Message current) {
        if (previous == null || current == null || previous.userId == null
                || previous.eventType != Message.EventType.Message || current.eventType != Message.EventType.Message) {
            return false;
        }
        return previous.userId.equals(current.userId)
                && Math.abs(current.ingestionDate - previous.ingestionDate) < GROUPING_INTERVAL_MS
                && !shouldShowTimeDivider(current, previous);
    }

    /**
     * A divider goes above the first message of each day.
     */
    public static boolean shouldShowTimeDivider(@Nullable Message current, @Nullable Message previous) {
        if (current == null) {
            return false;
        }
        if (previous == null) {
            return true;
        }
        return !DateFormat.format("yyyyMMdd", current.ingestionDate).toString()
                .equals(DateFormat.format("yyyyMMdd", previous.ingestionDate).toString());
    }

    /**
     * "Today", "Yesterday" or the date of the message's day.
     */
    @NonNull
    public static String getTimeDividerText(@NonNull Message message) {
        return DateUtils.getRelativeTimeSpanString(message.ingestionDate, ClockUtils.currentTimeMillis(),
                DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString();
    }

    /**
     * The time of day of the message, in the user's 12/24-hour format.
     */
    @NonNull
    public static String getTimeText(@NonNull Message message) {
        return DateFormat.getTimeFormat(BaseApp.getContext()).format(new Date(message.ingestionDate));
    }
}
