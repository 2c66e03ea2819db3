/*
 * Connects the messaging app to the GDAndroid runtime. onCreate defers the base app's own init,
 * registers a state listener and starts GDAndroid application init. The nested factory gives the
 * shared BaseApp code GD-backed widgets, HTTP client, clipboard, shared preferences and database.
 * Activity and service init pass only when the GDAndroid init call succeeds and the registered
 * listener reports the app as authorized. Activities that fail this check are sent to
 * StartupActivity. Policy-driven managers read GoodAppPolicy.currentPolicy.
 */
package com.torrotra.android.messaging.good;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.content.ClipboardManager;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.widget.GDEditText;
import com.solmetro.gd.widget.GDTextView;
import com.solmetro.gd.widget.GDWebView;
import com.torrotra.android.App;
import com.torrotra.android.BaseApp;
import com.torrotra.android.framework.IAppPolicy;
import com.torrotra.android.framework.IAttachmentHandler;
import com.torrotra.android.framework.IAutoLinkManager;
import com.torrotra.android.framework.IClipDataFactory;
import com.torrotra.android.framework.IClipboardManager;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.IUrlManager;
import com.torrotra.android.logging.GoodTimberTree;
import com.torrotra.android.messaging.good.database.DatabaseHelper;
import com.torrotra.android.messaging.good.http.GoodHttpClient;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.function.ThrowableSupplier;
import com.torrotra.android.views.composer.GDTextComposer;
import com.torrotra.android.views.tokenedittext.GDKeyCodesEditText;

import java.util.List;

import timber.log.Timber;

public class Application extends App {

    /**
     * Supplies the platform components the base app asks for, and keeps the owning Application so
     * the init checks can query its authorization state.
     */
    @VisibleForTesting
    public static class CoreComponentFactory extends BaseApp.CoreComponentFactory {
        public final Application application;

        /**
         * Both managers are created lazily by their getters, stay null until then and are reused
         * afterwards.
         */
        public IAutoLinkManager autoLinkManager;
        public IUrlManager urlManager;

        public CoreComponentFactory(final Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public String getApplicationId() {
            return BuildConfig.APPLICATION_ID;
        }

        @NonNull
        @Override
        public String getAppVersionName() {
            return BuildConfig.VERSION_NAME;
        }

        @NonNull
        @Override
        public String getGCMDefaultSenderId() {
            return BaseApp.getContext().getString(R.string.gcm_defaultSenderId);
        }

        @NonNull
        @Override
        public IAppPolicy getAppPolicy() {
            // Returns whatever policy is in the static field at call time. With the initial empty
            // policy, every basic allow is false except disableFeedback.
            return GoodAppPolicy.currentPolicy;
        }

        @NonNull
        @Override
        public IUrlManager getUrlManager() {
            // Built once from the basic allows of the policy current at the first call, so later
            // policy changes do not rebuild the cached manager. GoodAppPolicy.basicAllows returns
            // a GoodBasic, which implements IGoodAppPolicy, so the cast succeeds.
            if (urlManager == null) {
                urlManager = new GoodUrlManager((IGoodAppPolicy) getAppPolicy().basicAllows());
            }
            return urlManager;
        }

        @NonNull
        @Override
        public IAutoLinkManager getAutoLinkManager() {
            if (autoLinkManager == null) {
                autoLinkManager = new GoodAutoLinkManager();
            }
            return autoLinkManager;
        }

        @NonNull
        @Override
        public IClipboardManager createClipboardManager() {
            // A new instance on each call, wrapping the GD clipboard obtained for the application
            // context.
            return new GoodClipboardManager(
                    BaseApp.getContext(),
                    ClipboardManager.getInstance(BaseApp.getContext())
            );
        }

        @NonNull
        @Override
        public IClipDataFactory createClipDataFactory() {
            return new GoodClipDataFactory();
        }

        @NonNull
        @Override
        public Client createHttpClient(
                @Nullable Interceptor[] interceptors,
                boolean retryConnectionEnabled,
                @Nullable Client.SymphonyCredentialsProvider credentialsProvider
        ) {
            return new GoodHttpClient(interceptors, retryConnectionEnabled, credentialsProvider);
        }

        /**
         * Each widget factory below returns the GD counterpart of the framework view, built with
         * the same context and attributes.
         */
        @NonNull
        @Override
        public TextView createTextView(
                @NonNull Context context,
                @Nullable AttributeSet attrs
        ) {
            return new GDTextView(context, attrs);
        }

        @NonNull
        @Override
        public EditText createEditText(
                @NonNull Context context,
                @Nullable AttributeSet attrs
        ) {
            return new GDEditText(context, attrs);
        }

        @NonNull
        @Override
        public EditText createKeyCodesEditText(
                @NonNull Context context,
                @Nullable AttributeSet attrs
        ) {
            return new GDKeyCodesEditText(context, attrs);
        }

        @NonNull
        @Override
        public EditText createTextComposer(
                @NonNull Context context,
                @Nullable AttributeSet attrs
        ) {
            return new GDTextComposer(context, attrs);
        }

        @NonNull
        @Override
        public WebView createWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
            return new GDWebView(context, attrs);
        }

        @Override
        public boolean useHttpClientForWebView() {
            return true;
        }

        @NonNull
        @Override
        public IAttachmentHandler createAttachmentHandler() {
            return new GoodAttachmentHandler();
        }


        @NonNull
        @Override
        public SharedPreferences getSharedPreferences(@NonNull String name, int mode) {
            // The supplier declares GDNotAuthorizedError, so the GD preferences lookup can fail
            // while unauthorized. UnauthorizableWrapper.wrap receives that supplier, the
            // UnauthorizableSharedPreferences constructor and the class and method names as tags.
            return UnauthorizableWrapper.wrap(
                    new ThrowableSupplier<SharedPreferences, GDNotAuthorizedError>() {
                        @NonNull
                        @Override
                        public SharedPreferences get() {
                            return GDAndroid.getInstance().getGDSharedPreferences(name, mode);
                        }
                    },
                    UnauthorizableSharedPreferences::new,
                    "CoreComponentFactory", "getSharedPreferences"
            );
        }

        @Override
        public ISQLiteDatabase initDatabase(boolean readOnly, int connections) {
            return DatabaseHelper.openOrCreateDatabase(readOnly, connections);
        }

        @Override
        public boolean activityInit(@NonNull Activity activity) {
            // GDAndroid.activityInit runs on every call, before the check and whatever its
            // outcome.
            GDAndroid.getInstance().activityInit(activity);
            // Both conditions must hold for the activity to continue. isAuthorized reads the
            // listener created in onCreate.
            if (GDAndroid.getInstance().isActivated(activity) && application.isAuthorized()) {
                return true;
            } else {
                Intent intent = activity.getIntent();
                // An activity can have no launching intent. A new explicit intent for the same
                // activity class is used instead, so the redirect still wraps a target.
                if (intent == null) {
                    intent = new Intent(activity, activity.getClass());
                }

                IntentUtils.startActivitySafely(activity, getAccessPointIntent(intent));
                return false;
            }
        }

        @Override
        public boolean serviceInit(@NonNull Context context) {
            // Short-circuits: authorization is checked only when GDAndroid.serviceInit returns
            // true.
            boolean inited = GDAndroid.getInstance().serviceInit(context) && application.isAuthorized();
            Timber.d("--- service init : %s", inited);
            return inited;
        }

        @NonNull
        @Override
        public Intent getAccessPointIntent(@NonNull Intent intent) {
            // IntentUtils.createRedirectIntent wraps the given intent into an explicit
            // StartupActivity intent built on the application context.
            return IntentUtils.createRedirectIntent(
                    new Intent(BaseApp.getContext(), StartupActivity.class),
                    intent
            );
        }

    }

    /**
     * Created and registered in onCreate and null before that, so isAuthorized must not run
     * earlier.
     */
    public GoodStateListener stateListener;

    // Indicates whether initialization is already in progress.
    // If true, a service initialization will suffice, otherwise we have to do the full-fledged
    // deferred initialization.
    public boolean initialized;

    @NonNull
    @Override
    public List<Timber.Tree> getTimberTrees() {
        // Appends the GD tree after the trees supplied by the base class.
        final List<Timber.Tree> timberTrees = super.getTimberTrees();
        timberTrees.add(new GoodTimberTree());

        return timberTrees;
    }

    public boolean isAuthorized() {
        return stateListener.isAuthorized();
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so the flag is already in place while the base onCreate
        // runs. The app's own init then happens later, through deferredInitializationIfNeeded.
        setDelayAppInit(true);
        super.onCreate();
        // Registered before applicationInit so that any state callback GDAndroid makes during init
        // has a receiver.
        stateListener = new GoodStateListener();
        GDAndroid.getInstance().setGDStateListener(stateListener);

        Timber.i("**** applicationInit ****");
        GDAndroid.getInstance().applicationInit(this);
    }

    /**
     * The flag is set before initApp runs. A call made while initApp is still running, or any
     * later call, therefore takes the service branch. For example, two calls run initApp once and
     * startInitService once.
     */
    public void deferredInitializationIfNeeded() {
        if (!initialized) {
            initialized = true;
            initApp();
        } else {
            startInitService();
        }
    }

    @NonNull
    @Override
    public CoreComponentFactory createCoreComponentFactory() {
        return new CoreComponentFactory(this);
    }


}
