/*
 * Opens bob's profile from alice's global search on a private pod, where the result opens a chat
 * whose toolbar leads to the profile. The test builds the profile activity by hand from the chat's
 * intent, so a fragment callback can record the rooms, posts and signals buttons when the view is
 * first created. It then checks that the buttons appear once the contact loads, along with bob's
 * name, title and email.
 */
package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrotra.android.R;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.search.GlobalSearchActivity;
import com.torrotra.android.search.GlobalSearchView;
import com.torrotra.android.testing.AppDriver;
import com.torrotra.android.testing.AppTestRunner;
import com.torrotra.android.utils.SearchableDebouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Another user's profile, reached from the global search result as a person does. */
@RunWith(AppTestRunner.class)
public class ViewProfileJobTest {

    /** The rooms, posts and signals buttons, which need the loaded profile. */
    private static final int[] BUTTONS = {R.id.rooms_button, R.id.posts_button, R.id.signals_button};

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void bobsProfileShowsHisNameTitleAndEmail() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "Alice-Pass-1");
        shadowOf(main).clickMenuItem(R.id.menu_search);
        GlobalSearchActivity search = (GlobalSearchActivity) follow(main);
        ((GlobalSearchView) search.findViewById(R.id.search_view)).mSearchText.setText("bob");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchableDebouncer.DEBOUNCE_MS));
        RecyclerView results = search.mTabViewPageAdapter.getFragment(0).getView().findViewById(R.id.search_result);
        await(() -> results.getAdapter().getItemCount() > 0);
        // The screen draws the rows.
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // After layout, the first row is bob's result.
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        // On this (private) pod a same-pod colleague opens straight into a chat; its title opens the profile.
        Activity chat = follow(search);
        chat.findViewById(R.id.toolbar_actionbar).performClick();
        // The profile screen as it first appears, before its contact is in.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // Building the activity from the intent, rather than following it, leaves room to register
        // callbacks before any lifecycle step runs.
        ActivityController<ProfileActivity> opening = Robolectric.buildActivity(ProfileActivity.class, intent);
        List<Integer> firstShown = new ArrayList<>();
        // Registered before setup so that onFragmentViewCreated fires for the profile fragment;
        // the false flag leaves out child fragments.
        opening.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // Each created fragment view adds three visibilities in BUTTONS order. The list
                // therefore holds exactly three only if one top-level fragment view is created,
                // and every button must be found in it.
                for (int id : BUTTONS) {
                    firstShown.add(v.findViewById(id).getVisibility());
                }
            }
        }, false);
        // setup drives create, start and resume, during which the fragment view is created and
        // recorded.
        Activity profile = opening.setup().get();
        // All three buttons start GONE, before the contact has loaded.
        assertEquals(List.of(View.GONE, View.GONE, View.GONE), firstShown);
        TextView name = profile.findViewById(R.id.pretty_name);
        // The name appearing is taken as the sign that the contact has loaded; the buttons are
        // then expected to be visible.
        await(() -> "Bob Baker".contentEquals(name.getText()));
        assertEquals("Bob Baker", name.getText().toString());
        for (int id : BUTTONS) {
            assertEquals(View.VISIBLE, profile.findViewById(id).getVisibility());
        }
        assertEquals("Analyst", ((TextView) profile.findViewById(R.id.title)).getText().toString());
        assertEquals("bob@pod.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
    }
}
