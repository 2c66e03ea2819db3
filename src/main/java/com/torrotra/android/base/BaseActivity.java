/*
 * Provides a shared base for screens: it optionally keeps a presenter alive through a Loader,
 * shows status and network-performance banners, and builds toolbars. It also pops in-app
 * notification banners when event-bus messages arrive while the screen is in front. Setup starts
 * in onInitializedCreate, which obtains the presenter factory, lazily creates the status banner
 * and its manager together, and registers with EventBus; onDestroy unregisters. Loading callbacks
 * and connectivity events push numeric states into the banner manager, and the viewVisible flag
 * set in onStart and cleared in onStop gates every in-app notification. The keyboard flag from the
 * global-layout listener suppresses the status banner while typing.
 */
package com.torrotra.android.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.messages.actions.OpenNotificationClickListener;
import app.messages.actions.TopPaddingAnimatorListener;
import app.messages.actions.ViewPostClickListener;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.AttachmentType;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.eventbus.AppFromBackgroundEvent;
import com.torrotra.android.eventbus.ConnectionRequestEvent;
import com.torrotra.android.eventbus.ConnectivityEvent;
import com.torrotra.android.eventbus.FollowingMessageEvent;
import com.torrotra.android.eventbus.LegalNoticeEvent;
import com.torrotra.android.eventbus.MessageBookmarkFailedEvent;
import com.torrotra.android.eventbus.MessageReceivedEvent;
import com.torrotra.android.eventbus.RefreshEvent;
import com.torrotra.android.eventbus.SlowNetworkEvent;
import com.torrotra.android.quietmode.QuietModeSchedule;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ConversationViewUtils;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.ToastUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.LegalNoticeActivity;
import com.torrotra.android.views.NetworkPerformanceBanner;
import com.torrotra.android.views.NotificationBanner;
import com.torrotra.android.views.StatusBanner;
import com.torrotra.android.views.StatusBannerManager;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses pick a presenter type P; when createPresenterFactory returns null, the activity runs
 * without a presenter and getPresenter throws.
 */
@SuppressLint("Registered")
public abstract class BaseActivity<P extends BasePresenter> extends SymphonyFrameworkInitializableActivity implements IBaseView,
                                                                                                                       NetworkPerformanceBanner.RefreshClickListener,
                                                                                                                       StatusBannerManager.StatusBannerListener {

    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set once in onInitializedCreate, and read later by getPresenter's error message and by
     * onSaveInstanceState.
     */
    public boolean hasPresenterFactory;

    public P presenter;
    public IPresenterFactory<P> presenterFactory;
    /**
     * True between onStart and onStop; gates every in-app notification and connectivity update,
     * and backs both isViewActive and isViewVisible.
     */
    public boolean viewVisible;
    /**
     * Set by onAppFromBackgroundEvent and consumed by the next online onLoadingStarted, which
     * resets it to false.
     */
    public boolean mFromBackground;
    /**
     * Written by the global-layout listener and reset in onInitializedResume; while it is true,
     * getStatusBanner returns null.
     */
    public boolean keyboardVisible;

    public Toolbar toolbar;
    public View toolbarCustomTitleView;
    public ProgressBar toolbarProgressBar;

    public StatusBanner mStatusBanner;
    public NetworkPerformanceBanner mNetworkPerformanceBanner;
    public StatusBannerManager mStatusBannerManager;
    public NotificationBanner notificationBanner;

    /**
     * Callers pass the root view of their layout; a null root leaves keyboard detection off, so
     * keyboardVisible stays false.
     */
    public void addGlobalLayoutListener(final View activityRoot) {
        if (activityRoot == null) {
            return;
        }

        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                activityRoot.getWindowVisibleDisplayFrame(visibleFrame);
                // a large gap between the root height and the visible frame means the soft keyboard is shown
                if (activityRoot.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top) > ViewUtils.convertDpToPixel(200.0F)) {
                    // Banner states are cleared as soon as the keyboard appears, so the status
                    // banner does not sit over the input area.
                    clearStatusBanner(true);
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }

    public void clearStatusBanner(boolean fromBackground) {
        if (mStatusBannerManager != null) {
            mStatusBannerManager.clearStates(fromBackground);
        }
    }

    @Nullable
    public IPresenterFactory<P> createPresenterFactory() {
        return null;
    }

    @IdRes
    public int getNetworkBannerResId() {
        return R.id.network_banner;
    }

    /**
     * Throws instead of returning null, so callers get a clear message: either the Loader has not
     * yet delivered the presenter, or the subclass never supplied a factory.
     */
    public P getPresenter() {
        if (presenter == null) {
            if (hasPresenterFactory) {
                throw new AssertionError("Presenter is only available after super.onStart");
            }
            throw new AssertionError("Override createPresenterFactory()");
        }
        return presenter;
    }

    /**
     * Returns null while the keyboard is up, and callers treat null as "no banner"
     * (onLoadingStarted falls back to the toolbar progress bar). The first non-null call creates
     * the manager and the banner together, so once mStatusBanner exists, mStatusBannerManager
     * exists too.
     */
    @Nullable
    public StatusBanner getStatusBanner() {
        if (keyboardVisible) {
            return null;
        }
        if (mStatusBanner == null) {
            mStatusBannerManager = new StatusBannerManager(getStatusBannerMessages(), this);
            mStatusBanner = new StatusBanner(this);
        }
        return mStatusBanner;
    }

    /**
     * Six messages, built fresh from string resources on each call and handed to the
     * StatusBannerManager when it is created.
     */
    public String[] getStatusBannerMessages() {
        return new String[]{"",
                            getString(R.string.connecting_securely),
                            getString(R.string.checking_for_latest_content),
                            getString(R.string.decrypting_and_loading_content),
                            getString(R.string.sync_done),
                            getString(R.string.no_internet_connection)};
    }

    /**
     * If no view has focus, a throwaway View is used just to get a window token for the hide call.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    @Override
    public void hideStatusBanner(boolean animate) {
        if (mStatusBanner != null) {
            mStatusBanner.dismiss(animate);
        }
    }

    public void hideToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean isViewActive() {
        return viewVisible;
    }

    @Override
    public boolean isViewVisible() {
        return viewVisible;
    }

    /**
     * EventBus invokes each handler marked ThreadMode.MAIN on the main thread, so it can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppFromBackgroundEvent(AppFromBackgroundEvent event) {
        mFromBackground = true;
    }

    /**
     * Skips events flagged not to notify, and shows the banner only when the app and this screen
     * are in front and quiet mode is off; the quiet-mode schedule is not checked here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionRequestReceived(ConnectionRequestEvent event) {
        if (!event.shouldDisplayNotification) {
            return;
        }

        RequestedConnection connection = event.getRequestedConnection();
        if (BaseApp.isAppVisible() && isViewVisible() && !UserSettings.get().isQuietModeEnabled()) {
            showInAppConnectionRequestNotification(this, connection);
        }
    }

    /**
     * Maps connectivity to banner state 5 when offline and 0 when online, and only while the
     * banner exists and the screen is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityEvent(ConnectivityEvent event) {
        if (mStatusBanner != null && isViewVisible()) {
            updateBannerState(!NetworkUtils.isOnline(this) ? 5 : 0);
        }
    }

    /**
     * Unregisters after super.onDestroy to pair with the registration at the end of
     * onInitializedCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the same gating as connection requests, with no super-title, and a click listener that
     * opens the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingPostReceived(FollowingMessageEvent event) {
        Message message = event.getFollowingMessage();
        if (BaseApp.isAppVisible() && isViewVisible() && !UserSettings.get().isQuietModeEnabled()) {
            showInAppMessageNotification(this, null, message, new ViewPostClickListener(this, message));
        }
    }

    /**
     * Order matters: the factory must be known before the loader starts, and the notification
     * banner must exist before any event arrives, which is why registration with EventBus comes
     * last.
     */
    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        presenterFactory = createPresenterFactory();
        hasPresenterFactory = presenterFactory != null;
        if (hasPresenterFactory) {
            // A Loader outlives configuration changes, so the same presenter is handed back after
            // rotation instead of being rebuilt; 101 is the loader id within this activity's
            // LoaderManager.
            LoaderManager.getInstance(this).initLoader(101, savedInstanceState, new LoaderManager.LoaderCallbacks<P>() {

                @Override
                @NonNull
                public Loader<P> onCreateLoader(int id, @Nullable Bundle args) {
                    return new PresenterLoader<>(BaseActivity.this, presenterFactory, args);
                }

                @Override
                public void onLoaderReset(@NonNull Loader<P> loader) {
                    // Detaches the view, lets the subclass clean up through onPresenterDestroyed,
                    // then clears the field so later getPresenter calls throw.
                    getPresenter().dropView();
                    onPresenterDestroyed();
                    presenter = null;
                }

                @Override
                public void onLoadFinished(@NonNull Loader<P> loader, P data) {
                    // The presenter becomes available here, not in onCreate, and is then attached
                    // to this view.
                    presenter = data;
                    getPresenter().takeView(BaseActivity.this);
                }
            });
        }
        notificationBanner = new NotificationBanner(this);
        mStatusBanner = getStatusBanner();
        if (mStatusBanner != null) {
            // Lays content out behind the system status bar, so the custom status bar view from
            // setupToolbar can occupy that space.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            showSystemStatusBar(true);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Assumes the keyboard is down on resume and shows state 5 right away if the device is
     * offline.
     */
    @Override
    public void onInitializedResume() {
        keyboardVisible = false;
        if (!NetworkUtils.isOnline(getApplicationContext())) {
            updateBannerState(5);
        }
    }

    /**
     * Moves the banner to state 3 when a key fetch begins, unless the banner is suppressed.
     */
    @Override
    public void onKeyFetchStarted() {
        if (getStatusBanner() != null) {
            updateBannerState(3);
        }
    }

    /**
     * Notices with no payload are ignored, and the notice screen is launched only while this
     * screen is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLegalNoticeReceived(LegalNoticeEvent event) {
        LegalNotice legalNotice = event.getLegalNotice();
        if (legalNotice == null) {
            return;
        }

        if (BaseApp.isAppVisible() && isViewVisible()) {
            IntentUtils.startActivitySafely(this, LegalNoticeActivity.createLaunchIntent(this, legalNotice));
        }
    }

    /**
     * Hides the toolbar spinner, then sets the banner to 5 if offline or 4 if online. Separately,
     * it shows or clears the loading-failed notice on the network-performance banner according to
     * succeeded.
     */
    @Override
    public void onLoadingFinished(boolean succeeded) {
        setToolbarProgressBarVisible(false);
        if (getStatusBanner() != null) {
            if (!NetworkUtils.isOnline(BaseApp.getContext())) {
                updateBannerState(5);
            } else {
                updateBannerState(4);
            }
        }
        if (mNetworkPerformanceBanner != null) {
            Timber.d("updateLoadingFailedBanner: " + succeeded);
            if (succeeded) {
                mNetworkPerformanceBanner.clearLoadingFailed();
            } else {
                mNetworkPerformanceBanner.showLoadingFailed();
            }
        }
    }

    /**
     * With no status banner, the toolbar spinner shows progress instead. When offline, nothing
     * happens and mFromBackground stays set. When online after returning from the background,
     * state 1 is shown before state 2; otherwise only state 2 is shown.
     */
    @Override
    public void onLoadingStarted() {
        if (getStatusBanner() == null) {
            setToolbarProgressBarVisible(true);
        } else {
            if (NetworkUtils.isOnline(getApplicationContext())) {
                if (mFromBackground) {
                    updateBannerState(1);
                }
                updateBannerState(2);
                mFromBackground = false;
            }
        }
    }

    /**
     * Hook called from onLoaderReset after the presenter drops its view; subclasses override it to
     * release presenter-related state.
     */
    public void onPresenterDestroyed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageBookmarkFailedEvent(MessageBookmarkFailedEvent event) {
        ToastUtils.showDefaultToast(this, event.isBookmarking() ? R.string.str_message_bookmark_error : R.string.str_message_unbookmark_error);
    }

    /**
     * Skips events flagged not to notify, the user's own messages, and screens not in front. Quiet
     * mode suppresses the banner only when enabled and the current time is in the schedule; a null
     * schedule counts as always in schedule, so quiet mode on with no schedule suppresses every
     * banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(MessageReceivedEvent event) {
        if (!event.shouldDisplayNotification) {
            return;
        }

        Message message = event.getMessage();

        // check for quiet mode
        QuietModeSchedule quietModeSchedule = UserSettings.get().getQuietModeSchedule();
        boolean inSchedule = quietModeSchedule == null || quietModeSchedule.isDateInSchedule(new Date());
        boolean shouldDisplayInAppNotification =
                BaseApp.isAppVisible() && isViewVisible() && !message.isOwner() && !(UserSettings.get().isQuietModeEnabled() && inSchedule);
        if (shouldDisplayInAppNotification) {
            showInAppMessageNotification(this, event.getTitle(), message, new OpenNotificationClickListener(this, event, message));
        }
    }

    /**
     * The toolbar home button closes the screen unless a subclass overrides
     * shouldHomeButtonFinishActivity to return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && shouldHomeButtonFinishActivity()) {
            finish(); // close this activity
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean shouldHomeButtonFinishActivity() {
        return true;
    }

    /**
     * Forwards the network banner's refresh tap as a RefreshEvent to any EventBus subscriber.
     */
    @Override
    public void onRefreshClicked() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * The presenter saves its own state only when a factory exists; getPresenter throws if the
     * Loader has not delivered it yet.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (hasPresenterFactory) {
            getPresenter().saveInstanceState(outState);
        }
    }

    /**
     * Shows or clears the slow-network notice, but only on screens whose layout contains the
     * network-performance banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlowNetworkEvent(SlowNetworkEvent event) {
        boolean slowNetwork = event.isSlowNetwork;
        if (mNetworkPerformanceBanner != null) {
            Timber.d("showSlowNetworkBanner: " + slowNetwork);
            if (slowNetwork) {
                mNetworkPerformanceBanner.showSlowNetwork();
            } else {
                mNetworkPerformanceBanner.clearSlowNetwork();
            }
        }
    }

    /**
     * Re-attaches this activity as the banner manager's listener each time the screen becomes
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        viewVisible = true;
        if (mStatusBannerManager != null) {
            mStatusBannerManager.setListener(this);
        }
    }

    /**
     * Visibility is cleared and both banners are dismissed before super.onStop, so no event
     * handled afterwards shows a notification on a hidden screen.
     */
    @Override
    public void onStop() {
        viewVisible = false;
        if (notificationBanner != null) {
            notificationBanner.dismissNotification(true);
        }
        if (mStatusBanner != null) {
            mStatusBanner.dismiss(false);
        }
        super.onStop();
    }

    /**
     * With isResourceLink true, color is a color resource id that gets resolved; with it false,
     * color is already a color value. The translucent flag is cleared and the bar-background flag
     * added because setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * set.
     */
    public void paintStatusBar(int color, boolean isResourceLink) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isResourceLink) {
            window.setStatusBarColor(getResources().getColor(color));
        } else {
            window.setStatusBarColor(color);
        }
    }

    public void refreshToolbar() {
    }

    /**
     * Hides the default title and swaps out any previous custom view, inserting the new one at
     * child index 0 so it sits first in the toolbar.
     */
    public void setToolbarCustomTitleView(View view) {
        if (toolbar == null || getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (toolbarCustomTitleView != null) {
            toolbar.removeView(toolbarCustomTitleView);
        }
        toolbar.addView(view, 0);
        toolbarCustomTitleView = view;
    }

    /**
     * Animates the toolbar's top padding between zero and the status banner text height over 200
     * ms; setupToolbar calls it only above O_MR1.
     */
    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    public void setToolbarPadding(boolean show) {
        ValueAnimator valueAnimator = show ? ValueAnimator.ofInt(0, mStatusBanner.getTextHeight()) :
                                      ValueAnimator.ofInt(mStatusBanner.getTextHeight(), 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new TopPaddingAnimatorListener(this));
        valueAnimator.start();
    }

    public void setToolbarProgressBarVisible(boolean visible) {
        if (toolbarProgressBar != null) {
            toolbarProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like setToolbarTitle, it brings back the standard title and removes any custom title view,
     * so the subtitle shows in the default layout.
     */
    public void setToolbarSubTitle(@Nullable CharSequence title) {
        if (toolbar == null || getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        if (toolbarCustomTitleView != null) {
            toolbar.removeView(toolbarCustomTitleView);
        }
        toolbar.setSubtitle(title);
        toolbarCustomTitleView = null;
    }

    /**
     * Removes any custom title view and clears its reference, so a later setToolbarCustomTitleView
     * has nothing stale to remove.
     */
    public void setToolbarTitle(@Nullable CharSequence title) {
        if (toolbar == null || getSupportActionBar() == null) {
            return;
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        if (toolbarCustomTitleView != null) {
            toolbar.removeView(toolbarCustomTitleView);
        }
        toolbar.setTitle(title);
        toolbarCustomTitleView = null;
    }

    /**
     * The toolbar id must exist in the current layout, because its progress bar is looked up on
     * the result straight away. The custom status bar view is shown only when a status banner is
     * available, and the network banner is found through the overridable getNetworkBannerResId.
     */
    public void setupToolbar(@IdRes int toolbarResId, @Nullable CharSequence title, @Nullable Drawable logo, boolean showHomeButton,
                                @Nullable Drawable homeAsUpIcon) {
        toolbar = findViewById(toolbarResId);
        toolbarProgressBar = toolbar.findViewById(R.id.toolbar_progress_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeButton);
            actionBar.setIcon(logo);
            actionBar.setHomeAsUpIndicator(homeAsUpIcon);
            actionBar.setTitle(title);
        }
        if (getStatusBanner() != null) {
            View statusBar = findViewById(R.id.status_bar);
            if (statusBar != null) {
                // Gives the status bar view at least the system status bar height, filling the
                // space freed by the fullscreen layout flags set in onInitializedCreate.
                statusBar.setMinimumHeight(ViewUtils.getStatusBarHeight(this));
                statusBar.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    setToolbarPadding(true);
                }
            }
        }

        mNetworkPerformanceBanner = findViewById(getNetworkBannerResId());
        if (mNetworkPerformanceBanner != null) {
            mNetworkPerformanceBanner.setRefreshClickListener(this);
        }
    }

    public void setupToolbar(@Nullable CharSequence title) {
        setupToolbar(R.id.toolbar_actionbar, title, null, false, null);
    }

    public void setupToolbarWithIcon(@Nullable CharSequence title, @NonNull Drawable logo) {
        setupToolbar(R.id.toolbar_actionbar, title, logo, false, null);
    }

    public void setupToolbarWithBack(@Nullable CharSequence title) {
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_back_arrow);
        setupToolbar(R.id.toolbar_actionbar, title, null, true, upArrow);
    }

    public void setupToolbarWithClose(@Nullable CharSequence title) {
        Drawable close = ContextCompat.getDrawable(this, R.drawable.ic_clear_black);
        setupToolbar(R.id.toolbar_actionbar, title, null, true, close);
    }

    /**
     * A connection type with ordinal 3 uses the "accepted" text, and every other ordinal uses the
     * "requested" text. The connection is also stored through DataServer, and tapping opens the
     * notifications tab.
     */
    public void showInAppConnectionRequestNotification(final Activity context, RequestedConnection requestedConnection) {
        String msg = requestedConnection.getConnectionType().ordinal() != 3
                     ? getString(R.string.str_notification_connection_requested)
                     : getString(R.string.str_notification_connection_accepted);

        notificationBanner.setSuperTitle(null);
        notificationBanner.setTitle(requestedConnection.getContact().getPrettyName());
        notificationBanner.setBody(msg);
        notificationBanner.setIcon(requestedConnection.getContact());
        notificationBanner.show(context);
        DataServer.instance().insertConnections(ImmutableList.of(requestedConnection));
        notificationBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivitySafely(BaseActivity.this, Router.createNotificationsTabIntent(context));
            }
        });
    }

    /**
     * The body is picked in order: a post-thread message gets the post text; a non-empty body is
     * formatted; an empty body with attachments is described by the type of its first attachment.
     * Anything else leaves the body null.
     */
    public void showInAppMessageNotification(final Activity activity, String title, Message message, View.OnClickListener listener) {
        notificationBanner.setSuperTitle(title);
        notificationBanner.setTitle(message.prettyName);

        SpannableStringBuilder content = null;
        if (message.threadType == ConversationThread.ThreadType.ConversationThreadPost) {
            content = new SpannableStringBuilder(getString(R.string.str_inapp_notification_message_post, message.prettyName));
        } else if (StringUtils.isNotEmpty(message.body)) {
            content = ConversationViewUtils.createFormattedMessageBody(getApplicationContext(),
                                                                       null,
                                                                       null,
                                                                       null,
                                                                       message,
                                                                       null);
        } else if (StringUtils.isEmpty(message.body) && CollectionUtils.isNotEmpty(message.attachments)) {
            String attType = null;
            // Only the first attachment decides the wording: image and video get their own
            // phrases, and any other type falls back to the generic attachment phrase.
            AttachmentType attachmentType = message.attachments.get(0).getType();
            switch (attachmentType) {
                case IMAGE:
                    attType = new StringBuilder("")
                                                  .append(getString(R.string.str_inapp_notification_message_attachment,
                                                                    message.prettyName,
                                                                    getString(R.string.str_notification_message_type_an_image)))
                                                  .toString();
                    break;
                case VIDEO:
                    attType = new StringBuilder("")
                                                  .append(getString(R.string.str_inapp_notification_message_attachment,
                                                                    message.prettyName,
                                                                    getString(R.string.str_notification_message_type_a_video)))
                                                  .toString();
                    break;
                default:
                    attType = new StringBuilder("")
                                                  .append(getString(R.string.str_inapp_notification_message_attachment,
                                                                    message.prettyName,
                                                                    getString(R.string.str_notification_message_type_an_attachment)))
                                                  .toString();
            }
            content = new SpannableStringBuilder(attType);
        }
        notificationBanner.setBody(content);
        notificationBanner.setIcon(message.from);
        notificationBanner.show(activity);
        notificationBanner.setOnClickListener(listener);
    }

    @Override
    public void showStatusBanner() {
        if (mStatusBanner != null) {
            mStatusBanner.show();
        }
    }

    /**
     * Acts only on API levels up to O_MR1; hiding adds SYSTEM_UI_FLAG_FULLSCREEN, and showing
     * keeps only the stable fullscreen layout flags.
     */
    public void showSystemStatusBar(boolean show) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (!show) {
            if (currentApiVersion <= Build.VERSION_CODES.O_MR1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (currentApiVersion <= Build.VERSION_CODES.O_MR1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void showToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * A no-op until getStatusBanner has created the manager, so early calls are safely ignored.
     */
    public void updateBannerState(int state) {
        if (mStatusBannerManager != null) {
            mStatusBannerManager.updateState(state);
        }
    }

    @Override
    public void updateStatusBanner(String message, int backgroundColor, boolean withProgress) {
        if (mStatusBanner != null) {
            mStatusBanner.update(message, backgroundColor, withProgress);
        }
    }

    /**
     * Adds window flags that let the screen show over the lock screen, turn the display on and
     * dismiss the keyguard when the window appears.
     */
    public void wakeUpScreenAndUnlock() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
