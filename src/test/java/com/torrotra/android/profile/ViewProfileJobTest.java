package com.torrotra.android.profile;

import static org.junit.Assert.assertEquals;
import static com.torrotra.android.testing.AppDriver.await;
import static com.torrotra.android.testing.AppDriver.follow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;

/** Another user's profile, reached from the global search result as a person does. */
@RunWith(AppTestRunner.class)
public class ViewProfileJobTest {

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
        results.layout(0, 0, 480, 800);
        results.getChildAt(0).performClick();
        // On this (private) pod a same-pod colleague opens straight into a chat; its title opens the profile.
        Activity next = follow(search);
        Activity profile = next;
        if (!(next instanceof ProfileActivity)) {
            next.findViewById(R.id.toolbar_actionbar).performClick();
            profile = follow(next);
        }
        assertEquals(ProfileActivity.class, profile.getClass());
        TextView name = profile.findViewById(R.id.pretty_name);
        await(() -> "Bob Baker".contentEquals(name.getText()));
        assertEquals("Bob Baker", name.getText().toString());
        assertEquals("Analyst", ((TextView) profile.findViewById(R.id.title)).getText().toString());
        assertEquals("bob@pod.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
    }
}
