/*
 * Shows the details of one conversation stream as swipeable tabs: members and attachments always,
 * plus a room details tab when the thread type from the intent is 2. onInitializedCreate reads the
 * stream id and thread type from the launching intent before handing off to the base tab activity.
 * getTabDefinitions uses that thread type to decide the tab list, and onCreateTabFragment builds
 * each tab's fragment for the same stream id. An event bus subscription closes the screen once the
 * shown stream is hidden or left.
 */
package com.torrotra.android.conversations.details;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.android.attachments.AttachmentsListFragment;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BaseTabViewActivity;
import com.torrotra.android.eventbus.StreamUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationDetailsActivity extends BaseTabViewActivity {

    /**
     * Has no reference in this class; the selected tab arrives as a plain int index through
     * EXTRA_DETAIL_TYPE_SELECTION.
     */
    public enum DetailType {
        MEMBERS, ATTACHMENTS, ROOM
    }

    public static final String EXTRA_STREAM_ID = "EXTRA_STREAM_ID";
    public static final String EXTRA_THREAD_TYPE = "EXTRA_THREAD_TYPE";
    public static final String EXTRA_DETAIL_TYPE_SELECTION = "EXTRA_DETAIL_TYPE_SELECTION";
    /**
     * Cached tab list, built on the first getTabDefinitions call and reused afterwards; null until
     * then.
     */
    public @Nullable List<TabDefinition> tabDefinitions;

    /**
     * Tags identify each tab so onCreateTabFragment can map a definition back to the fragment it
     * needs.
     */
    private static final String MEMBERS_TAB_TAG = "MEMBERS_TAB_TAG";
    private static final String ATTACHMENTS_TAB_TAG = "ATTACHMENTS_TAB_TAG";
    private static final String ROOM_DETAILS_TAB_TAG = "ROOM_DETAILS_TAB_TAG";

    @NonNull
    @Override
    public List<TabDefinition> getTabDefinitions() {
        // Builds the list only once, so later changes to threadType do not change the tabs. For
        // threadType 2 the list is members, attachments, room details; for any other value,
        // including the default 0, it is only members and attachments.
        if (tabDefinitions == null) {
            final TabDefinition membersTab = new TabDefinition(MEMBERS_TAB_TAG, getString(R.string.str_conversation_members_tab_desc), null, getString(R.string.str_conversation_members_tab_desc));
            final TabDefinition attachmentsTab = new TabDefinition(ATTACHMENTS_TAB_TAG, getString(R.string.str_attachments_tab_desc), null, getString(R.string.str_attachments_tab_desc));
            final TabDefinition roomDetailsTab = new TabDefinition(ROOM_DETAILS_TAB_TAG, getString(R.string.str_room_details_tab_desc), null, getString(R.string.str_room_details_tab_desc));
            tabDefinitions = new ArrayList<>(3);
            tabDefinitions.add(membersTab);
            tabDefinitions.add(attachmentsTab);
            // 2 is the value of ConversationThread.ThreadType.ConversationThreadTeam
            if(threadType == 2) {
                tabDefinitions.add(roomDetailsTab);
            }
            // One ColorStateList instance is looked up once and shared by every tab.
            ColorStateList textColorStateList =
                    ContextCompat.getColorStateList(this, R.color.conversation_details_tab_text);
            for (TabDefinition tabDefinition : tabDefinitions) {
                tabDefinition.setTextColorStateList(textColorStateList);
            }
        }
        return tabDefinitions;
    }

    public int threadType;
    public String streamId;

    @Override
    public void onInitializedCreate(final Bundle savedInstanceState) {
        // streamId and threadType are assigned before the superclass setup runs, so any tab
        // building done during that call already sees them.
        Intent intent = getIntent();
        streamId = intent.getStringExtra(EXTRA_STREAM_ID);
        threadType = intent.getIntExtra(EXTRA_THREAD_TYPE, 0);
        super.onInitializedCreate(savedInstanceState);

        // Manage the Toolbar.
        setupToolbarWithBack(getString(R.string.str_conversation_details));
        // The extra is an index into the list from getTabDefinitions, defaulting to 0 (members);
        // index 2 names the room details tab only when the thread type is 2.
        final int selectedTab = intent.getIntExtra(EXTRA_DETAIL_TYPE_SELECTION, 0);
        // The base class field is set alongside the pager so both agree on the starting tab.
        mCurrentTabIndex = selectedTab;
        mViewPager.setCurrentItem(selectedTab);
        // 2 is the value of ConversationThread.ThreadType.ConversationThreadTeam
        if(threadType == 2) {
            setTabMode(0);
        }
    }

    /**
     * Screenshots are not blocked on this screen.
     */
    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    /**
     * Runs on the main thread, so calling finish from here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamUpdateEvent(final StreamUpdateEvent event) {
        if (event.streamId.equals(streamId) && (event.hidden || event.left)) {
            // When the stream we are currently showing update is hidden or left, close the activity.
            finish();
        }
    }

    @Nullable
    @Override
    public BaseFragment onCreateTabFragment(@NonNull TabDefinition tabDefinition) {
        // Each tab gets a new fragment bound to the same streamId; a tag outside the three known
        // ones yields null.
        switch (tabDefinition.getTag()) {
        case MEMBERS_TAB_TAG:
            return ConversationMembersFragment.newInstance(streamId);

        case ATTACHMENTS_TAB_TAG:
            return AttachmentsListFragment.newInstance(streamId);

        case ROOM_DETAILS_TAB_TAG:
            return RoomDetailsFragment.newInstance(streamId);

        default:
            return null;
        }
    }
}
