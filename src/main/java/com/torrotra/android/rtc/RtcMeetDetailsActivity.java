/*
 * Shows who is in a real-time meeting for one stream, using two tabs: the participants currently
 * connected and everyone else. Each tab is backed by an RtcMeetMembersFragment.
 * onInitializedCreate reads the stream id and the total count from the launching intent and asks
 * the RTC manager for the connected participants. These counts must be set before
 * getTabDefinitions first runs, because the tab labels are built from them only once. The screen
 * closes itself when a stream update event reports that stream hidden or left.
 */
package com.torrotra.android.rtc;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BaseTabViewActivity;
import com.torrotra.android.eventbus.StreamUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtcMeetDetailsActivity extends BaseTabViewActivity {

    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";
    public static final String EXTRA_JOINED_MEMBERS = "EXTRA_JOINED_MEMBERS";
    /**
     * Read with a default of 0 when the intent does not carry it.
     */
    public static final String EXTRA_TOTAL_MEMBERS_COUNT = "EXTRA_TOTAL_MEMBERS_COUNT";

    public String streamId;

    public List<TabDefinition> tabDefinitions;

    public int joinedMembersCount;

    public int totalMembersCount;

    @NonNull
    @Override
    public List<TabDefinition> getTabDefinitions() {
        // Tabs are built once and cached, so a later change in the counts does not relabel them.
        // Example: total 10 and joined 3 give the labels formatted with 3 and 7.
        if (tabDefinitions == null) {
            // The tag strings must match the case labels in onCreateTabFragment, or that tab gets
            // no fragment.
            TabDefinition joinedTabDefinition = new TabDefinition("JOINED_TAB_TAG",
                    getString(R.string.str_rtc_meet_details_tab_joined, joinedMembersCount), null,
                    getString(R.string.str_rtc_meet_details_tab_joined, joinedMembersCount));

            TabDefinition notJoinedTabDefinition = new TabDefinition("NOT_JOINED_TAB_TAG",
                    getString(R.string.str_rtc_meet_details_tab_not_joined,
                            (totalMembersCount - joinedMembersCount)),
                    null,
                    getString(R.string.str_rtc_meet_details_tab_not_joined,
                            (totalMembersCount - joinedMembersCount)));

            tabDefinitions = new ArrayList<>(2);
            tabDefinitions.add(joinedTabDefinition);
            tabDefinitions.add(notJoinedTabDefinition);

            // One color state list is shared by both tabs.
            ColorStateList colorStateList =
                    ContextCompat.getColorStateList(this, R.color.conversation_details_tab_text);
            for (TabDefinition tabDefinition : tabDefinitions) {
                tabDefinition.setTextColorStateList(colorStateList);
            }
        }
        return tabDefinitions;
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        streamId = intent.getStringExtra(EXTRA_STREAM_ID);
        // The joined count comes from the RTC manager's current set of connected participant ids,
        // not from the intent, and is taken only at creation time.
        joinedMembersCount =
                BaseApp.getCoreComponentFactory()
                        .getRTCManager()
                        .getUniqueIdsForConnectedParticipantsInMeeting(streamId)
                        .size();
        totalMembersCount = intent.getIntExtra(EXTRA_TOTAL_MEMBERS_COUNT, 0);
        // Called only after the fields are filled, since the tab definitions depend on them.
        super.onInitializedCreate(savedInstanceState);
        setupToolbarWithBack(getString(R.string.str_rtc_meet_details_title, totalMembersCount));
        // Always starts on the joined tab, whatever tab was shown before.
        mCurrentTabIndex = 0;
        mViewPager.setCurrentItem(mCurrentTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamUpdateEvent(StreamUpdateEvent e) {
        // Events for other streams are ignored.
        if (e.streamId.equals(streamId) && (e.hidden || e.left)) {
            finish();
        }
    }

    @Nullable
    @Override
    public BaseFragment onCreateTabFragment(@NonNull TabDefinition tabDefinition) {
        // Any tag other than the two defined returns no fragment.
        switch (tabDefinition.getTag()) {
            case "JOINED_TAB_TAG":
                return RtcMeetMembersFragment.newInstance(streamId, true);
            case "NOT_JOINED_TAB_TAG":
                return RtcMeetMembersFragment.newInstance(streamId, false);
        }
        return null;
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
