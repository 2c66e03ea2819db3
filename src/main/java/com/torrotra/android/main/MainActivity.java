/*
 * Runs the app's main tabbed screen: it builds the tab list from pod and user settings, creates
 * each tab's fragment, wires the floating action menu, and routes deep links, shortcuts and
 * usernames into conversations or search. The shared tabDefinitions list, rebuilt by
 * getTabDefinitions, is indexed by tab position in onTabSelected, and the streamsTab,
 * followingTab, signalsTab and notificationsTab fields let the badge setters reach the current
 * definitions. onInitializedCreate must run before onBackPressed or onCreateOptionsMenu, because
 * both dereference floatingActionMenu, which is only assigned there. Stream lookups are handed to
 * the presenter, and the outcome is shown through the IMainView callbacks such as onStreamLoaded
 * and onStreamLoadError.
 */
package com.torrotra.android.main;

import app.main.callbacks.CreateChatClickListener;
import app.main.callbacks.CreateRoomClickListener;
import app.main.callbacks.FabIconListener;
import app.main.callbacks.LogLongClickListener;
import app.main.callbacks.OpenConversationFunction;
import app.main.callbacks.PinCodeStatusCallback;
import app.main.callbacks.SetupTabsCallback;
import app.main.callbacks.ShortcutStreamCallback;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableList;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.base.BaseTabViewActivity;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.bookmarks.BookmarksFragment;
import com.torrotra.android.conversations.create.CreateStreamManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.core.api.coreObjects.PodSettings;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.ProfanitiesListRequest;
import com.torrotra.android.deeplink.ActionType;
import com.torrotra.android.deeplink.DeepLink;
import com.torrotra.android.deeplink.StreamType;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.following.FollowingContainerFragment;
import com.torrotra.android.notifications.NotificationsFragment;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.signals.SignalsFragment;
import com.torrotra.android.streams.NewConversationBridge;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.StatusBannerManager;
import com.torrotra.modules.performance.trace.TraceExecution;
import com.torrotra.modules.ui.conversations.ConversationFragment;
import com.torrotra.modules.ui.conversations.ConversationHiddenListener;
import com.torrotra.modules.ui.conversations.ConversationMutedListener;
import com.torrotra.modules.ui.conversations.ConversationUnmutedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/**
 * Main Activity hosting the tabbed main screens through {@link BaseTabViewActivity}.
 */
public class MainActivity extends BaseTabViewActivity<MainPresenter>
        implements IMainView, AlertDialogFragment.OnClickListener, IContentLoadingListener, ConversationHiddenListener,
        ConversationMutedListener, ConversationUnmutedListener {

    /**
     * Intent extra naming the tag of a tab to select. onInitializedResume reads and removes it, so
     * a delivered intent selects its tab only once. The class-name prefix keeps the key apart from
     * other extras.
     */
    public static final String EXTRA_SELECTED_TAB_TAG = MainActivity.class.getName() + ".EXTRA_SELECTED_TAB_TAG";

    /**
     * Tab tags are matched by string equality in getTabDefinitions, onCreateTabFragment and
     * onTabSelected, so each value must stay distinct.
     */
    public static final String STREAMS_TAB_TAG = "STREAMS_TAB_TAG";
    public static final String BOOKMARKS_TAB_TAG = "BOOKMARKS_TAB_TAG";
    public static final String FOLLOWING_TAB_TAG = "FOLLOWING_TAB_TAG";
    public static final String SIGNALS_TAB_TAG = "SIGNALS_TAB_TAG";
    public static final String NOTIFICATIONS_TAB_TAG = "NOTIFICATIONS_TAB_TAG";

    /**
     * Set by getTabDefinitions and null before the first call. The badge setters skip the tab
     * while it is null.
     */
    @Nullable
    public TabDefinition streamsTab;
    /**
     * Only assigned when the user is not a CEP user, so it can stay null for such users.
     */
    @Nullable
    public TabDefinition followingTab;
    @Nullable
    public TabDefinition signalsTab;
    @Nullable
    public TabDefinition notificationsTab;

    /**
     * Assigned in onInitializedCreate. onBackPressed and onCreateOptionsMenu dereference it
     * without a null check.
     */
    public FloatingActionMenu floatingActionMenu;

    /**
     * Rebuilt in place on every getTabDefinitions call. onTabSelected indexes it by tab position,
     * so its order must match the order of the tabs on screen.
     */
    @NonNull
    public final List<TabDefinition> tabDefinitions = new ArrayList<>();

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    /**
     * Showing takes effect at once, while hiding plays the inflated animator and only sets GONE in
     * onAnimationEnd, so the frame stays on screen until the animation ends.
     */
    public final void setPinEnforcedFrameVisible(boolean shouldBeShown) {
        final View frameToToggle = findViewById(R.id.pin_enforced_frame);
        if (shouldBeShown) {
            // Alpha is reset to fully opaque before showing, so a frame that was faded earlier is
            // shown at full strength.
            frameToToggle.setAlpha(1f);
            frameToToggle.setVisibility(View.VISIBLE);
        } else {
            Animator animator = AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.pin_enforced_frame_hide);
            animator.setTarget(frameToToggle);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    frameToToggle.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    public final void openConversation(
            @NonNull String streamId, @Nullable String conversationTitle,
            boolean hasUnread,
            @Nullable String externalDeepLinkUri) {
        // The trailing argument is always null here. Callers pass their own value in the
        // externalDeepLinkUri position.
        Router.startConversationActivity(MainActivity.this, streamId, conversationTitle, hasUnread, externalDeepLinkUri, null);
    }

    @Nullable
    @Override
    public IPresenterFactory<MainPresenter> createPresenterFactory() {
        return new PresenterFactory();
    }

    public final void setFabDrawable(FloatingActionButton fab, @DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
        // Every action button icon is tinted white before it is set, whatever colour the drawable
        // resource has.
        fab.setImageDrawable(ColorsUtil.setTint(drawable, R.color.white));
    }

    @Override
    @LayoutRes
    public int getLayout() {
        return R.layout.activity_symphony_main;
    }

    @NonNull
    @Override
    public List<TabDefinition> getTabDefinitions() {
        mTabLayout.setVisibility(View.VISIBLE); // in case it was hidden for CEP users
        // Clearing first keeps repeated calls, such as the one in onInitializedResume, from adding
        // duplicate tabs. Example: with bookmarks enabled for a non-CEP user the order is Chats 0,
        // Bookmarks 1, Following 2, Signals 3, Notifications 4; a CEP user without bookmarks gets
        // only Chats, with the tab bar hidden.
        tabDefinitions.clear();

        // Chats is always added first, at index 0, which onBackPressed treats as the home tab.
        streamsTab = new TabDefinition(STREAMS_TAB_TAG, R.drawable.ic_tab_chat, null, getString(R.string.str_main_tab_chats));
        tabDefinitions.add(streamsTab);

        if (PodSettings.get().hasFeatureBookmarksEnabled()) {
            TabDefinition bookmarksTab = new TabDefinition(BOOKMARKS_TAB_TAG, R.drawable.ic_tab_bookmarks, null, getString(R.string.str_main_tab_bookmarks));
            tabDefinitions.add(bookmarksTab);
        } else if (UserSettings.get().isCEPUser()) {
            // Without bookmarks a CEP user only has the Chats tab, so the tab bar is hidden
            mTabLayout.setVisibility(View.GONE);
        }

        if (!UserSettings.get().isCEPUser()) { // CEP users do not get the Following, Signals and Notifications tabs
            this.followingTab = new TabDefinition(FOLLOWING_TAB_TAG, R.drawable.ic_tab_following, null, getString(R.string.str_main_tab_follows));
            tabDefinitions.add(followingTab);
            this.signalsTab = new TabDefinition(SIGNALS_TAB_TAG, R.drawable.ic_tab_signals, null, getString(R.string.str_main_tab_signals));
            tabDefinitions.add(signalsTab);
            // TAB Mentions.
            this.notificationsTab = new TabDefinition(NOTIFICATIONS_TAB_TAG, R.drawable.ic_tab_notifications, null, getString(R.string.str_main_tab_notifications));
            tabDefinitions.add(notificationsTab);
        }

        return tabDefinitions;
    }

    /**
     * Every deep link ends in one of four outcomes: an error dialog, a meeting join through the
     * presenter, a remote stream load through the presenter, or the conversation opened directly
     * from local data.
     */
    public void goToDeepLink(@NonNull DeepLink deepLink) {
        final String streamId = deepLink.getStreamId();
        final StreamType streamType = deepLink.getStreamType();

        // A link without a stream id, or with an undefined stream type, goes straight to the
        // invalid-link dialog, whatever its action type.
        if (streamId == null || streamType == StreamType.UNDEFINED) {
            onDeepLinkError();
        } else {
            // Meeting links skip the local stream lookup entirely and pass both id and type to the
            // presenter.
            if (deepLink.getActionType() == ActionType.START_MEETING) {
                getPresenter().loadAndJoinScheduledMeeting(streamId, deepLink.getStreamType());
            } else {
                // Do we have a local stream for this deep link ?
                final StreamData stream = DataServer.instance().getStream(streamId);
                if (stream == null) { // local stream is absent, we need to try a remote sync to check if the stream really exists
                    // The remote lookup is left to the presenter. onStreamLoaded opens the
                    // conversation if it succeeds.
                    getPresenter().loadStream(streamId, streamType);
                } else if (stream.stream.type == streamType.toThreadType()) { // a matching local stream already exists
                    // hasUnread is true when the local stream has at least one unread message.
                    openConversation(streamId, null, stream.stream.unreadMessages > 0, stream.getTitle());
                } else { // the local stream type does not match the link
                    onDeepLinkError();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters. An open action menu is closed first; otherwise, on any tab other than
        // Chats, back jumps to tab 0 (for example from Signals at index 3). Only on Chats does
        // back reach the default behaviour.
        if (floatingActionMenu.isOpened()) {
            floatingActionMenu.close(true); // close the floating action menu
        } else if (mCurrentTabIndex != 0) {
            mViewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, @Nullable final String dialogTag, final int buttonClick, @Nullable final ParcelUtils.Persistent[] data) {
        // Only these two dialog tags are handled; any other tag is ignored. For DIALOG_PINCODE,
        // buttons other than positive do nothing.
        if ("DIALOG_PINCODE".equals(dialogTag)) {
            if (buttonClick == DialogInterface.BUTTON_POSITIVE) {
                Router.startCreatePinCodeActivity(this);
                // The dialog may be null, so it is only dismissed when present.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else if ("DIALOG_PINCODE_ENFORCED".equals(dialogTag)) {
            if (buttonClick == DialogInterface.BUTTON_POSITIVE) {
                Router.startCreatePinCodeActivity(this);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                // Any non-positive button on the enforced prompt logs the user out instead of
                // creating a PIN.
                Router.logout2Login(this /* invoker */, false, null);
            }
            // The enforced frame is hidden on both paths, after the route has been started.
            setPinEnforcedFrameVisible(false);
        }
    }

    @Override
    public void onConversationHidden(@NonNull final Function0<Unit> undoHideCallback) {
        // The snackbar is anchored to main_layout. The undo callback is handed to a
        // TabClickListener, which is set as the snackbar's action.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), R.string.conversation_hidden_snackbar_text, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.conversation_hidden_snackbar_button_label, new TabClickListener(undoHideCallback));
        snackbar.show();
    }

    @Override
    public void onConversationMuted(@NonNull final String streamId) {
        // subscribe() starts the mute update in local data and ignores its result. The
        // subscription is kept through addSubscription.
        addSubscription(
                    NewConversationBridge
                            .markConversationAsMuted(streamId, getDependenciesContainer().getLocalDataManager())
                            .subscribe()
            );
    }

    @Override
    public void onConversationUnmuted(@NonNull final String streamId) {
        // This mirrors onConversationMuted, with the unmute operation.
        addSubscription(
                    NewConversationBridge
                            .markConversationAsUnmuted(streamId, getDependenciesContainer().getLocalDataManager())
                            .subscribe()
            );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_streams, menu);

        // Invite is only offered on public pods
        boolean isPublicPod = DataServer.instance().isPublicPod();
        // The invite item is always updated, so it is hidden on pods that are not public.
        menu.findItem(R.id.menu_invite).setVisible(isPublicPod);

        // The menu is rebuilt whenever it is invalidated, for example from onNewUiTabSelected, so
        // these CEP-user hides are applied again each time.
        if (UserSettings.get().isCEPUser()) {
            // CEP users do not have access to search & profile so we hide them in this case
            menu.findItem(R.id.menu_search).setVisible(false);
            menu.findItem(R.id.menu_profile).setVisible(false);
            // Also, CEP users do not have access to the create post/signal/room so we hide the FAB
            floatingActionMenu.setVisibility(View.GONE);
        }

        return true;
    }

    @Nullable
    @Override
    public Fragment onCreateTabFragment(@NonNull TabDefinition tabDefinition) {
        // The fragment is chosen by tag, not by position.
        String tabTag = tabDefinition.getTag();

        // The first three cases fall through on purpose. Example: with no following channel but a
        // known user id, the Following tab gets a SignalsFragment; with neither, it gets a
        // NotificationsFragment.
        switch (tabTag) {
            case FOLLOWING_TAB_TAG:
                ContactSettings contactSettings = getDependenciesContainer().getDataServer().getSettings();
                if (contactSettings != null && contactSettings.getFollowingChannel() != null) {
                    return FollowingContainerFragment.newInstance(contactSettings.getFollowingChannel().getChannelId());
                }
                // without a following channel, falls through to the Signals case
            case SIGNALS_TAB_TAG:
                String userId = getDependenciesContainer().getDataServer().getUserId();
                if (userId != null) {
                    return SignalsFragment.newInstance(userId);
                }
                // without a user id, falls through to the Notifications case
            case NOTIFICATIONS_TAB_TAG:
                return new NotificationsFragment();
            case STREAMS_TAB_TAG:
                // Both trace objects are removed from the intent as they are read, so a later
                // rebuild of this tab does not pick them up again. Either may be null.
                TraceExecution traceExecution = (TraceExecution) Utils.getAndRemoveParcelableFromIntentBundleExtras(getIntent(), "trace_execution");
                TraceExecution traceExecutionRemoteRefreshed = (TraceExecution) Utils.getAndRemoveParcelableFromIntentBundleExtras(getIntent(), "trace_execution_remote_refreshed");
                ConversationFragment conversationFragment = ConversationFragment.Companion.newInstance(traceExecution, traceExecutionRemoteRefreshed);
                // The click listener is attached here for new fragments. onNewUiGetFragment
                // attaches it to ConversationFragment instances that are obtained another way.
                conversationFragment.setOnConversationClickedListener(new OpenConversationFunction(this));
                return conversationFragment;
            case BOOKMARKS_TAB_TAG:
                return BookmarksFragment.newInstance();
            default:
                // An unknown tag yields no fragment.
                return null;
        }
    }

    @Override
    public void onDeepLinkError() {
        DialogUtil.showInvalidDeepLinkDialog(this);
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        // The superclass setup runs first, before any view lookups in this method.
        super.onInitializedCreate(savedInstanceState);

        setupToolbar(getString(R.string.str_main_tab_chats));

        // This assignment is what makes floatingActionMenu usable in onBackPressed and
        // onCreateOptionsMenu.
        floatingActionMenu = findViewById(R.id.new_action_menu);
        floatingActionMenu.getMenuIconView().setContentDescription("Action Menu");

        floatingActionMenu.setIconAnimated(false);
        floatingActionMenu.setClosedOnTouchOutside(true);
        // A tap on the main menu button is handled by CreateChatClickListener, and opening or
        // closing the menu is reported to FabIconListener.
        floatingActionMenu.setOnMenuButtonClickListener(new CreateChatClickListener(this));
        floatingActionMenu.setOnMenuToggleListener(new FabIconListener(this));

        FloatingActionButton newPost = findViewById(R.id.new_post_fab);
        setFabDrawable(newPost, R.drawable.ic_fab_post_v2);
        newPost.setOnClickListener(new CreatePostClickListener(this));

        FloatingActionButton newSignal = findViewById(R.id.new_signal_fab);
        setFabDrawable(newSignal, R.drawable.ic_fab_signal_v2);
        newSignal.setOnClickListener(new CreateSignalClickListener(this));

        FloatingActionButton newRoom = findViewById(R.id.create_room_fab);
        newRoom.setOnClickListener(new CreateRoomClickListener(this));
        setFabDrawable(newRoom, R.drawable.ic_fab_room_v2);

        // The request's result is discarded. Only the call is started here.
        DataServer.instance().execute(new ProfanitiesListRequest(0, 0)).subscribe();

        // Because this flag is set during creation, onInitializedResume uses no banner delay
        // unless other code clears the flag first.
        mFromBackground = true;

        findViewById(R.id.toolbar_actionbar).setOnLongClickListener(new LogLongClickListener(this));
        // The action bar toolbar takes both a long-click listener and a tap listener built with
        // the parameters 1 and 5.
        ViewUtils.addTapListener(findViewById(R.id.toolbar_actionbar), new ShowLogTapListener(this), 1, 5);

        // Each pod settings emission is passed to SetupTabsCallback.
        addSubscription(RxUtils.makeObservable(PodSettings.getPodSettingsObservable())
                                    .subscribe(new SetupTabsCallback(this)));
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();

        // The PIN entitlement check runs on every resume, and its result goes to
        // PinCodeStatusCallback.
        addSubscription(RxUtils.makeObservable(PinCodeManager.refreshEntitlementsAndShouldShowPinCodeEnforcedPromptAsync())
                                    .subscribe(new PinCodeStatusCallback(this)));

        // CEP users never have a tab chosen from the intent extra.
        if (!UserSettings.get().isCEPUser()) {
            // Check for a custom tab to select if defined in intent extra
            String customTabTag = Utils.getAndRemoveStringFromIntentExtras(getIntent(), EXTRA_SELECTED_TAB_TAG);
            if (customTabTag != null) {
                // The index counts through the rebuilt list. Example: a SIGNALS_TAB_TAG extra with
                // bookmarks enabled gives index 3. An unmatched tag leaves the current tab
                // unchanged.
                int tabToSelectIndex = 0;
                // This call rebuilds the tab list and the tab fields as a side effect.
                List<TabDefinition> tabDefinitions = this.getTabDefinitions();
                for (TabDefinition tabDefinition : tabDefinitions) {
                    if (customTabTag.equals(tabDefinition.getTag())) {
                        mViewPager.setCurrentItem(tabToSelectIndex, false);
                        break;
                    } else {
                        tabToSelectIndex++;
                    }
                }
            }
        }

        StatusBannerManager statusBannerManager = mStatusBannerManager;
        if (statusBannerManager != null) {
            // The banner delay is 0 ms when the flag is set and 2000 ms otherwise.
            statusBannerManager.setInitialDelay(mFromBackground ? 0 : 2000);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent, and
        // onInitializedResume would never see extras from later intents.
        setIntent(intent);
    }

    @Override
    public void onNewUiGetFragment(@Nullable Fragment fragment) {
        // The click listener is reattached whenever a conversation fragment is obtained, so clicks
        // still open conversations.
        if (fragment instanceof ConversationFragment) {
            ((ConversationFragment) fragment).setOnConversationClickedListener(new OpenConversationFunction(this));
        }
    }

    @Override
    public void onNewUiRefreshToolbar(@Nullable Fragment fragment) {
        if (fragment instanceof ConversationFragment) {
            setToolbarTitle(getString(R.string.str_main_tab_chats));
        }
    }

    @Override
    public void onNewUiTabReselected(@Nullable Fragment fragment) {
        if (fragment instanceof ConversationFragment) {
            ((ConversationFragment) fragment).scrollToTop();
        }
    }

    @Override
    public void onNewUiTabSelected(@Nullable Fragment fragment) {
        if (fragment instanceof ConversationFragment) {
            // The toolbar and menu are only refreshed once the fragment is attached to the
            // activity.
            if (fragment.isAdded()) {
                refreshToolbar();
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        // Each recognised menu item starts its screen and reports the event as handled.
        if (i == R.id.menu_debug) {
            Router.startDebugActivity(this);
            return true;
        } else if (i == R.id.menu_settings) {
            Router.startSettingsActivity(this, null);
            return true;
        } else if (i == R.id.menu_profile) {
            Router.startMyProfileActivity(this);
            return true;
        } else if (i == R.id.menu_invite) {
            Router.startInviteContactsActivity(this /* invoker */, false);
            return true;
        } else if (i == R.id.menu_search) {
            Router.startGlobalSearchActivity(this);
            return true;
        }

        // Items not matched above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStreamLoadError() {
        ToastUtils.showDefaultToast(this, R.string.str_generic_error_server);
    }

    @Override
    public void onStreamLoaded(@NonNull StreamData streamData) {
        openConversation(streamData.stream.threadId, null, streamData.stream.unreadMessages > 0, streamData.getTitle());
    }

    @Override
    public void onStreamLoadedFromMeetingAccess(@NonNull final StreamData streamData) {
        Router.startConversationActivityFromMeetingAccessDeepLink(this, streamData.stream.threadId, streamData.getTitle());
    }

    @Override
    public void onStreamNotFoundOrAuthError() {
        ToastUtils.showDefaultToast(this, R.string.str_generic_error_server);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // This lookup relies on tabDefinitions matching the TabLayout order; a mismatch would
        // clear the wrong counter.
        TabDefinition tabDefinition = tabDefinitions.get(tab.getPosition());
        String tag = tabDefinition.getTag();

        if (NOTIFICATIONS_TAB_TAG.equals(tag)) {
            this.getPresenter().clearMentionCount();
        } else if (SIGNALS_TAB_TAG.equals(tag)) {
            this.getPresenter().clearSignalCount();
            // A null value removes the badge.
            setSignalBadge(null);
        } else if (FOLLOWING_TAB_TAG.equals(tag)) {
            this.getPresenter().clearFollowingCount();
            setFollowingBadge(null);
        }

        // Opening the Bookmarks tab is also reported to analytics.
        if (tabDefinition.getTag().equals(BOOKMARKS_TAB_TAG)) {
            SymphonyAnalytics.trackAccessBookmarkTabEvent();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        // The toolbar progress bar is hidden whenever a tab is left.
        setToolbarProgressBarVisible(false);
        if (getStatusBanner() != null) {
            // The banner is only updated when one exists. State 5 is used when the device is
            // offline and state 7 when it is online.
            if (!NetworkUtils.isOnline(BaseApp.getContext())) {
                updateBannerState(5);
            } else {
                updateBannerState(7);
            }
        }
    }

    public void routeToConversation(@NonNull String streamId) {
        // The stream is fetched asynchronously, and ShortcutStreamCallback receives both the
        // result and the requested id.
        addSubscription(
                RxUtils.makeObservable(DataServer.instance().getStreamAsync(streamId))
                        .subscribe(new ShortcutStreamCallback(this, streamId))
        );
    }

    /**
     * Example routes: a username that resolves to another user opens a new conversation with that
     * contact; a username that resolves to the current user, or when the user id is unknown, does
     * nothing; an unknown username, or none, with a query opens global search for that query.
     */
    public void routeToNewConversationOrUserSearch(String query, String username) {
        if (username != null) {
            Contact contact = DataServer.instance().getContactByUsername(username);
            if (contact != null) {
                String myUserId = DataServer.instance().getUserId();

                if (myUserId != null && !myUserId.equals(contact.getUserId())) {
                    CreateStreamManager manager = new CreateStreamManager();
                    manager.addListener(new CreateStreamManager.ICreateStreamManagerListener() {
                        @Override
                        public void onStreamCreated(@NonNull StreamData streamData) {
                            Router.startConversationActivity(MainActivity.this, streamData.stream.threadId, null);
                        }

                        @Override
                        public void onStreamCreatedError(@NonNull List<String> errors, int errorId) { }
                    });

                    // The stream is created with that single contact.
                    manager.createMIM(ImmutableList.of(contact));
                }
            } else if (query != null) {
                Router.startGlobalSearchActivity(this, query);
            }
        } else if (query != null) {
            Router.startGlobalSearchActivity(this, query);
        }
    }

    @Override
    public void setChatsTabBadge(@Nullable String badgeValue) {
        // Each badge setter stores the value only when its tab exists, then always refreshes the
        // tab badges.
        if (streamsTab != null) {
            streamsTab.setBadgeValue(badgeValue);
        }
        updateBadgesInTabs();
    }

    @Override
    public void setFollowingBadge(@Nullable String badgeValue) {
        if (followingTab != null) {
            followingTab.setBadgeValue(badgeValue);
        }
        updateBadgesInTabs();
    }

    @Override
    public void setNotificationsTabBadge(@Nullable String badgeValue) {
        if (notificationsTab != null) {
            notificationsTab.setBadgeValue(badgeValue);
        }
        updateBadgesInTabs();
    }

    @Override
    public void setSignalBadge(@Nullable String badgeValue) {
        if (signalsTab != null) {
            signalsTab.setBadgeValue(badgeValue);
        }
        updateBadgesInTabs();
    }

    /**
     * An {@link IPresenterFactory} which creates a new {@link MainPresenter}
     */
    public static class PresenterFactory implements IPresenterFactory<MainPresenter> {
        @Override
        public MainPresenter createPresenter() {
            // Each call returns a new presenter instance.
            return new MainPresenter();
        }
    }

}
