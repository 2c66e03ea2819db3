/*
 * Hosts global search as four tabs, for people, rooms, messages and posts, under one search view.
 * It feeds the typed query to the tab fragment that is showing. Text arrives through a debounced
 * subscription that is created on resume and torn down on pause. Switching tabs resubmits the
 * current text to the newly selected fragment. The EXTRA_INITIAL_SEARCH_TEXT intent extra
 * pre-fills the search view on creation, and fragments read the text back through getSearchQuery.
 */
package com.torrotra.android.search;

import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.search.SearchQueryForwarder;

import com.google.android.material.tabs.TabLayout;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BaseTabViewActivity;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.SearchableDebouncer;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import org.apache.commons.lang.StringUtils;

public class GlobalSearchActivity extends BaseTabViewActivity {

    /**
     * Intent extra key for text to place in the search box when the activity opens.
     */
    public static final String EXTRA_INITIAL_SEARCH_TEXT = "INITIAL_SEARCH_TEXT";

    /**
     * Built on the first getTabDefinitions call and reused afterwards, so tags and colors are set
     * up once.
     */
    @Nullable
    public List<TabDefinition> tabDefinitions;

    @Nullable
    public GlobalSearchView mSearchView;
    @Nullable
    public String initialSearchText;
    @Nullable
    public Subscription searchDisposable;

    public GlobalSearchActivity() {
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_globalsearch;
    }

    @NonNull
    @Override
    public List<TabDefinition> getTabDefinitions() {
        if (tabDefinitions == null) {
            tabDefinitions = new ArrayList<>(3);
            // Tags here must match the cases in onCreateTabFragment; tab order is people, rooms,
            // messages, posts.
            tabDefinitions.add(new TabDefinition("PEOPLE_TAB_TAG", getString(R.string.str_search_people), null));
            tabDefinitions.add(new TabDefinition("ROOMS_TAB_TAG", getString(R.string.str_search_room), null));
            tabDefinitions.add(new TabDefinition("MESSAGES_TAB_TAG", getString(R.string.str_search_message), null));
            tabDefinitions.add(new TabDefinition("POSTS_TAB_TAG", getString(R.string.str_search_post), null));

            // apply custom text color selector for the tab
            ColorStateList tabTextColorSelector = ContextCompat.getColorStateList(this, R.color.light_tab_text);
            for (TabDefinition tabDefinition : tabDefinitions) {
                tabDefinition.setTextColorStateList(tabTextColorSelector);
            }
        }
        return tabDefinitions;
    }

    @Nullable
    @Override
    public BaseFragment onCreateTabFragment(@NonNull TabDefinition tabDefinition) {
        // An unknown tag yields null, so a new tab needs a case here as well as a definition.
        switch (tabDefinition.getTag()) {
            case "PEOPLE_TAB_TAG":
                return new ContactSearchFragment();
            case "ROOMS_TAB_TAG":
                return new RoomSearchFragment();
            case "POSTS_TAB_TAG":
                return new PostSearchFragment();
            case "MESSAGES_TAB_TAG":
                return new SocialMessageSearchFragment();
        }
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // The fragment at the selected position must implement ISearchable or the cast below
        // fails; a null fragment is skipped.
        String query = mSearchView.userQuery();
        int selectedTabPosition = mTabLayout.getSelectedTabPosition();
        ISearchable currentFragment = (ISearchable)mTabViewPageAdapter.getFragment(selectedTabPosition);
        if (currentFragment != null) {
            currentFragment.submitQuery(query);
        }
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        mSearchView = findViewById(R.id.search_view);
        // Read once at creation; nothing is submitted when the extra is absent or empty.
        initialSearchText = getIntent().getStringExtra(EXTRA_INITIAL_SEARCH_TEXT);
        if (StringUtils.isNotEmpty(initialSearchText)) {
            mSearchView.setQuery(initialSearchText, true);
        }

        setupToolbar("");
    }

    @Override
    public void onInitializedResume() {
        // Runs on every resume to restore what onPause removes.
        setupSearchAction();
    }

    @Override
    public void onPause() {
        // Detaching the listener and unsubscribing stops queries reaching fragments while paused.
        // Nulling the field lets setupSearchAction subscribe again on the next resume.
        mSearchView.setSearchViewListener(null);
        RxUtils.unsubscribeSafely(searchDisposable);
        searchDisposable = null;
        super.onPause();
    }

    public void setupSearchAction() {
        // The null check avoids a second debounced subscription if setup runs twice without a
        // pause in between.
        if (searchDisposable == null) {
            searchDisposable = SearchableDebouncer.debounceSearchView(mSearchView)
                    .subscribe(new SearchQueryForwarder(this));
        }
        // The search view's listener callback finishes the activity.
        mSearchView.setSearchViewListener(this::finish);
    }

    /**
     * Called by fragments on resume to pick up the text currently in the search view.
     */
    public String getSearchQuery() {
        return mSearchView.userQuery();
    }
}
