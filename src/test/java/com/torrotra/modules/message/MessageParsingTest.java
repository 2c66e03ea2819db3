/*
 * Parses a message body together with its mention and tag entities, then renders it as the plain
 * one-line text shown in the conversation list.
 */
package com.torrotra.modules.message;

import static org.junit.Assert.assertEquals;

import com.torrotra.modules.domain.MessageEntityMention;
import com.torrotra.modules.domain.MessageEntityRange;
import com.torrotra.modules.domain.MessageEntityTag;
import com.torrotra.modules.domain.UserEmbedded;
import com.torrotra.modules.message.parsing.Parser;
import com.torrotra.modules.message.rendering.conversations.ConversationsListMessageRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.OffsetDateTime;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageParsingTest {

    private static final OffsetDateTime NOW = OffsetDateTime.parse("2020-01-01T10:00:00Z");

    private static String preview(String body, List<MessageEntityMention> mentions, List<MessageEntityTag> tags) {
        // The other entity lists are empty; the name lookup maps user id 42 to "Alice" and any
        // other id to "?".
        return ConversationsListMessageRenderer.INSTANCE.render(
                Parser.Companion.parse(body, Collections.emptyList(), mentions, tags, Collections.emptyList()),
                userId -> userId == 42L ? "Alice" : "?").toString();
    }

    @Test
    public void entitiesAreResolvedAndMarkupIsDropped() {
        // In "Hi @bob **bold** _it_ #x", range 3 to 7 covers "@bob" and range 22 to 24 covers
        // "#x". The mention renders with the looked-up name for id 42, not the "bob" in the text.
        MessageEntityMention mention = new MessageEntityMention(1, NOW, new MessageEntityRange(3, 7), new UserEmbedded(42, "bob", "Bob"));
        MessageEntityTag tag = new MessageEntityTag(1, NOW, new MessageEntityRange(22, 24), "#x");

        assertEquals("Hi @Alice bold it #x",
                preview("Hi @bob **bold** _it_ #x", Collections.singletonList(mention), Collections.singletonList(tag)));
    }

    @Test
    public void unclosedMarkupStaysLiteral() {
        // Neither "**" nor "_" has a closing mark, so both stay as written.
        assertEquals("a **b _c", preview("a **b _c", Collections.emptyList(), Collections.emptyList()));
    }
}
