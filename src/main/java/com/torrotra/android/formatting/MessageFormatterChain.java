/*
 * Builds styled text for messages, quotes and composer text, and turns composer text back into
 * sendable form. Where a format method applies them, steps run in a fixed order. First it puts
 * ClickableEntitySpans over mention and keyword entities. Next it runs the chain's formatters one
 * at a time, applying each pass's Changes before the next pass reads the text. Last it adds
 * background highlights for expression-filter matches when the chain has both a response and a
 * filter. The static factories choose which formatters, paint, listeners, filter data or fixed
 * preview text a chain holds.
 */
package com.torrotra.android.formatting;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Predicate;
import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.EFMatch;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultV3;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.EntityType;
import com.torrotra.android.core.api.coreObjects.EFPolicyResult;
import com.torrotra.android.core.api.coreObjects.EFRuleResult;
import com.torrotra.android.core.api.coreObjects.EFRuleResultTextDetail;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.entity.EntityTagMatcher;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.EFUtil;
import com.torrotra.android.utils.HtmlUtils;
import com.torrotra.android.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns message text into styled text: mentions and tags become entity spans, links and rich data
 * titles are made tappable (in interactive chains), and expression-filter matches are highlighted.
 * The passes of a chain run over the text in order; changes of one pass are applied from the end
 * of the text backwards, so that earlier positions stay valid.
 */
public class MessageFormatterChain {

    /**
     * Passes run in list order; several factories leave it empty, so only entity spans and filter
     * highlights apply.
     */
    @NonNull
    private final List<MessageFormatter> formatters;
    /**
     * Given to every entity span; null keeps the text's own color and typeface.
     */
    @Nullable
    private final TextPaint entityPaint;
    @Nullable
    private final OnEntityClickListener entityClickListener;
    @Nullable
    private final EFResponse efResponse;
    /**
     * Highlights are applied only when both the response and this filter are set; the filter picks
     * which results count.
     */
    @Nullable
    private final Predicate<EFResultV3> efFilter;
    /**
     * When set, every format method taking a Message or Quote returns just this text, with no
     * spans.
     */
    @Nullable
    private final String richContent;

    private MessageFormatterChain(@NonNull List<MessageFormatter> formatters, @Nullable TextPaint entityPaint,
                                  @Nullable OnEntityClickListener entityClickListener, @Nullable EFResponse efResponse,
                                  @Nullable Predicate<EFResultV3> efFilter, @Nullable String richContent) {
        this.formatters = formatters;
        this.entityPaint = entityPaint;
        this.entityClickListener = entityClickListener;
        this.efResponse = efResponse;
        this.efFilter = efFilter;
        this.richContent = richContent;
    }

    /*
     * Chains
     */

    /**
     * Plain display: entities styled but nothing tappable.
     */
    @NonNull
    public static MessageFormatterChain nonInteractableChain() {
        // Holds only a RichDataFormatter with no paint or listener, and no entity paint or
        // listener, so entity spans are added but draw as the surrounding text and ignore taps.
        return new MessageFormatterChain(Collections.singletonList(new RichDataFormatter(null, null)), null, null, null, null, null);
    }

    @NonNull
    public static MessageFormatterChain nonInteractableChain(@NonNull Context context, @NonNull Message message, @Nullable TextPaint paint) {
        // Like the chain above, but entities and rich data draw with the given paint.
        return new MessageFormatterChain(Collections.singletonList(new RichDataFormatter(paint, null)), paint, null, null, null, null);
    }

    /**
     * The display of a message bubble: entities, links, rich data, email addresses and phone
     * numbers are tappable.
     */
    @NonNull
    public static MessageFormatterChain defaultChain(@Nullable TextPaint paint, @Nullable OnEntityClickListener entityClickListener,
                                                     @Nullable UrlFormatter.UrlClickListener urlClickListener) {
        List<MessageFormatter> formatters = new ArrayList<>();
        formatters.add(new UrlFormatter(paint, urlClickListener));
        // One listener object serves several formatters: it is handed to each one whose listener
        // interface it also implements, and the others get null, so their spans are drawn but taps
        // are ignored.
        formatters.add(new RichDataFormatter(paint, urlClickListener instanceof RichDataFormatter.RichDataClickListener
                ? (RichDataFormatter.RichDataClickListener) urlClickListener : null));
        formatters.add(new EmailFormatter(paint, urlClickListener instanceof EmailFormatter.EmailClickListener
                ? (EmailFormatter.EmailClickListener) urlClickListener : null));
        formatters.add(new PhoneFormatter(paint, urlClickListener instanceof PhoneFormatter.PhoneClickListener
                ? (PhoneFormatter.PhoneClickListener) urlClickListener : null));
        return new MessageFormatterChain(formatters, paint, entityClickListener, null, null, null);
    }

    /**
     * The composer's text: entities styled, links left as typed.
     */
    @NonNull
    public static MessageFormatterChain textFormattingChain(@Nullable TextPaint paint) {
        return new MessageFormatterChain(new ArrayList<>(), paint, null, null, null, null);
    }

    @NonNull
    public static MessageFormatterChain textFormattingChainWithEFv3(@Nullable TextPaint paint, @NonNull EFResponse efResponse,
                                                                    @NonNull Predicate<EFResultV3> filter) {
        return new MessageFormatterChain(new ArrayList<>(), paint, null, efResponse, filter, null);
    }

    @NonNull
    public static MessageFormatterChain efv3FormattingChain(@NonNull EFResponse efResponse, @NonNull Predicate<EFResultV3> filter) {
        return new MessageFormatterChain(new ArrayList<>(), null, null, efResponse, filter, null);
    }

    /**
     * The composer while typing: mentions become tappable entity spans.
     */
    @NonNull
    public static MessageFormatterChain interactiveMessageChain(@Nullable TextPaint paint, @Nullable OnEntityClickListener listener) {
        return new MessageFormatterChain(new ArrayList<>(), paint, listener, null, null, null);
    }

    /**
     * A short preview of a message with rich (PresentationML) content: the given text stands for
     * the content.
     */
    @NonNull
    public static MessageFormatterChain presentationMLChain(@Nullable TextPaint paint, @NonNull String richContent) {
        return new MessageFormatterChain(new ArrayList<>(), paint, null, null, null, richContent);
    }

    /*
     * Formatting
     */

    @NonNull
    public SpannableStringBuilder format(@Nullable Message message) {
        // A null message gives empty text rather than failing.
        if (message == null) {
            return new SpannableStringBuilder();
        }
        if (richContent != null) {
            return new SpannableStringBuilder(richContent);
        }
        PresentationMLContent presentationML = message.getDecryptedPresentationMLContent();
        // Rich content is shown only for messages without a plain body; the HTML rendering is
        // returned as is, with no entities, formatters or highlights.
        if (presentationML != null && message.body == null) {
            return new SpannableStringBuilder(HtmlUtils.fromHtml(presentationML.presentationML));
        }
        SpannableStringBuilder text = new SpannableStringBuilder(message.body != null ? message.body : "");
        List<Entity> entities = new ArrayList<>(CollectionUtils.nullToEmpty(message.entities));
        // Messages without entity data fall back to matching tags in the body text.
        if (entities.isEmpty()) {
            entities.addAll(EntityTagMatcher.getMatches(text.toString()));
        }
        applyEntities(text, entities, 0);
        applyFormatters(text, message, 0);
        // Highlights come last, so their spans sit on the final positions after formatters have
        // replaced text.
        applyEFv3(text);
        return text;
    }

    /**
     * A reply without its quoted part (the quote is shown apart).
     */
    @NonNull
    public SpannableStringBuilder format(@NonNull Message message, @Nullable Quote quote) {
        if (richContent != null || quote == null) {
            return format(message);
        }
        String body = MessageUtil.toOriginalBody(message, quote);
        // Entity and rich-data positions count from the full body, so they are moved back by the
        // length removed with the quote: a 50-character body whose original part is 30 characters
        // gives offset 20, and an entity at 25 to 31 lands at 5 to 11.
        int offset = message.body != null && body != null ? message.body.length() - body.length() : 0;
        SpannableStringBuilder text = new SpannableStringBuilder(body != null ? body : "");
        applyEntities(text, CollectionUtils.nullToEmpty(message.entities), offset);
        applyFormatters(text, message, offset);
        return text;
    }

    @NonNull
    public SpannableStringBuilder format(@NonNull Quote quote) {
        if (richContent != null) {
            return new SpannableStringBuilder(richContent);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(quote.getText() != null ? quote.getText() : "");
        // Only tags matched in the quote text are styled; no formatters or highlights run on
        // quotes.
        applyEntities(text, EntityTagMatcher.getMatches(text.toString()), 0);
        return text;
    }

    @NonNull
    public SpannableStringBuilder format(@NonNull CharSequence plainText) {
        SpannableStringBuilder text = new SpannableStringBuilder(plainText);
        applyEntities(text, EntityTagMatcher.getMatches(text.toString()), 0);
        for (MessageFormatter formatter : formatters) {
            // Plain text has no message, so formatters get no rich data and offset 0.
            applyChanges(text, formatter.apply(new FormattableMessage(text, null, 0)));
        }
        applyEFv3(text);
        return text;
    }

    /**
     * A text with its known entities (as when editing a post again): entity spans, then the
     * formatters (with the rich data of the message, when given), then the filter results.
     */
    @NonNull
    public SpannableStringBuilder format(@NonNull CharSequence rawText, @NonNull List<Entity> entities,
                                         @Nullable Message message) {
        SpannableStringBuilder text = new SpannableStringBuilder(rawText);
        applyEntities(text, entities, 0);
        for (MessageFormatter formatter : formatters) {
            applyChanges(text, formatter.apply(new FormattableMessage(text,
                    message != null ? message.getRichMessageData() : null, 0)));
        }
        applyEFv3(text);
        return text;
    }

    /**
     * Puts entity spans over the given entities of an editable text, in place.
     */
    public void format(@NonNull Editable editable, @NonNull List<Entity> entities) {
        applyEntities(editable, entities, 0);
    }

    private void applyEntities(@NonNull Spanned text, @NonNull List<Entity> entities, int offset) {
        // Every caller here passes a SpannableStringBuilder or Editable, both Spannable; any other
        // Spanned text would be left as it is.
        if (!(text instanceof android.text.Spannable)) {
            return;
        }
        android.text.Spannable spannable = (android.text.Spannable) text;
        for (Entity entity : entities) {
            // Entity indexes are counted in the full body; subtracting the offset maps them into
            // this text, and entities that then fall before it, run past its end or are empty are
            // skipped.
            int start = entity.indexStart - offset;
            int end = entity.indexEnd - offset;
            if (start < 0 || end > text.length() || start >= end) {
                continue;
            }
            if (entity.getType() != EntityType.USER_MENTION && entity.getType() != EntityType.KEYWORD) {
                continue;
            }
            // Spans from an earlier formatting of the same text are removed first, so reformatting
            // an Editable does not stack entity spans.
            for (ClickableEntitySpan old : spannable.getSpans(start, end, ClickableEntitySpan.class)) {
                spannable.removeSpan(old);
            }
            spannable.setSpan(new ClickableEntitySpan(entity, entityClickListener, entityPaint), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void applyFormatters(@NonNull SpannableStringBuilder text, @NonNull Message message, int offset) {
        for (MessageFormatter formatter : formatters) {
            // Each pass sees the text as the previous passes left it, spans included, so later
            // passes can skip text that earlier ones already linked.
            applyChanges(text, formatter.apply(new FormattableMessage(text, message.getRichMessageData(), offset)));
        }
    }

    private static void applyChanges(@NonNull Editable text, @NonNull List<Change> changes) {
        List<Change> ordered = new ArrayList<>(changes);
        // Sorted by start, latest first: replacing 2 to 4 with 5 characters shifts everything
        // after 4 by three, so a change at 10 must be applied before it or it would land on the
        // wrong text.
        Collections.sort(ordered, new Comparator<Change>() {
            @Override
            public int compare(Change a, Change b) {
                return Integer.compare(b.range.getStart(), a.range.getStart());
            }
        });
        for (Change change : ordered) {
            int start = change.range.getStart();
            int end = change.range.getEnd();
            // A change whose range no longer fits the text is dropped instead of throwing.
            if (start < 0 || end > text.length() || start > end) {
                continue;
            }
            text.replace(start, end, change.text);
            // The span covers the inserted text, which starts where the old range started; an
            // empty replacement gets no span.
            if (change.span != null && change.text.length() > 0) {
                text.setSpan(change.span, start, start + change.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Highlights the text matches of the expression-filter results the filter accepts.
     */
    private void applyEFv3(@NonNull SpannableStringBuilder text) {
        if (efResponse == null || efFilter == null) {
            return;
        }
        for (EFResultV3 result : CollectionUtils.nullToEmpty(efResponse.getResults())) {
            if (!efFilter.apply(result)) {
                continue;
            }
            // One color per result, taken from its status through the application context.
            int color = EFUtil.getTextColor(BaseApp.getContext(), result.getStatus());
            for (EFPolicyResult policyResult : CollectionUtils.nullToEmpty(result.getPolicyResults())) {
                for (EFRuleResult ruleResult : CollectionUtils.nullToEmpty(policyResult.getRuleResults())) {
                    if (ruleResult.getResultDetail() instanceof EFRuleResultTextDetail) {
                        for (EFMatch match : ((EFRuleResultTextDetail) ruleResult.getResultDetail()).getMatches()) {
                            // Match offsets are used directly as positions in this text; matches
                            // that are empty or reach past its end are skipped.
                            if (match.getOffsetStart() >= 0 && match.getOffsetEnd() <= text.length()
                                    && match.getOffsetStart() < match.getOffsetEnd()) {
                                // ANDing with 0x40FFFFFF keeps the RGB bytes and cuts alpha to
                                // 0x40 or 0: an opaque 0xFF102030 becomes 0x40102030, roughly a
                                // quarter opaque.
                                text.setSpan(new BackgroundColorSpan(color & 0x40FFFFFF), match.getOffsetStart(),
                                        match.getOffsetEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * Composer helpers
     */

    /**
     * The entities the text's entity spans stand for, at their current places.
     */
    @NonNull
    public static List<Entity> getMentionsFromText(@NonNull CharSequence text) {
        List<Entity> mentions = new ArrayList<>();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            ClickableEntitySpan[] spans = spanned.getSpans(0, spanned.length(), ClickableEntitySpan.class);
            for (ClickableEntitySpan span : spans) {
                if (span.getEntity().getType() != EntityType.USER_MENTION) {
                    continue;
                }
                // The returned entity takes the span's current bounds, which move with edits to
                // the text, rather than the indexes stored when the span was created.
                Entity entity = new Entity(span.getEntity());
                entity.indexStart = spanned.getSpanStart(span);
                entity.indexEnd = spanned.getSpanEnd(span);
                mentions.add(entity);
            }
            // Sorted by start so mentions come in text order, whatever order the spans were added
            // in.
            Collections.sort(mentions, (a, b) -> Integer.compare(a.indexStart, b.indexStart));
        }
        return mentions;
    }

    /**
     * Turns formatted composer text back into the text to send: spans standing for other text are
     * replaced by it, and every span but the entity spans (read by getMentionsFromText) is removed.
     */
    public static void deformat(@NonNull Editable editable) {
        FormattingReplacerSpan[] replacers = editable.getSpans(0, editable.length(), FormattingReplacerSpan.class);
        List<FormattingReplacerSpan> ordered = new ArrayList<>();
        Collections.addAll(ordered, replacers);
        // Replaced from the last span backwards, as in applyChanges, so replacements of a
        // different length do not move spans still waiting.
        Collections.sort(ordered, (a, b) -> Integer.compare(editable.getSpanStart(b), editable.getSpanStart(a)));
        for (FormattingReplacerSpan span : ordered) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // The span is taken off before its text is replaced, so it does not remain on the text
            // put in its place.
            editable.removeSpan(span);
            // A span that was not attached reports -1 bounds and is skipped.
            if (start >= 0 && end >= start) {
                editable.replace(start, end, span.replaceSpan(editable.subSequence(start, end)));
            }
        }
        for (Object span : editable.getSpans(0, editable.length(), Object.class)) {
            if (!(span instanceof ClickableEntitySpan)) {
                editable.removeSpan(span);
            }
        }
    }
}
