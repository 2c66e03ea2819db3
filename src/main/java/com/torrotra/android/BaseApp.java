/*
 * Sets up the process-wide application: on creation it plants logging trees, stores the
 * application context, builds the subclass-supplied CoreComponentFactory and, unless init is
 * delayed, runs initApp. initApp sets up crash reporting and then opens or creates the encrypted
 * database; only if that works does it restore the session, start logged-in services and register
 * a connectivity receiver. It then logs device and policy details, installs emoji, sets the
 * lifecycle callbacks, registers on EventBus and starts RTC and analytics. The static context,
 * factory and visibility flag are shared with the rest of the app and stay null or false until
 * onCreate and setAppVisible run. CoreComponentFactory lazily creates and caches shared components
 * and offers overridable creation hooks for views, HTTP clients and the database.
 */
package com.torrotra.android;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.Lists;
import com.torrotra.android.analytics.SymphonyAnalytics;
import com.torrotra.android.attachments.AttachmentHandler;
import com.torrotra.android.base.AppPolicy;
import com.torrotra.android.broadcast.MultiUseBroadcastReceiver;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.database.sqlite.SQLiteOpenHelperBase;
import com.torrotra.android.eventbus.MessageStateUpdatedEvent;
import com.torrotra.android.framework.DefaultClipDataFactory;
import com.torrotra.android.framework.DefaultClipboardManager;
import com.torrotra.android.framework.IAppPolicy;
import com.torrotra.android.framework.IAttachmentHandler;
import com.torrotra.android.framework.IAutoLinkManager;
import com.torrotra.android.framework.IClipDataFactory;
import com.torrotra.android.framework.IClipboardManager;
import com.torrotra.android.framework.IRTCManager;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.IUrlManager;
import com.torrotra.android.lifecycle.AppBackgroundEventCallbacks;
import com.torrotra.android.lifecycle.BackgroundAwareCallbackDelegator;
import com.torrotra.android.lifecycle.NotificationCallbacks;
import com.torrotra.android.lifecycle.PinCodeCallbacks;
import com.torrotra.android.lifecycle.PodEntitlementsCallbacks;
import com.torrotra.android.logging.DiskLogTree;
import com.torrotra.android.logging.Log;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.network.DefaultAutoLinkManager;
import com.torrotra.android.network.DefaultUrlManager;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.profanity.ProfanityManager;
import com.torrotra.android.pubnub.PubNubService;
import com.torrotra.android.rtc.RTCManager;
import com.torrotra.android.splash.SplashActivity;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.ContainerNonNull;
import com.torrotra.android.utils.DatabaseUtils;
import com.torrotra.android.utils.NotificationUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.UserSettingsUtils;
import com.torrotra.android.utils.fileprovider.EncryptedFileHelper;
import com.torrotra.android.utils.fileprovider.IEncryptedFileHelper;
import com.torrotra.android.views.composer.TextComposer;
import com.torrotra.android.views.tokenedittext.KeyCodesEditText;
import com.torrotra.emoji.EmojiManager;
import com.torrotra.emoji.provider.EmojiOneJsonEmojiProvider;

import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;
import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.OkHttpClient;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.plugins.RxJavaHooks;

import timber.log.Timber;

/**
 * Subclasses must supply createCoreComponentFactory. ViewModel creation is handed to the
 * dependencies container, so the app object itself can be passed wherever a
 * ViewModelProvider.Factory is needed.
 */
public abstract class BaseApp
        extends Application implements ViewModelProvider.Factory {

    /**
     * Assigned once in onCreate. The static helpers such as runOnLoggedInCallbacks dereference it,
     * so calling them before onCreate fails with a NullPointerException.
     */
    public static CoreComponentFactory coreComponentFactory;

    /**
     * Application context assigned in onCreate before the factory is built, because factory
     * methods such as getAppPolicy and initDatabase read it through getContext.
     */
    public static Context appContext;

    /**
     * Defaults to false and changes only through setAppVisible. startInitService starts services
     * only when it is true. onMessageStateUpdatedEvent posts notifications only when it is false.
     */
    public static boolean appVisible;

    /**
     * Registered for activity lifecycle events in onCreate, but its callback list is only supplied
     * later in initApp.
     */
    public final BackgroundAwareCallbackDelegator callbackDelegator = new BackgroundAwareCallbackDelegator();

    /**
     * Stays null until getDependenciesContainer first builds it or a test injects one with
     * setDependenciesContainer.
     */
    @Nullable
    public DependenciesContainer dependenciesContainer;

    /**
     * Read once in onCreate. To take effect it must be set before then, for example from
     * beforeInitApp, which a subclass can override and which runs first. When it is true, initApp
     * has to be called later by other code.
     */
    public boolean delayAppInit;

    public static Context getContext() {
        return appContext;
    }

    public static CoreComponentFactory getCoreComponentFactory() {
        return coreComponentFactory;
    }

    public static boolean isAppVisible() {
        return appVisible;
    }

    /**
     * Starts six background services tied to a logged-in session, then starts RTC and refreshes
     * the profanity list. It needs appContext and coreComponentFactory to be set already.
     * runOnLoggedOutCallbacks stops the same six services plus the PubNub service, which this
     * method does not start.
     */
    public static void runOnLoggedInCallbacks() {

        Router.startCheckAuthService(getContext());
        Router.startCheckLegalNoticeService(getContext());
        Router.startAppVerCheckService(getContext());
        Router.startPushRegistrationService(getContext());
        Router.startMessageDeliveryStatusService(getContext());
        Router.startNetworkMonitorService(getContext());
        getCoreComponentFactory().getRTCManager().start();
        ProfanityManager.getInstance().refreshProfanityList();
    }

    /**
     * Undoes runOnLoggedInCallbacks: it stops the same services, the PubNub service and RTC. The
     * profanity list is left alone.
     */
    public static void runOnLoggedOutCallbacks() {

        Router.stopCheckAuthService(getContext());
        Router.stopCheckLegalNoticeService(getContext());
        Router.stopAppVerCheckService(getContext());
        Router.stopPushRegistrationService(getContext());
        Router.stopMessageDeliveryStatusService(getContext());
        Router.stopNetworkMonitorService(getContext());
        PubNubService.stopPubNubService(getContext());
        getCoreComponentFactory().getRTCManager().stop();
    }

    public static void setAppVisible(boolean visible) {
        appVisible = visible;
    }

    /**
     * Builds the intent that starts symphony from its splash screen in a new, cleared task.
     *
     * @param context the context
     * @return the intent
     */
    @NonNull
    public static Intent symphonyStartActivity(@NonNull Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets the intent start from a non-activity context such as the application.
        // CLEAR_TASK drops the existing activities, so the splash screen becomes the root of the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Empty hook that runs in onCreate before super.onCreate, so appContext and
     * coreComponentFactory are still unset while it runs.
     */
    public void beforeInitApp() {
    }

    @VisibleForTesting
    public void setDependenciesContainer(@NonNull DependenciesContainer dependenciesContainer) {
        this.dependenciesContainer = dependenciesContainer;
    }

    /**
     * Does nothing when the database is already open. Otherwise initializeDatabase runs while the
     * login flag is still unchanged, so a user marked as logged in first gets an attempt to open
     * the existing database. Only after that is the flag cleared, so later code sees a logged-out
     * user.
     */
    public void checkDBStatusAndInitializeItIfNeeded() {
        if (!getDependenciesContainer().getDataServer().isDBOpen()) {
            if (UserSettings.get().isUserLogin()) {
                Timber.e("User is login but database is not open.");
                RemoteLogging.log("******* User is login but database is not open.");
            }
            this.initializeDatabase();
            UserSettings.get().edit().setIsUserLoggedIn(false).apply();
        }
    }

    @VisibleForTesting
    public void cleanFilesStorage() {
        RxUtils.backgroundIO(() -> {
        });
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Delegating keeps the app stateless as a factory: each request goes to whatever ViewModel
        // factory the current dependencies container holds.
        return getDependenciesContainer().getViewModelFactory().create(modelClass);
    }

    @NonNull
    public DependenciesContainer getDependenciesContainer() {
        // Built on first use with this application. Every later call returns the same instance
        // unless a test replaces it.
        if (dependenciesContainer == null) {
            dependenciesContainer = new DependenciesContainer(this);
        }
        return dependenciesContainer;
    }

    @NonNull
    public List<Timber.Tree> getTimberTrees() {
        // The default list holds a single DiskLogTree. Overrides can return more trees, and
        // onCreate plants all of them at once.
        return Lists.newArrayList(new DiskLogTree());
    }

    public void initApp() {
        // Crash reporting is set up before initializeStoresAndServices, whose database setup
        // already writes through RemoteLogging. The device and policy dump that follows is written
        // to disk logs only.
        Timber.i("initApp");
        this.initializeDebugTools();
        this.initializeCrashReporting();
        this.initializeStoresAndServices();
        NotificationUtils.createNotificationChannel(this);
        Log.diskLog("App", "--------- Device information -----------");
        Log.diskLog("App", "Android version: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        Log.diskLog("App", "Device manufacturer: " + StringUtils.capitalize(Build.MANUFACTURER));
        Log.diskLog("App", "Device model: " + Build.MODEL);
        Log.diskLog("App", "Device build: " + Build.ID);
        Log.diskLog("App", "--------- Application information -----------");
        Log.diskLog("App", "Application package name: " + this.getPackageName());
        Log.diskLog("App", "Application version name: " + coreComponentFactory.getAppVersionName());
        Log.diskLog("App", "Library version name: " + BuildConfig.LIBRARY_VERSION_NAME);
        Log.diskLog("App", "Database version: 41");
        Log.diskLog("App", "--------- Application policy -----------");
        IAppPolicy appPolicy = coreComponentFactory.getAppPolicy();
        Log.diskLog("App", "Policy version: " + appPolicy.policyVersion());
        Log.diskLog("App", "SSO server URL: " + appPolicy.ssoServerUrl());
        Log.diskLog("App", "Pod domain: " + appPolicy.podDomain());
        IAppPolicy.Basic basic = appPolicy.basicAllows();
        Log.diskLog("App", "Address book: " + basic.addressBook());
        Log.diskLog("App", "Copy: " + basic.copy());
        Log.diskLog("App", "Sharing: " + basic.sharing());
        Log.diskLog("App", "Photo picker: " + basic.photoPicker());
        Log.diskLog("App", "WebView: " + basic.webView());
        Log.diskLog("App", "Enforce open media and PDF: " + basic.enforceOpenMediaAndPdf());
        Log.diskLog("App", "Pin code: " + basic.disablePincode());
        Log.diskLog("App", "Enforce pin code: " + basic.enforcePincode());
        Log.diskLog("App", "SSO: " + basic.disableSSO());
        Log.diskLog("App", "Introduction: " + basic.disableIntroduction());
        Log.diskLog("App", "Feedback: " + basic.disableFeedback());
        Log.diskLog("App", "Sending emojis: " + basic.enableSendingEmojis());
        Log.diskLog("App", "Opening email address: " + basic.enableOpeningEmailAddress());
        Log.diskLog("App", "Upload directly from camera: " + basic.isUploadDirectlyFromCameraOnly());
        Log.diskLog("App", "Open secured external application: " + basic.allowOpenSecuredExternalApplication());
        IAppPolicy.Advanced advanced = appPolicy.advancedAllows();
        Log.diskLog("App", "Analytics: " + advanced.analytics());
        Log.diskLog("App", "Crash reporting: " + advanced.crashReporting());
        Log.diskLog("App", "Network debugging: " + advanced.networkDebugging());

        Log.diskLog("App", "Use HTTP client for SSO: " + coreComponentFactory.useHttpClientForWebView());

        EmojiManager.getInstance().install(new EmojiOneJsonEmojiProvider(this));
        // Gives the delegator registered in onCreate the callbacks it forwards activity lifecycle
        // events to.
        callbackDelegator.setCallbacks(Lists.newArrayList
                (
                        new AppBackgroundEventCallbacks(),
                        new PinCodeCallbacks(),
                        new PodEntitlementsCallbacks(),
                        new NotificationCallbacks()
                )
        );
        // Resets the stored stream fetch timestamp to zero on every launch that reaches initApp.
        UserSettings.get().edit().setNewStreamFetchTimestamp(0L).apply();
        // Registering enables the @Subscribe handler onMessageStateUpdatedEvent. EventBus rejects
        // registering the same subscriber twice, so initApp must not run more than once per
        // process.
        EventBus.getDefault().register(this);
        initializeRtc();
        initializeAnalytics();
        trackClientEvent();
    }

    public void initializeAnalytics() {
        Timber.i("---- Initialize Symphony Analytics ----");
        RemoteDataManager remoteDataManager = this.getDependenciesContainer().getRemoteDataManager();
        // Both data-source arguments get the same RemoteDataManager instance from the dependencies
        // container.
        SymphonyAnalytics.init(this, remoteDataManager, remoteDataManager);
    }

    public void initializeCrashReporting() {
        Timber.i("---- Initialize crash reporting ------ ");
        RemoteLogging.init();
        // Sends Rx errors that reach the global RxJava hook to Timber and to RemoteLogging instead
        // of the default handling.
        RxJavaHooks.setOnError(throwable -> {
            Timber.e(throwable, "Unhandled Rx error");
            RemoteLogging.log("Unhandled Rx error: " + throwable);
        });
    }

    public void initializeDebugTools() {
        // Hook for subclasses.
    }

    /**
     * Returns false only when the factory gives back null; the caller then skips session restore
     * and service start-up. With the default factory, a logged-in user gets an attempt to open the
     * existing database, and if that fails or the user is logged out a new database is created.
     */
    public boolean initializeDatabase() {
        ISQLiteDatabase database;
        database = coreComponentFactory.initDatabase(UserSettings.get().isUserLogin(), SQLiteOpenHelperBase.DB_VERSION_41);
        if (database == null) {
            Timber.e("initializeDatabase failed");
            return false;
        }
        // The data server works against this database from here on, so it has to be set before
        // restoreSessionInfo reads from it.
        this.getDependenciesContainer().getDataServer().setDatabase(database);
        return true;
    }

    public void initializeRtc() {
        Timber.i("---- Initialize RTC ----");
        getCoreComponentFactory().getRTCManager().init();
    }

    public void initializeStoresAndServices() {
        // Restoring the session, starting services and registering the receiver all depend on a
        // working database. cleanFilesStorage runs whether or not the database was set up.
        if (initializeDatabase()) {
            this.restoreSessionInfo();
            startInitService();
            registerBroadcastReceiver();
        }
        cleanFilesStorage();
    }

    @NonNull
    public abstract CoreComponentFactory createCoreComponentFactory();

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before any static field is assigned, which gives a
        // subclass the chance to set delayAppInit in time.
        beforeInitApp();
        super.onCreate();
        // Joda-Time zone provider, set up once per process
        JodaTimeAndroid.init(this);
        // Plants the logging trees
        List<Timber.Tree> trees = this.getTimberTrees();
        // Planted before appContext and the factory are assigned, so everything logged during the
        // rest of start-up goes to these trees.
        Timber.plant(trees.toArray(new Timber.Tree[0]));
        appContext = getApplicationContext();
        // Assigned after appContext because the factory's lazy getters and initDatabase read
        // BaseApp.getContext().
        coreComponentFactory = this.createCoreComponentFactory();
        // Registered before initApp so activities created during or after initialization are
        // reported to the delegator.
        this.registerActivityLifecycleCallbacks(callbackDelegator);
        if (!delayAppInit) {
            initApp();
        }
    }

    @Subscribe
    public void onMessageStateUpdatedEvent(@NonNull MessageStateUpdatedEvent event) {
        // Notifications are posted only while the app is in the background. For example, an event
        // with three messages, two SendFailed and one in any other state, posts two failure
        // notifications when appVisible is false and none when it is true.
        if (!isAppVisible()) {
            for (Message message : event.getMessages()) {
                if (message.state == Message.State.SendFailed || message.state == Message.State.Rejected) {
                    NotificationUtils.showMessageFailedError(this, message.cmid, message.threadId);
                }
            }
        }
    }

    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered only for connectivity-change broadcasts, and only when the
        // database was initialized.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(new MultiUseBroadcastReceiver(), intentFilter);
    }

    public void restoreSessionInfo() {
        // Does nothing for logged-out users. The pod endpoints are rebuilt from the stored prefix
        // before the data server restores its session, so the restored session uses those
        // endpoints. Subscribing to getCurrentUserContactAsync starts the asynchronous fetch of
        // the current user's contact.
        if (UserSettings.get().isUserLogin()) {
            DataServer dataServer = this.getDependenciesContainer().getDataServer();
            dataServer.updatePodEndpointsFromPrefix(UserSettings.get().getEndpointPrefix());
            dataServer.restoreSessionInfo();
            ContactUtils.getCurrentUserContactAsync().subscribe(contact -> {
            });
        }
    }

    public void setDelayAppInit(boolean delayAppInit) {
        // Has an effect only when set before onCreate reads the flag.
        this.delayAppInit = delayAppInit;
    }

    public void startInitService() {
        // Both conditions are required: a logged-in user whose app is not yet visible gets no
        // services from this path.
        if (UserSettings.get().isUserLogin() && isAppVisible()) {
            runOnLoggedInCallbacks();
        }
    }

    @VisibleForTesting
    public void trackClientEvent() {
        // Called last in initApp, after initializeAnalytics, so the analytics client is set up
        // before the event is sent; logged-out users send nothing.
        if (UserSettings.get().isUserLogin()) {
            SymphonyAnalytics.trackClientEvent();
        }
    }

    /**
     * The component fields are public and filled lazily by their getters, so a subclass or test
     * can preset or override them. getClipDataFactory and getClipboardManager are final and cache
     * whatever the overridable create methods return, while the other cached getters can be
     * overridden directly.
     */
    public static abstract class CoreComponentFactory {

        public IAppPolicy appPolicy;

        public IUrlManager urlManager;

        public IAutoLinkManager autoLinkManager;

        public IClipboardManager clipboardManager;

        public IClipDataFactory clipDataFactory;

        public IRTCManager rtcManager;

        public CoreComponentFactory() {
            new ContainerNonNull.LazyLoader<OkHttpClient>() {
                @NonNull
                @Override
                public OkHttpClient load() {
                    return new OkHttpClient.Builder().build();
                }
            };
        }

        @NonNull
        public IAttachmentHandler createAttachmentHandler() {
            // A new handler on every call; nothing is cached.
            return new AttachmentHandler();
        }

        @NonNull
        public IClipDataFactory createClipDataFactory() {
            return new DefaultClipDataFactory();
        }

        @NonNull
        public IClipboardManager createClipboardManager() {
            // Wraps the platform clipboard service obtained from the application context, so
            // BaseApp.getContext() must already be set.
            return new DefaultClipboardManager((ClipboardManager) BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE));
        }

        @NonNull
        public EditText createEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
            return new EditText(context, attrs);
        }

        @NonNull
        public final Client createHttpClient(@Nullable Interceptor[] debugInterceptors) {
            // Fixed defaults for the common case: JSON headers added and no credentials provider.
            return this.createHttpClient(debugInterceptors, true, null);
        }

        @NonNull
        public EditText createKeyCodesEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
            return new KeyCodesEditText(context, attrs);
        }

        @NonNull
        public EditText createTextComposer(@NonNull Context context, @Nullable AttributeSet attrs) {
            return new TextComposer(context, attrs);
        }

        @NonNull
        public TextView createTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            return new TextView(context, attrs);
        }

        @NonNull
        public WebView createWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
            return new WebView(context, attrs);
        }

        @NonNull
        public IAppPolicy getAppPolicy() {
            // Cached after the first call; the policy is built from the application context.
            if (appPolicy == null) {
                appPolicy = new AppPolicy(BaseApp.getContext());
            }
            return appPolicy;
        }

        @NonNull
        public IAutoLinkManager getAutoLinkManager() {
            if (autoLinkManager == null) {
                autoLinkManager = new DefaultAutoLinkManager();
            }
            return autoLinkManager;
        }

        @NonNull
        public final IClipDataFactory getClipDataFactory() {
            if (clipDataFactory == null) {
                clipDataFactory = createClipDataFactory();
            }
            return clipDataFactory;
        }

        @NonNull
        public final IClipboardManager getClipboardManager() {
            if (clipboardManager == null) {
                clipboardManager = createClipboardManager();
            }
            return clipboardManager;
        }

        @NonNull
        public IEncryptedFileHelper getEncryptedFileHelper() {
            // A new helper on every call; nothing is cached.
            return new EncryptedFileHelper();
        }

        @NonNull
        public abstract String getGCMDefaultSenderId();

        @NonNull
        public IRTCManager getRTCManager() {
            if (rtcManager == null) {
                // The same cached manager is used by initializeRtc and by the login and logout
                // callbacks, so start and stop act on the instance that was initialized.
                rtcManager = new RTCManager();
            }
            return rtcManager;
        }

        @NonNull
        public SharedPreferences getSharedPreferences(@NonNull String name, int mode) {
            // Reads preferences through the application context instead of an activity, so any
            // component can call it once onCreate has run.
            return BaseApp.getContext().getSharedPreferences(name, mode);
        }

        @NonNull
        public IUrlManager getUrlManager() {
            if (urlManager == null) {
                urlManager = new DefaultUrlManager();
            }
            return urlManager;
        }

        @Nullable
        public ISQLiteDatabase initDatabase(boolean open, int defaultVersion) {
            ISQLiteDatabase database = null;
            // SQLCipher's native libraries must be loaded before any encrypted database can be
            // opened or created, so this call comes first.
            SQLiteDatabase.loadLibs(BaseApp.getContext());
            // When open is false, database stays null and a new database is always created. When
            // open is true and opening returns null, creation is the fallback. The remote log
            // records which of the two paths was taken.
            if (open) {
                database = DatabaseUtils.openDatabase(BaseApp.getContext(), UserSettingsUtils.getDBKey(), defaultVersion);
            }
            if (database == null) {
                database = DatabaseUtils.createNewDatabase(BaseApp.getContext(), UserSettingsUtils.getDBKey(), defaultVersion);
                RemoteLogging.log("Database has been created.");
            } else {
                RemoteLogging.log("Database has been opened.");
            }
            return database;
        }

        @NonNull
        public Client createHttpClient(@Nullable Interceptor[] debugInterceptors, boolean addJsonHeaders, @Nullable Client.SymphonyCredentialsProvider credentialsProvider) {
            // Overridable creation point for every HTTP client; the single-argument overload also
            // ends up here.
            return new com.torrotra.android.network.http.okhttp.OkHttpClient(debugInterceptors, addJsonHeaders, credentialsProvider);
        }

        public boolean activityInit(@NonNull Activity activity) {
            // Default hook accepts the activity and does no work; overrides can return false.
            return true;
        }

        @NonNull
        public Intent getAccessPointIntent(@NonNull Intent intent) {
            // Default returns the given intent unchanged.
            return intent;
        }

        @NonNull
        public String getAppVersionName() {
            // Defaults to the library version, which is what initApp logs as the application
            // version unless a subclass overrides this.
            return BuildConfig.LIBRARY_VERSION_NAME;
        }

        @NonNull
        public abstract String getApplicationId();

        public boolean serviceInit(@NonNull Context context) {
            // Default hook accepts the context and does no work.
            return true;
        }

        public boolean useHttpClientForWebView() {
            // Default false. initApp logs this value as the setting for using the HTTP client for
            // SSO.
            return false;
        }
    }
}
