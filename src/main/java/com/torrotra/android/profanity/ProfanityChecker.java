/*
 * Detects profanity in text with one regular expression built from the keys of the downloaded
 * profanity map, then reports or highlights what it finds. refreshRegex rebuilds the expression
 * from DataServer's list and recompiles the pattern only when the text changed, while
 * getProfanityMatches compiles lazily if no pattern exists yet. check hands the scan to
 * ProfanityCheckCallable on an Rx observable and delivers it to ProfanityCheckSubscriber.
 * getProfanityCheckResult, getDisclaimer and reportViolation turn matches into a result,
 * highlighted text and a server report.
 */
package com.torrotra.android.profanity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import c.k.a.a0.ProfanityCheckSubscriber;
import c.k.a.a0.ProfanityCheckCallable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.EFViolationRequest;
import com.torrotra.android.core.api.request.MessageSendRequest;
import com.torrotra.android.core.api.request.channel.CreateChannelRequest;
import com.torrotra.android.core.api.request.room.ChangeRoomDetailsRequest;
import com.torrotra.android.core.api.request.room.CreateRoomAndAddParticipantsRequest;
import com.torrotra.android.formatting.FormattingReplacerSpan;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RegexUtils;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ProfanityChecker {

    @NonNull
    public String regex = "";

    @Nullable
    public Pattern pattern = null;

    public ProfanityChecker(){}

    /**
     * Rebuilds the checker data with the given stream data so getContent can build a type-specific
     * payload, then sends the matched word in an EFViolationRequest. Nothing is sent when no
     * payload results, and both the response and any error are ignored.
     */
    public static void reportViolation(@NonNull ProfanityCheckerData data, @Nullable StreamData streamData,
                                       @NonNull ProfanityCheckResult result) {
        ProfanityCheckerData checkerData = ProfanityCheckerData.builder().type(data.getType())
                .streamData(streamData).channel(data.getChannel()).streamId(data.getStreamId())
                .text(data.getText()).entities(data.getEntities()).build();
        String content = getContent(checkerData);
        if (null != content) {
            DataServer.instance().execute(
                    new EFViolationRequest(Collections.singletonList(result.getWord()), data.getType().getName(),
                            data.getStreamId(), content)).subscribe(response -> { }, throwable -> { });
        }
    }

    @Nullable
    @VisibleForTesting
    public static String getContent(@Nullable ProfanityCheckerData checkerData) {
        if (null == checkerData) {
            return null;
        }
        // Branches on the enum ordinal, so reordering the type's constants changes which payload
        // is built. Ordinal 0 needs both stream data and a stream id to build a message payload,
        // ordinals 1 and 3 need stream data, and ordinal 2 needs a channel. Any unmet requirement
        // or other ordinal yields null.
        switch (checkerData.getType().ordinal()) {
            case 0:
                if (null != checkerData.getStreamData() && null != checkerData.getStreamId()) {
                    Message message = Message.createMessage(checkerData.getText(), checkerData.getEntities(),
                            checkerData.getStreamId());
                    return MessageSendRequest.getMessagePayload(message);
                }
                break;
            case 1:
                if (null != checkerData.getStreamData()) {
                    return CreateRoomAndAddParticipantsRequest
                            .getEFViolationPayload(checkerData.getStreamData());
                }
                break;
            case 2:
                if (null != checkerData.getChannel()) {
                    return CreateChannelRequest.getEFViolationPayload(checkerData.getChannel());
                }
                break;
            case 3:
                if (null != checkerData.getStreamData()) {
                    return ChangeRoomDetailsRequest.getEFViolationPayload(checkerData.getStreamData().stream);
                }
                break;
        }
        return null;
    }

    @NonNull
    @VisibleForTesting
    public static Spanned getDisclaimer(Context context, @NonNull CharSequence s, @NonNull Collection<ProfanityMatch> profanityList) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(s);
        if (s instanceof Spanned) {
            TextUtils.copySpansFrom((Spanned)s, 0, s.length(), FormattingReplacerSpan.class, spannable, 0);
        }

        // A match whose start or end lies outside 0..length is skipped rather than passed to
        // setSpan. A match in range gets a ProfanitySpan that does not grow when text is inserted
        // at its edges.
        for (ProfanityMatch profanity : profanityList) {
            if (profanity.getStart() < 0 || profanity.getStart() > spannable.length()
                    || profanity.getEnd() < 0 || profanity.getEnd() > spannable.length()) {
                continue;
            }

            spannable.setSpan(new ProfanitySpan(context), profanity.getStart(), profanity.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @NonNull
    public static ProfanityChecker getInstance() {
        return ProfanityCheckerHolder.INSTANCE;
    }

    @NonNull
    @VisibleForTesting
    public static String getProfanityWords(@NonNull Collection<ProfanityMatch> profanityList) {
        // The set drops repeated words, so set iteration order, not text order, decides the
        // output; matches x, y, x give either "x, y" or "y, x".
        HashSet<String> words = new HashSet<>();
        for (ProfanityMatch item : profanityList) {
            words.add(item.getText());
        }

        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            sb.append(word.concat(", "));
        }

        // removeEnd strips the separator after the last word; an empty collection gives an empty
        // string.
        return StringUtils.removeEnd(sb.toString(), ", ");
    }

    @NonNull
    @VisibleForTesting
    public static String toRegex(@Nullable Map<String, String> profanityList) {
        if (CollectionUtils.isEmpty(profanityList)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Each non-empty key becomes its own group joined by |, e.g. keys a and b give (a)|(b) in
        // map iteration order. Keys are used as regex text without quoting, and values are
        // ignored.
        for (String key : profanityList.keySet()) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            String expression = "(".concat(key).concat(")|");
            sb.append(expression);
        }
        return StringUtils.removeEnd(sb.toString(), "|");
    }

    public void check(@NonNull Context context, @NonNull CharSequence s,
                      @NonNull OnProfanityCheckListener listener, @NonNull ProfanityCheckerData data) {

        RxUtils.makeObservable(new ProfanityCheckCallable(this, s))
                .subscribe(new ProfanityCheckSubscriber(listener, context, s, data));
    }

    @NonNull
    @VisibleForTesting
    public ProfanityCheckResult getProfanityCheckResult(@NonNull CharSequence s) {
        // With the profanity setting off, every text passes without being scanned.
        if (SettingsUtils.getProfanityConfig()) {
            Collection<ProfanityMatch> profanityMatchList = getProfanityMatches(s.toString());

            if (CollectionUtils.isNotEmpty(profanityMatchList)) {
                String profanityWords = getProfanityWords(profanityMatchList);
                return ProfanityCheckResult.newFailedProfanityCheckResult(profanityWords, profanityMatchList);
            }
        }

        return ProfanityCheckResult.newSuccessfulProfanityCheckResult();
    }

    @NonNull
    @VisibleForTesting
    public Collection<ProfanityMatch> getProfanityMatches(@NonNull String s) {
        // Compiles on first use, e.g. when refreshRegex never ran or found the regex unchanged
        // from the initial empty text.
        if (null == pattern) {
            this.pattern = RegexUtils.compileSafely(regex, true);
        }

        Matcher m = pattern.matcher(s);

        // An empty expression would match the empty string at every position, so it yields no
        // matches instead.
        if (StringUtils.isEmpty(m.pattern().pattern())) {
            return new ArrayList<>();
        }

        Collection<ProfanityMatch> profanityList = new ArrayList<>();
        m.reset();
        while (m.find()) {
            String profanity = m.group();
            // Zero-length matches are skipped so only non-empty words are reported.
            if (StringUtils.isEmpty(profanity)) {
                continue;
            }

            profanityList.add(new ProfanityMatch(profanity, m.start(), m.end()));
        }
        return profanityList;
    }

    public void refreshRegex() {
        String regex = toRegex(DataServer.instance().getProfanitiesList());
        // Comparing the text avoids recompiling when the list is unchanged. An empty list yields
        // an empty regex, which getProfanityMatches treats as no matches.
        if (!regex.equals(this.regex)) {
            this.regex = regex;
            this.pattern = RegexUtils.compileSafely(this.regex, true);
        }
    }

    /**
     * The holder class defers creating the singleton until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    public static class ProfanityCheckerHolder {
        public static final ProfanityChecker INSTANCE = new ProfanityChecker();
    }
}
