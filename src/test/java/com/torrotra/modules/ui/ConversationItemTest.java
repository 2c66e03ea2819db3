/*
 * Turns a ConversationAndAllDetail into the ConversationItem shown in the conversation list. It
 * checks the subtitle text, icon, incoming state and datetime for a room. It also checks an IM
 * whose last message could not be decrypted, once muted and once not muted.
 */
package com.torrotra.modules.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torrotra.modules.domain.Conversation;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.domain.ConversationUnreadMessageCount;
import com.torrotra.modules.domain.Error;
import com.torrotra.modules.domain.ErrorCode;
import com.torrotra.modules.domain.Message;
import com.torrotra.modules.domain.MessageAndAllDetail;
import com.torrotra.modules.domain.MessageBody;
import com.torrotra.modules.domain.Tried;
import com.torrotra.modules.domain.UserEmbedded;
import com.torrotra.modules.ui.conversations.ConversationItem;
import com.torrotra.modules.ui.conversations.ConversationItemExtensionKt;
import com.torrotra.modules.ui.conversations.IncomingState;
import com.torrotra.modules.ui.conversations.SubtitleIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.OffsetDateTime;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationItemTest {

    private static final OffsetDateTime NOW = OffsetDateTime.parse("2020-01-01T10:00:00Z");

    /**
     * Only the type and the muted flag vary; the other flags are fixed.
     */
    private static Conversation conversation(Conversation.Type type, boolean muted) {
        return new Conversation(1, "c1", NOW, NOW, "Team", null, new Tried.Success<>(type),
                false, false, true, muted, false, false, false, false, false, false, false, false, 3);
    }

    private static MessageAndAllDetail lastMessage(Tried<String, Error> body) {
        // Message id 9 matches the body's id, and conversation id 1 matches the conversation; the
        // sender is user 5, shown as "Bob".
        Message message = new Message(9, "m1", NOW, 1, NOW, new UserEmbedded(5, "u5", "Bob"),
                new Tried.Success<>(Message.Type.SOCIAL), null, null, false);
        // The body holds the encrypted text together with the decryption result passed in; all
        // other detail lists are empty.
        return new MessageAndAllDetail(message, new MessageBody(9, NOW, "enc", body), null, null,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    private static ConversationItem item(Conversation conversation, MessageAndAllDetail last, ConversationUnreadMessageCount unread) {
        // The unread count may be null; "me" is passed as the second argument.
        return ConversationItemExtensionKt.toConversationItem(new ConversationAndAllDetail(conversation, last,
                Collections.emptyList(), Collections.emptyList(), unread, null), "me");
    }

    @Test
    public void roomPreviewStartsWithTheSender() {
        Context context = RuntimeEnvironment.getApplication();
        ConversationItem item = item(conversation(Conversation.Type.ROOM, false), lastMessage(new Tried.Success<>("**hi**")), null);
        // In a room the preview puts the sender's name first and drops the markup: "**hi**"
        // becomes "Bob: hi". Resolving the text needs an Android context.
        assertEquals("Bob: hi", item.getSubtitle().getBody().resolve(context).toString());
        // With no unread count there is no incoming state.
        assertNull(item.getIncomingState());
        // Conversation and message both use NOW, so this does not show which one supplies the
        // datetime.
        assertEquals(NOW, item.getDatetime());
    }

    @Test
    public void undecryptableMessageAndMutedCountAreShownAsSuch() {
        // Four unread messages.
        ConversationUnreadMessageCount unread = new ConversationUnreadMessageCount(1, NOW, 4, false);
        Tried<String, Error> failure = new Tried.Failure<>(new Error("Error decrypting content", ErrorCode.DECRYPTION_ERROR_CONTENT));

        ConversationItem muted = item(conversation(Conversation.Type.IM, true), lastMessage(failure), unread);
        // A decryption failure shows the Failed icon instead of message text.
        assertEquals(SubtitleIcon.Failed, muted.getSubtitle().getIcon());
        // Muting takes precedence over the count of 4: the state is Muted, not Unread.
        assertEquals(IncomingState.Muted.INSTANCE, muted.getIncomingState());

        ConversationItem notMuted = item(conversation(Conversation.Type.IM, false), lastMessage(failure), unread);
        // When not muted, the state carries the count of 4 and the flag from the unread record.
        assertEquals(new IncomingState.Unread(4, false), notMuted.getIncomingState());
    }
}
