/*
 * Shared steps for the room tests: reaching a room's details screen through the UI, finding
 * home-list rows, and reading rooms and users from the server's state or through a user's session.
 * details signs in, waits for the conversation row and a finished refresh, opens the conversation
 * and follows its details item. Callers therefore get a details screen whose tabs may still be
 * loading. The dialog helpers walk fragment managers to reach dialogs shown as dialog fragments:
 * dialogTexts recurses to any depth, while press looks only one level below the screen's
 * fragments.
 */
package com.torrotra.android.rooms;

import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.testing.AppDriver;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PodState;

/** The rooms jobs' shared steps: a room's details screen, a room on the pod by name. */
final class Rooms {

    /**
     * Static helpers only; no instances are made.
     */
    private Rooms() {
    }

    /** Signs in, opens the listed conversation and its details screen (its menu's details item). */
    static Activity details(String user, String password, String title) throws Exception {
        MainActivity main = AppDriver.signIn(user, password);
        await(() -> row(main, title) != null);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.conversation_refresh);
        await(() -> !refresh.isRefreshing());
        // A refresh can rebuild the list, so the row is awaited again once refreshing stops and
        // only then clicked.
        await(() -> row(main, title) != null);
        row(main, title).performClick();
        Activity conversation = follow(main);
        shadowOf(conversation).clickMenuItem(R.id.menu_details);
        Activity details = follow(conversation);
        assertEquals(ConversationDetailsActivity.class, details.getClass());
        return details;
    }

    /**
     * Returns the home-list row whose title equals title, or null when the list isn't built yet or
     * no laid-out child matches; rows outside the laid-out children are not found.
     */
    static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.conversation_list);
        if (list == null) {
            return null;
        }
        // Lays the list out first so getChildCount and getChildAt reflect the adapter's rows.
        AppDriver.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.conversation_item_title);
            if (title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches the alice user's streams in the server state and returns the first whose name
     * equals name, or null; a room she is not in is never found, and of duplicate names the first
     * listed wins.
     */
    static PodState.Stream room(AppDriver driver, String name) {
        for (PodState.Stream st : driver.server.state().streamsOf(driver.server.state().userByName("alice").id)) {
            if (name.equals(st.name())) {
                return st;
            }
        }
        return null;
    }

    /**
     * Server-side id of the named user, the form in which a stream's members list holds users.
     */
    static String id(AppDriver driver, String user) {
        return driver.server.state().userByName(user).id;
    }

    /** The room as the pod answers it to a user (its maestro view, JSON). */
    static String asSeenBy(AppDriver driver, String user, String password, String roomId) throws Exception {
        return driver.as(user, password).call("maestro/RoomManager", "action=findrooms&threadid=" + roomId);
    }

    /** The texts of the dialogs the screen shows. */
    static List<String> dialogTexts(Activity screen) {
        return dialogTexts(((FragmentActivity) screen).getSupportFragmentManager());
    }

    /**
     * Adds the texts of each dialog fragment whose dialog exists, then recurses into its child
     * manager; a fragment without a dialog is skipped but its children are still searched, and
     * with no dialog the list is empty.
     */
    private static List<String> dialogTexts(FragmentManager manager) {
        List<String> out = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                out.addAll(AppDriver.texts(((DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
            out.addAll(dialogTexts(f.getChildFragmentManager()));
        }
        return out;
    }

    /** Presses a button of the alert dialog the screen shows. */
    static void press(Activity screen, int button) {
        // Only the children of the screen's top-level fragments are searched, and the first
        // AlertDialog found gets the click; a dialog fragment added to the activity directly is
        // not reached.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            for (Fragment dialog : f.getChildFragmentManager().getFragments()) {
                if (dialog instanceof DialogFragment && ((DialogFragment) dialog).getDialog() instanceof AlertDialog) {
                    ((AlertDialog) ((DialogFragment) dialog).getDialog()).getButton(button).performClick();
                    return;
                }
            }
        }
        // Finding no dialog fails the test instead of returning quietly.
        throw new AssertionError("no dialog on " + screen);
    }
}
