/*
 * Drives a signed-in app through the actions a person takes on messages in an open room
 * (bookmarking, mentioning, replying, paging back, opening the emoji panel, copying) and checks
 * both what the message list shows and what the server's PodState recorded. Every test inherits
 * the MessageJobs setup: a fresh AppDriver server per test, signIn with the real-time channel
 * running, and helpers that find rows, pick long-press menu actions and read stored messages. Work
 * that finishes later is waited on with await before any assertion. Robolectric's main looper is
 * advanced by hand wherever a debounce or timer has to fire.
 */
package com.torrotra.android.conversations;

import static com.torrotra.android.conversations.ConversationJobsTest.messages;
import static com.torrotra.android.conversations.ConversationJobsTest.open;
import static com.torrotra.android.conversations.ConversationJobsTest.send;
import static com.torrotra.android.testing.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;
import com.torrotra.android.views.composer.TextComposer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** What a person does with the messages of an open conversation, against the stand-in pod. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest extends MessageJobs {

    @Test
    public void aBookmarkedMessageIsBookmarkedOnThePodTillPickedAgain() throws Exception {
        // Posted before alice signs in, so the message is already in the room when she opens it,
        // and stored("Trading Desk").get(0) is this message.
        bobSends("Trading Desk", "Keep this one");
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        // row throws when no row shows the text, so pick can only run once the message is on
        // screen.
        await(() -> messages(conversation).contains("Keep this one"));
        pick(conversation, "Keep this one", R.id.menu_message_bookmark);
        // The bookmark reaches the server asynchronously, so the test waits for the bookmarks map
        // to fill before reading it.
        await(() -> !driver.server.state().bookmarks.isEmpty());
        // The map's keys are not needed; copying its values into a list lets the single bookmark
        // be read at index 0.
        List<Map<String, Object>> bookmarks = new ArrayList<>(driver.server.state().bookmarks.values());
        assertEquals(1, bookmarks.size());
        // The bookmark must name the message by the id the server stored it under, and record user
        // 10001.
        assertEquals(stored("Trading Desk").get(0).id(), bookmarks.get(0).get("messageId"));
        assertEquals("10001", bookmarks.get(0).get("userId"));
        // the shown message now bookmarked, picked again it is unbookmarked
        await(() -> bookmarked(conversation, stored("Trading Desk").get(0).id()));
        // The same menu item is picked a second time. Because the shown message now carries
        // isBookmarked, this pick must remove the bookmark rather than add a second one.
        pick(conversation, "Keep this one", R.id.menu_message_bookmark);
        await(() -> driver.server.state().bookmarks.isEmpty());
        assertTrue(driver.server.state().bookmarks.isEmpty());
    }

    /**
     * Scans the adapter's positions for the first message with this id and returns its
     * isBookmarked flag. Positions whose getMessage is null are skipped. When no item has the id
     * it returns false, so the await above keeps polling until the server id has reached the shown
     * message and the flag is set.
     */
    private static boolean bookmarked(Activity conversation, String messageId) {
        ConversationAdapter adapter = fragment(conversation).messageAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getMessage(i) != null && messageId.equals(adapter.getMessage(i).messageId)) {
                return adapter.getMessage(i).isBookmarked;
            }
        }
        return false;
    }

    @Test
    public void aMentionPickedFromTheSuggestionsGoesOutWithAHashtagAndEmoji() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        EditText composer = conversation.findViewById(R.id.toolbar_edit_text);
        // The text after the '@' is the query the mention search runs on.
        composer.setText("Hi @Bo");
        // Puts the caret after "Bo", at the end of the mention being typed.
        composer.setSelection(composer.length());
        // the pause in typing after which the composer looks for people
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView suggestions = conversation.findViewById(R.id.mentions_list);
        // Polls until a laid-out suggestion row shows the person's name.
        await(() -> AppDriver.texts(AppDriver.laidOut(suggestions)).contains("Bob Baker"));
        // Clicks each suggestion row that shows the name. Only one is expected.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (AppDriver.texts(suggestions.getChildAt(i)).contains("Bob Baker")) {
                suggestions.getChildAt(i).performClick();
            }
        }
        // For the row check to pass, the click must have replaced "@Bo" with "@Bob Baker" followed
        // by a space: "Hi @" + "Bob Baker" + " " + this appended text gives exactly the string
        // held in shown.
        composer.append("see #fx \uD83D\uDE00");
        conversation.findViewById(R.id.toolbar_send).performClick();
        String shown = "Hi @Bob Baker see #fx \uD83D\uDE00";
        // Waits for both sides at once: the server has stored the message, and the list shows it
        // exactly as typed.
        await(() -> stored("Trading Desk").size() == 1 && messages(conversation).contains(shown));
        assertTrue(messages(conversation).toString(), messages(conversation).contains(shown));
        // The stored message's data is parsed JSON, so its entities are plain maps and lists, cast
        // unchecked here.
        Map<String, Object> entities = (Map<String, Object>) stored("Trading Desk").get(0).data.get("entities");
        // The first user mention must carry id 10002, the id of the picked suggestion.
        // String.valueOf makes the check work whether the id was parsed as text or as a number.
        assertEquals("10002", String.valueOf(((Map<String, Object>) ((List<Object>) entities.get("userMentions")).get(0)).get("id")));
        // Exactly one hashtag entity, for the "#fx" in the text.
        assertEquals(1, ((List<Object>) entities.get("hashtags")).size());
    }

    @Test
    public void theMentionSuggestionsLeaveNoEmptySpaceOnceAllHaveCome() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        EditText composer = conversation.findViewById(R.id.toolbar_edit_text);
        // The container around the suggestion list. Its height is compared with the list's at the
        // end.
        View box = conversation.findViewById(R.id.growing_auto_complete);
        RecyclerView suggestions = conversation.findViewById(R.id.mentions_list);
        // Typed as a user types: the '@' lists the room's members once they are stored, and the
        // member loads still under way land before the query is typed.
        composer.setText("Hi @");
        composer.setSelection(composer.length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        await(() -> AppDriver.texts(AppDriver.laidOut(suggestions)).contains("Bob Baker"));
        // Lets member loads still in flight land before the query is typed, as the comment above
        // describes.
        AppDriver.idleFor(500);
        composer.append("Bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        // the pod's answer has come: no more results are pending
        await(() -> AppDriver.texts(AppDriver.laidOut(suggestions)).contains("Bob Baker")
                && box.findViewById(R.id.mentions_list_spinner).getVisibility() != View.VISIBLE);
        // An exact width of 1080 and an unspecified height make the box take its content's height.
        // Any leftover spinner slot or blank space would make the box taller than the list alone.
        box.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(suggestions.getMeasuredHeight(), box.getMeasuredHeight());
    }

    /** The '@' reads the room's stored members; an empty read starts no further read of its own. */
    @Test
    public void theMentionSuggestionsReadTheRoomsMembersOnceTillThePodHasSentThem() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        TextComposer composer = conversation.findViewById(R.id.toolbar_edit_text);
        // Records the contact count of each members load the manager reports, in order.
        List<Integer> loaded = new ArrayList<>();
        ((ConversationMentionsManager) composer.getEditTextInjection().textParser.mentionsManager).membersManager
                .addListener(new ConversationMembersManager.IConversationMembersManagerListener() {
                    @Override
                    public void onContactsLoaded(@NonNull StreamData streamData) {
                        // A zero here means the room's members were read while none were stored
                        // yet.
                        loaded.add(streamData.getContacts().size());
                    }

                    @Override
                    public void onContactsLoadingFailed() {
                    }
                });
        composer.setText("Hi @");
        composer.setSelection(composer.length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView suggestions = conversation.findViewById(R.id.mentions_list);
        await(() -> AppDriver.texts(AppDriver.laidOut(suggestions)).contains("Bob Baker"));
        // A further second lets any repeated member reads land before the list is checked.
        AppDriver.idleFor(1000);
        // Passes when at most one load returned no contacts. For example, [0, 3] passes, while [0,
        // 0, 3] fails because the empty read started another empty one.
        assertTrue(loaded.toString(), Collections.frequency(loaded, 0) <= 1);
    }

    @Test
    public void aReplyGoesOutQuotingTheMessageItAnswers() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        // alice answers her own message, sent moments earlier from here
        send(conversation, "Price for 100?");
        await(() -> stored("Trading Desk").size() == 1 && messages(conversation).contains("Price for 100?"));
        // Picking reply must open the reply preview above the composer before the answer is sent.
        pick(conversation, "Price for 100?", R.id.menu_message_reply);
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.conversation_reply_preview).getVisibility());
        send(conversation, "Ninety-nine");
        await(() -> stored("Trading Desk").size() == 2 && messages(conversation).contains("Ninety-nine"));
        // The reply carries the quote (encrypted custom entities) and shows it under the answer.
        assertTrue(stored("Trading Desk").get(1).data.get("customEntities") != null);
        List<String> shown = messages(conversation);
        // The question appears twice: once as its own row and once as the quote shown under the
        // answer.
        assertEquals(shown.toString(), 2, java.util.Collections.frequency(shown, "Price for 100?"));
        // Sending the reply closes the preview.
        assertEquals(View.GONE, conversation.findViewById(R.id.conversation_reply_preview).getVisibility());
    }

    /** Paging back towards a message that this room doesn't hold (as for one stored elsewhere) lists each message once. */
    @Test
    public void pagingBackThroughTheRoomListsEachMessageOnce() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        send(conversation, "Bid 10");
        // Each send waits until the server holds it and the list shows it, so the room holds
        // exactly two messages before paging.
        await(() -> stored("Trading Desk").size() == 1 && messages(conversation).contains("Bid 10"));
        send(conversation, "Offer 11");
        await(() -> stored("Trading Desk").size() == 2 && messages(conversation).contains("Offer 11"));
        ConversationsPresenter presenter = fragment(conversation).getPresenter();
        // Asks the presenter's manager to page back until a message id that no message in this
        // room has.
        presenter.conversationsManager.loadMessagesUntil(presenter.streamId, "elsewhere", new ArrayList<>(), 100, false);
        // Gives the paging requests a second to come back and be merged into the list.
        AppDriver.idleFor(1000);
        List<String> shown = messages(conversation);
        // The first message shown twice would mean a page was added again on top of what the list
        // already held.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Bid 10"));
    }

    /** The emoji panel takes the keyboard height saved upright, but no more than the screen turned sideways has. */
    @Test
    public void theEmojiPanelFitsTheScreenTurnedSideways() throws Exception {
        MainActivity main = signIn("alice", "Alice-Pass-1");
        // Saves a keyboard height of 400 for the panel to take.
        UserSettings.get().edit().updateDeviceSoftKeyboardSize(400).apply();
        // The qualifier is set before the room is opened, so the conversation activity is created
        // sideways.
        RuntimeEnvironment.setQualifiers("+land");
        Activity conversation = open(main, "Trading Desk");
        conversation.findViewById(R.id.toolbar_emoji_keyboard_button).performClick();
        // Half a second lets the panel show after the button tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View panel = conversation.findViewById(R.id.toolbar_emoji_keyboard);
        View screen = conversation.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel must have some height, but no more than the activity's content view. The 400
        // saved above must be cut down if the sideways screen has less room.
        assertTrue(panel.getHeight() + " > " + screen.getHeight(), panel.getHeight() > 0 && panel.getHeight() <= screen.getHeight());
    }

    @Test
    public void aCopiedMessageIsOnTheClipboard() throws Exception {
        bobSends("Trading Desk", "Call me at noon");
        MainActivity main = signIn("alice", "Alice-Pass-1");
        Activity conversation = open(main, "Trading Desk");
        await(() -> messages(conversation).contains("Call me at noon"));
        pick(conversation, "Call me at noon", R.id.menu_message_copy);
        // Reads the clipboard through the same factory the app gets its clipboard manager from.
        ClipData clip = BaseApp.getCoreComponentFactory().getClipboardManager().getPrimaryClip();
        // coerceToText turns the first clip item into plain text for the comparison.
        assertEquals("Call me at noon", clip.getItemAt(0).coerceToText(conversation).toString());
    }
}
