/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 * Activation and authorization succeed locally; the application policy is read from the settings
 * file assets/gd_app_policy.json that ships with the app. Once the app is authorized it starts the
 * app's threat data collection (MTD), whose data reaches ndkproxy.util.DarkModeConfig.
 */
package com.solmetro.gd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.monitor.sensor.ApplicationsSensor;
import app.monitor.sensor.BatterySensor;
import app.monitor.sensor.SensorManager;
import app.monitor.sensor.ServiceBindTask;

import com.garrobex.security.mtd.datacollection.SensorType;
import com.solmetro.gd.config.SecurityPolicy;
import com.solmetro.gd.driver.MtdConfig;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.utils.AppContextProvider;
import com.solmetro.gd.utils.DelegatingAppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GDAndroid {

    /** The settings file with the application policy, in the app's assets. */
    public static final String POLICY_ASSET = "gd_app_policy.json";
    /** The intent action by which container applications receive service requests. */
    public static final String ACTION_ICC_COMMAND = "com.solmetro.gd.intent.action.ACTION_ICC_COMMAND";

    private static GDAndroid instance;

    private Context appContext;
    private GDStateListener stateListener;
    private Map<String, Object> applicationPolicy = Collections.emptyMap();
    private boolean activated;
    private boolean authorized;
    private boolean collecting;
    /** The secure preferences handed out, which a wipe erases. */
    private final Set<String> securePreferences = new HashSet<>();

    public static synchronized GDAndroid getInstance() {
        if (instance == null) {
            instance = new GDAndroid();
        }
        return instance;
    }

    public void setGDStateListener(GDStateListener listener) {
        stateListener = listener;
    }

    /**
     * Reads the policy and activates the container, then authorizes it. Each call is a new start
     * of the app's process, which begins unauthorized.
     */
    public void applicationInit(Context context) {
        appContext = context.getApplicationContext();
        authorized = false;
        DelegatingAppContext.getInstance().setDelegate(new AppContextProvider() {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }

            /** True would mean the container was wiped; this runtime never wipes it. */
            @Override
            public boolean isAvailable() {
                return false;
            }

            /** The application context is all this runtime holds, and it stays. */
            @Override
            public void dispose() {
            }
        });
        applicationPolicy = readPolicy(appContext);
        activated = true;
        authorize();
    }

    public void activityInit(Activity activity) {
        if (appContext == null) {
            applicationInit(activity.getApplication());
        } else if (!authorized) {
            authorize();
        }
    }

    /** True once the runtime is initialized; there is no separate activation. */
    public boolean serviceInit(Context context) {
        if (appContext == null) {
            applicationInit(context);
        }
        return activated;
    }

    public boolean isActivated(Context context) {
        return activated;
    }

    /**
     * Authorizes locally. The listener hears onAuthorized from the main thread's queue, after the
     * caller (for example Application.onCreate) has returned.
     */
    public void authorize() {
        if (authorized) {
            return;
        }
        authorized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null && authorized) {
                    stateListener.onAuthorized();
                }
                startDataCollection();
            }
        });
    }

    /**
     * Once a process: registers and switches on the sensors the MTD policy names, then has the app
     * bind its MTDBackgroundService, whose connection starts them and runs their collection.
     */
    private void startDataCollection() {
        SecurityPolicy policy = MtdConfig.getInstance().getPolicy();
        if (collecting || !authorized || !policy.isDataCollectionEnabled()) {
            return;
        }
        collecting = true;
        SensorManager sensors = SensorManager.getInstance();
        if (policy.isDataCollectionBatterySensorEnabled()) {
            sensors.register(new BatterySensor());
            sensors.activate(SensorType.BATTERY_SENSOR, policy.getDataCollectionBatterySensorPollStart(),
                    policy.getDataCollectionBatterySensorPollInterval());
        }
        if (policy.isDataCollectionAppsSensorEnabled()) {
            sensors.register(new ApplicationsSensor());
            sensors.activate(SensorType.APPLICATIONS_SENSOR, policy.getDataCollectionAppsSensorPollStart(),
                    policy.getDataCollectionAppsSensorPollInterval());
        }
        new ServiceBindTask(appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Ends the authorized period, as a lock from the management server would. */
    public void lock() {
        authorized = false;
        if (stateListener != null) {
            stateListener.onLocked();
        }
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public Map<String, Object> getApplicationPolicy() {
        checkAuthorized();
        return applicationPolicy;
    }

    /** Secure preferences hand on to the app's own SharedPreferences. */
    public SharedPreferences getGDSharedPreferences(String name, int mode) {
        checkAuthorized();
        securePreferences.add(name);
        return appContext.getSharedPreferences(name, mode);
    }

    /**
     * The other container applications on the device that offer the service: those with an
     * activity for {@link #ACTION_ICC_COMMAND} in the service's category. Identifier and address
     * are the package name.
     */
    public List<GDServiceProvider> getServiceProvidersFor(String serviceId, String version, GDServiceType type) {
        checkAuthorized();
        List<GDServiceProvider> providers = new ArrayList<>();
        PackageManager packages = appContext.getPackageManager();
        for (ResolveInfo info : packages.queryIntentActivities(new Intent(ACTION_ICC_COMMAND).addCategory(serviceId), 0)) {
            String name = info.activityInfo.packageName;
            if (!name.equals(appContext.getPackageName())) {
                CharSequence label = info.loadLabel(packages);
                providers.add(new GDServiceProvider(name, label == null ? name : label.toString(), name, version, null, null));
            }
        }
        return providers;
    }

    /** Replaces the application policy and tells the app, as the management server would. */
    public void updatePolicy(Map<String, Object> policy) {
        applicationPolicy = policy;
        if (stateListener != null) {
            stateListener.onUpdatePolicy(policy);
        }
    }

    /** Tells the app the container was wiped, as the management server would. */
    public void wipe() {
        authorized = false;
        // A wipe erases the container's secure preferences.
        for (String name : securePreferences) {
            appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        if (stateListener != null) {
            stateListener.onWiped();
        }
    }

    public Context getApplicationContext() {
        return appContext;
    }

    /** Container broadcasts are the app's own local broadcasts here. */
    public void registerReceiver(android.content.BroadcastReceiver receiver, android.content.IntentFilter filter) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    private void checkAuthorized() {
        if (!authorized || appContext == null) {
            throw new GDNotAuthorizedError("Container is not authorized");
        }
    }

    /** The policy file as nested maps and lists; a missing or unreadable file gives an empty policy. */
    static Map<String, Object> readPolicy(Context context) {
        try (InputStream in = context.getAssets().open(POLICY_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return parsePolicy(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new HashMap<>();
        }
    }

    public static Map<String, Object> parsePolicy(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
