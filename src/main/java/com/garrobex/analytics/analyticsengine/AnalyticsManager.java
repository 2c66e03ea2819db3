/*
 * Keeps one shared instance that listens for container state broadcasts, tracks authorization,
 * blocking, configuration and entitlement flags, and uses them to decide when analytics and
 * location network requests may run. onReceive, both entitlement callbacks and the push receiver
 * pass their work to one single-thread scheduled executor, so those state changes run one after
 * another on that thread. An entitlements broadcast starts the geo location fetch. Its callback
 * either turns analytics on and loads server addresses through fetchServerDetails, or starts the
 * analytics entitlement fetch, whose callback does the same or signals background to the listener.
 * A separate push channel path gets a token with retries and a timeout and reports the result
 * through tokenCallback.
 */
package com.garrobex.analytics.analyticsengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.telemetry.CommonHolder;
import app.telemetry.DeviceInfo;
import app.telemetry.ServiceRegistry;
import app.telemetry.SessionCheckTask;

import deps.analytics.shared.inject.ServiceHolder;

import com.solmetro.gd.GDAppResultCode;
import com.solmetro.gd.GDAppServer;
import com.solmetro.gd.GDEntitlementVersionsRequestCallback;
import com.solmetro.gd.GDServiceProvider;
import com.solmetro.gd.GDServiceType;
import com.solmetro.gd.GDVersion;
import com.solmetro.gd.bki;
import com.solmetro.gd.analytics.udj;
import com.solmetro.gd.analytics.zmfxa;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.ndkproxy.ApplicationService;
import com.solmetro.gd.ndkproxy.GDDeviceInfo;
import com.solmetro.gd.ndkproxy.enterprise.GDESharedIDImpl;
import com.solmetro.gd.net.GDConnectivityManager;
import com.solmetro.gd.push.PushChannel;
import com.solmetro.gd.analytics3.jvf;
import com.solmetro.gd.crypto3.ssc;
import com.solmetro.gd.crypto3.xkj;
import com.solmetro.gd.utils.vtmai;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a receiver through gdService by registerAppStateReceiver; the single instance is
 * reached through the static instance field, and the constructor is private.
 */
public class AnalyticsManager extends BroadcastReceiver implements AnalyticsListeners {

    /**
     * Receives onForeground, onBackground, onStateChanged and onSessionEnd signals; every call
     * site checks it for null, so leaving it unset only drops the signals.
     */
    public AnalyticsListeners.LifecycleListener listener;
    /**
     * Replaced by ensureExecutor if it is null or terminated, so each submit first calls
     * ensureExecutor rather than trusting this reference.
     */
    public ScheduledExecutorService executor;
    /**
     * Handle of the scheduled push token timeout; cancelTokenTimeout cancels it but never clears
     * it.
     */
    public ScheduledFuture tokenTimeoutTask;
    public final Class logClass = AnalyticsManager.class;
    /**
     * Becomes true on the first AUTHORIZED broadcast, or on a blocked LOCKED broadcast when the
     * stored geo status is on; nothing in this class sets it back to false.
     */
    public boolean authorized;
    /**
     * Set on a blocked LOCKED broadcast and cleared on the next AUTHORIZED, where its old value
     * decides whether entitlements are fetched again.
     */
    public boolean blocked;
    /**
     * True between connecting the push channel and getting a token or an error; a new connect
     * while it is true cancels the earlier timeout first.
     */
    public boolean tokenPending;
    /**
     * Both entitlement flags start true, so isEntitlementEnabled is true before any callback,
     * while isAnalyticsReady stays false until a received flag is set.
     */
    public boolean geoLocationEnabled = true;
    public boolean analyticsEntitled = true;
    public boolean includeContainerFlag;
    public String enterpriseId = null;
    public String containerId = null;
    public String sharedId = null;
    public String deviceId = null;
    public String eEcoId = null;
    public String uemTenantId = null;
    public String userGuid = null;
    /**
     * Compared with the next loaded value so the activation message is logged only on a false to
     * true change.
     */
    public boolean enterpriseIdActivated = false;
    /**
     * These boxed flags start false and only ever become true here; each separates the first
     * callback from later toggles.
     */
    public Boolean geoEntitlementReceived = false;
    public Boolean analyticsEntitlementReceived = false;
    /**
     * Set to true at the end of each fetchServerDetails run, even when no server list came back;
     * SDE and WAN IP checks require it.
     */
    public boolean serverDetailsFetched = false;
    /**
     * Created once on the first connect while the push channel is available, then reused by later
     * connects and by the timeout disconnect.
     */
    public PushChannel pushChannel;
    public String pushToken;
    public AnalyticsListeners.MarkerListener tokenCallback;
    /**
     * Keeps pushReceiver from being registered twice; every path that unregisters it also sets
     * this back to false.
     */
    public boolean pushReceiverRegistered;
    public com.solmetro.gd.mlsum.ssc networkMonitor;

    // Singleton instance
    public static final AnalyticsManager instance = new AnalyticsManager();

    /* Analytics Manager Singleton */
    private AnalyticsManager() {
        // Specify no previous state before beginning
        authorized = false;
        // The flags are cleared explicitly here; field initializers such as the callbacks and
        // pushReceiver have already run before this body.
        blocked = false;
        tokenPending = false;
        includeContainerFlag = false;

        // Create Executor
        executor = Executors.newSingleThreadScheduledExecutor();

        // Instantiate our Helper Classes
        stateHelper = new com.solmetro.gd.xswqw.zrc();
        // These final fields are declared below the constructor but must still be assigned here;
        // they read whatever ServiceHolder holds at the time the singleton is created.
        gdService = ServiceHolder.gdService;
        utilityHelper = ServiceHolder.utilityHelper;
        deviceInfoHelper = ServiceHolder.deviceInfoHelper;
    }

    // Dependency Injection
    public final com.solmetro.gd.xswqw.ssc stateHelper;
    public udj tokenListener = new udj();
    public final com.solmetro.gd.dec.zrc deviceInfoHelper;
    public final com.solmetro.gd.utility.zrc utilityHelper;
    public final com.solmetro.gd.ssc gdService;

    // This callback is triggered to inform us about the Analytics Entitlement status.
    public final GDEntitlementVersionsRequestCallback analyticsEntitlementCallback = new GDEntitlementVersionsRequestCallback() {
        // Only a reason of zero counts as success; an empty version list then means the analytics
        // entitlement is off.
        @Override
        public void onReceivedEntitlementVersions(int statusCode, int reason, final List<GDVersion> versions) {
            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Callback for Analytics Entitlement Received.");
            // Any other reason leaves analyticsEntitled and the stored status unchanged, as the
            // else branch logs.
            if (reason == 0) {
                ensureExecutor();
                // Running on the executor keeps this update in order with broadcasts and the geo
                // callback that touch the same flags.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Stored status before updating to the new status
                        boolean isExistingAnalyticsEntitlementEnabled = ssc.dmjhw().dmjhw("Analytics_Status");
                        // The old status is read back from storage, not from analyticsEntitled, so
                        // the toggle check below compares against the last persisted combined
                        // value.
                        analyticsEntitled = !versions.isEmpty();
                        com.solmetro.gd.sypbd.zrc.hul(logClass, "Received Analytics Entitlement - isAnalyticsEntitlementEnabled: " + analyticsEntitled);
                        // Report Current Status of Analytics Entitlement
                        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, String.format("Analytics Entitlement Status : %s.", isEntitlementEnabled()));
                        // Determine if first time entitlements fetched
                        if (!analyticsEntitlementReceived) {
                            // First result: the stored value is analyticsEntitled or
                            // geoLocationEnabled. For example, analytics off and geo off stores
                            // false and sends onBackground; analytics on calls
                            // fetchServerDetails(true), which also sends onBackground once servers
                            // are loaded.
                            analyticsEntitlementReceived = true;
                            // Persist Analytics Entitlement Status
                            ssc.dmjhw().zxx("Analytics_Status", analyticsEntitled || geoLocationEnabled? true : false);
                            // We just reach Ready State, now check can make Server request
                            if (analyticsEntitled) {
                                fetchServerDetails(true);
                            } else {
                                //signaling background to AnalyticsProvider
                                if (listener != null) {
                                    listener.onBackground();
                                }
                            }
                        } else {
                            // Check whether the entitlement toggled
                            if (isExistingAnalyticsEntitlementEnabled != isEntitlementEnabled()) {
                                // Later results act only when the combined value differs from the
                                // stored one. For example, stored true, geo off and analytics now
                                // off means a toggle, so false is stored and the listener gets
                                // onBackground.
                                com.solmetro.gd.sypbd.zrc.hul(logClass, "Analytics Entitlement status toggled.");
                                // Persist Analytics Entitlement Status
                                ssc.dmjhw().zxx("Analytics_Status", analyticsEntitled || geoLocationEnabled? true : false);
                                // We just reach Ready State, now check can make Server request
                                if (analyticsEntitled) {
                                    fetchServerDetails(true);
                                } else {
                                    //signaling background to AnalyticsProvider
                                    if (listener != null) {
                                        listener.onBackground();
                                    }
                                }
                            } else {
                                // Same combined status as stored, so neither the server fetch nor
                                // the listener is triggered.
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "No change in Analytics Entitlement status.");
                            }
                        }
                    }
                });
            } else {
                // In case of failed Entitlement, continue to use the previous status
                com.solmetro.gd.sypbd.zrc.zxx(logClass, "Analytics Entitlements failed to complete, preserving Analytics Entitlement status: " + analyticsEntitled);
            }
        }
    };

    // This callback is triggered to inform us about the Geo Location Entitlement status.
    public GDEntitlementVersionsRequestCallback geoLocationEntitlementCallback = new GDEntitlementVersionsRequestCallback() {
        // Success again requires reason zero; on any other reason geoLocationEnabled keeps its
        // value and nothing is fetched.
        @Override
        public void onReceivedEntitlementVersions(int statusCode, int reason, final List<GDVersion> versions) {
            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Callback for Geo Location Entitlement Received.");
            if (reason == 0) {
                ensureExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The old value comes from the field, unlike the analytics callback, so
                        // the first callback compares against the default true.
                        boolean isExistingGeoLocationEntitlementEnabled = geoLocationEnabled;
                        geoLocationEnabled = !versions.isEmpty();
                        com.solmetro.gd.sypbd.zrc.hul(logClass, "Received Geo Location Entitlement - isGeoLocationEntitlementEnabled: " + geoLocationEnabled);
                        // Report current entitlement status
                        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, String.format("Analytics Entitlement Status : %s.", isEntitlementEnabled()));
                        // Determine if first time entitlements fetched
                        if (!geoEntitlementReceived) {
                            geoEntitlementReceived = true;
                            // Clean up the keypair once, tracked by the upgrade status flag.
                            xkj deviceInfoProvider = ServiceRegistry.deviceInfoProvider;
                            // This cleanup runs at most once per install: the
                            // keyStoreUpgradeStatusKey flag is written true whether or not
                            // cb.hul() held.
                            if (!deviceInfoProvider.nlu("keyStoreUpgradeStatusKey")) {
                                com.solmetro.gd.eod.zrc cb = com.solmetro.gd.eod.ssc.zxx();
                                if(cb.hul()) {
                                    com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Cleaning up the keypair from Keystore for the > P Series-MR upgrade case.");
                                    cb.dmjhw();
                                    com.solmetro.gd.yer.zrc.lqb().zxx();
                                }
                                deviceInfoProvider.zxx("keyStoreUpgradeStatusKey", true);
                            }
                            // Geo on forces analytics on and marks it received, so
                            // isAnalyticsReady becomes true without waiting for the analytics
                            // entitlement callback.
                            if (geoLocationEnabled) {
                                // Persist Geo Location Entitlement Status
                                ssc.dmjhw().zxx("Geo_Location_Status", true);
                                // Persist Analytics Entitlement Status
                                ssc.dmjhw().zxx("Analytics_Status", true);
                                // Analytics is always ON if Geo Location is ON
                                analyticsEntitled = true;
                                // Geo Location sets Analytics Status
                                analyticsEntitlementReceived = true;
                                // Ready state reached, fetch server details
                                fetchServerDetails(true);
                            } else {
                                // Persist Geo Location Entitlement Status
                                ssc.dmjhw().zxx("Geo_Location_Status", false);
                                // Geo off defers the decision to the analytics entitlement, whose
                                // callback then decides between fetching servers and signaling
                                // background.
                                fetchAnalyticsEntitlement(AnalyticsManager.this);
                            }
                            //signaling sessionend for App metrics
                            if (listener!=null) {
                                // Sent on each first geo result and on each toggle, whether geo
                                // turned on or off.
                                listener.onSessionEnd();
                            }
                        } else {
                            // Now Geo Location Entitlement updated second or more time
                            // Check whether the entitlement toggled
                            if (isExistingGeoLocationEntitlementEnabled != geoLocationEnabled) {
                                // A toggle repeats the first-time branch without the keystore
                                // cleanup, for example on to off stores false and asks for the
                                // analytics entitlement.
                                com.solmetro.gd.sypbd.zrc.hul(logClass, "Geo Location Entitlement status toggled.");
                                if (geoLocationEnabled) {
                                    // Persist Geo Location Entitlement Status
                                    ssc.dmjhw().zxx("Geo_Location_Status", true);
                                    // Persist Analytics Entitlement Status
                                    ssc.dmjhw().zxx("Analytics_Status", true);
                                    // Analytics is always ON if Geo Location is ON
                                    analyticsEntitled = true;
                                    // Geo Location sets Analytics Status
                                    analyticsEntitlementReceived = true;
                                    // Ready state reached, fetch server details
                                    fetchServerDetails(true);
                                } else {
                                    // Persist Geo Location Entitlement Status
                                    ssc.dmjhw().zxx("Geo_Location_Status", false);
                                    fetchAnalyticsEntitlement(AnalyticsManager.this);
                                }
                                //signaling sessionend for App metrics
                                if (listener!=null) {
                                    listener.onSessionEnd();
                                }
                            } else {
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "No change in Geo Location Entitlement status.");
                                // Even with no geo change, geo off still refreshes the analytics
                                // entitlement, since that is the only source of analytics status
                                // in that case.
                                if (!geoLocationEnabled) {
                                    fetchAnalyticsEntitlement(AnalyticsManager.this);
                                }
                            }
                        }
                    }
                });
            } else {
                // In case of failed Entitlement, continue to use the previous status
                com.solmetro.gd.sypbd.zrc.zxx(logClass, "Geo Location Entitlement failed to complete, preserving Geo Location Entitlement status: " + geoLocationEnabled);
            }
        }
    };

    /**
     * Loads configuration only while enterpriseId is null; unlike the getters below, a blank value
     * is returned as is and does not trigger a reload.
     */
    public String getEnterpriseId() {
        if (enterpriseId == null) {
            loadConfig();
        }
        // Can still be null if loadConfig got a null or empty map; the next call tries again.
        return enterpriseId;
    }

    /**
     * A null or blank cached value makes loadConfig run again on each call, which also refreshes
     * the other config fields.
     */
    public String getContainerId() {
        if(containerId == null || containerId.trim().isEmpty()) {
            loadConfig();
        }
        return containerId;
    }

    public String getEEcoId() {
        if(eEcoId == null || eEcoId.trim().isEmpty()) {
            loadConfig();
        }
        return eEcoId;
    }

    public String getUemTenantId() {
        if(uemTenantId == null || uemTenantId.trim().isEmpty()) {
            loadConfig();
        }
        return uemTenantId;
    }

    /**
     * Needs a received geo result that was positive; the default true of geoLocationEnabled alone
     * does not make this true.
     */
    public boolean isGeoLocationReady() {
        return (geoEntitlementReceived && instance.geoLocationEnabled);
    }

    /**
     * True if either entitlement is on; geo on counts as analytics on.
     */
    public Boolean isEntitlementEnabled() {
        return geoLocationEnabled || analyticsEntitled;
    }

    /**
     * Both conditions must hold. For example, before any callback analyticsEntitled is true but
     * analyticsEntitlementReceived is false, so this returns false.
     */
    public Boolean isAnalyticsReady() {
        return (analyticsEntitlementReceived && isEntitlementEnabled() ? true : false);
    }

    public Boolean getDeviceFlag() {
        return vtmai.nlu();
    }

    public boolean isWanIpTaskPossible() {
        // All five checks must pass, and they short-circuit left to right, so the final call is
        // skipped once an earlier one fails.
        boolean canWanIpTaskRequestPossible = DeviceInfo.isPersonaEnabled() &&
                instance.serverDetailsFetched && instance.authorized && isGeoLocationReady() &&
                com.solmetro.gd.rdp.ssc.ihm().omili();
        if(!canWanIpTaskRequestPossible) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "WAN IP network task not possible now.");
        }
        return canWanIpTaskRequestPossible;
    }

    /**
     * Checks run in order and the first that fails logs its own reason and returns false, so the
     * log shows the earliest missing precondition.
     */
    public boolean canMakeSdeRequest() {
        if(!DeviceInfo.isPersonaEnabled()) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SDE] Network request is not possible now, as Blackberry Persona metadata not available or disabled.");
            return false;
        }

        if(!instance.networkMonitor.rxu()) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SDE] Network request is not possible now, as internet is not connected.");
            return false;
        }

        if(!instance.authorized) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SDE] Network request is not possible now, as container is not authorized once.");
            return false;
        }

        if(!isGeoLocationReady()) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SDE] Network request is not possible now, as entitlements has not been received.");
            return false;
        }

        if(!serverDetailsFetched) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SDE] Network request is not possible now, as server details are not available.");
            return false;
        }
        return true;
    }

    /**
     * Needs authorization and connectivity; beyond that the result comes from jgevs() on the rdp
     * singleton.
     */
    public boolean canMakeSraRequest() {
        if(!instance.authorized) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SRA] Network request not possible now, as container is not authorized once.");
            return false;
        }

        if(!instance.networkMonitor.rxu()) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "[SRA] Network request not possible now, as internet is not connected.");
            return false;
        }
        return com.solmetro.gd.rdp.ssc.ihm().jgevs();
    }

    public String getAppPackageName() {
        return CommonHolder.instance.analytics.getContext().getPackageName();
    }

    public String getClientVersion2() {
        return GDDeviceInfo.getInstance().getClientVersion();
    }

    /**
     * Recomputed while the cached value is null or blank. A true result from the mfan check stores
     * an empty string, which is blank, so the next call checks again.
     */
    public String getSharedId() {
        if(sharedId == null || sharedId.trim().isEmpty()) {
            try {
                if (utilityHelper != null) {
                    sharedId = com.solmetro.gd.mfan.ssc.dmjhw().nlu() ? "" : GDESharedIDImpl.zxx();
                }
            } catch (GDNotAuthorizedError e) {
                // Not authorized yet: stays null so a later call retries.
                sharedId = null;
            }
        }
        return sharedId;

    }

    public void setIncludeContainer(boolean flag) {
        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, String.format("Update include container flag : %b", flag));
        includeContainerFlag = flag;
    }

    public void registerAppStateReceiver () {
        // Register Broadcast receiver to receive GD active state related notification
        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Register Callbacks for GDApp States.");
        // Always asks for the entitlements action too, so UPDATE_ENTITLEMENTS broadcasts reach
        // onReceive.
        IntentFilter filter = createIntentFilter(true);
        try {
            // Ensure an old instance of the receiver is unregistered, to avoid receiving duplicate authorization notifications
            ((bki) gdService).zxx(this);
        } catch (IllegalStateException ise) {
            // we don't have a previously registered instance of our receiver.  Normal.
            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "App State receiver is already unregistered.");
        }
        ((bki) gdService).zxx(this, filter);
    }

    // Builds the filter for GD state notifications
    public final IntentFilter createIntentFilter(boolean entitlementEnabled) {
        // The listed actions match the cases handled in onReceive; without the flag,
        // UPDATE_ENTITLEMENTS is left out and entitlements would only be fetched after an unblock.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.solmetro.gd.AUTHORIZED");
        mIntentFilter.addAction("com.solmetro.gd.LOCKED");
        mIntentFilter.addAction("com.solmetro.gd.WIPED");
        mIntentFilter.addAction("com.solmetro.gd.UPDATE_CONFIG");
        mIntentFilter.addAction("com.solmetro.gd.UPDATE_POLICY");
        mIntentFilter.addAction("com.solmetro.gd.UPDATE_SERVICES");
        if (entitlementEnabled) {
            mIntentFilter.addAction("com.solmetro.gd.UPDATE_ENTITLEMENTS");
        }
        return mIntentFilter;
    }

    public final void loadConfig() {
        // Values are taken from the map returned by gdService; a null or empty map leaves every
        // cached field unchanged.
        Map<String, Object> avMap = ((bki) gdService).zxx();
        if (avMap != null && !avMap.isEmpty()) {
            enterpriseId = (String) avMap.get("enterpriseId");
            containerId = (String) avMap.get("containerId");
            deviceId = (String) avMap.get("bbd.device.id");
            boolean previousValue = enterpriseIdActivated;
            // The activation flag is unboxed from the map; only a false to true change is logged.
            enterpriseIdActivated = (Boolean) avMap.get("enterpriseIdActivated");
            if (!previousValue && enterpriseIdActivated) {
                com.solmetro.gd.sypbd.zrc.hul(logClass, "EID Infrastructure Activated.");
            }
            // extraInfo is optional JSON; when it is empty or fails to parse, eEcoId, userGuid and
            // uemTenantId keep their earlier values.
            String extraInfo = (String) avMap.get("extraInfo");
            if (!com.solmetro.gd.ugpem.bki.nlu(extraInfo)) {
                try {
                    JSONObject gdInfoJson = new JSONObject(extraInfo);
                    if (gdInfoJson.length() > 0) {
                        // optString with a null fallback yields null for a missing key, so a JSON
                        // without eEcoID sets eEcoId to null and getEEcoId will reload next time.
                        eEcoId = gdInfoJson.optString("eEcoID", null);
                        userGuid = gdInfoJson.optString("userGuid", null);
                        uemTenantId = gdInfoJson.optString("uemTenantID", null);
                    }
                } catch (JSONException e) {
                    com.solmetro.gd.sypbd.zrc.nlu(logClass, "Unable to read GD application config extra info JSON.");
                    e.printStackTrace();
                }
            }
         }
    }

    // Helper Methods
    public static void fetchAnalyticsEntitlement(AnalyticsManager manager) {
        // Static so callbacks can pass the manager explicitly; the result arrives later in
        // analyticsEntitlementCallback.
        com.solmetro.gd.sypbd.zrc.dmjhw(manager.logClass, "Fetch Analytics Entitlement Update.");
        com.solmetro.gd.aif.zxx().zxx("com.garrobex.gdservice-entitlement.analytics", manager.analyticsEntitlementCallback);
    }

    /**
     * The result arrives later in geoLocationEntitlementCallback; this is called for
     * UPDATE_ENTITLEMENTS and after an unblock.
     */
    public void fetchGeoLocationEntitlement() {
        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Fetch Geo Location Entitlement Update.");
        com.solmetro.gd.aif.zxx().zxx("com.garrobex.entitlement.geoanalytics", geoLocationEntitlementCallback);
    }

    /**
     * Loads the Analytics and BIS servers configured on UEM and registers them by priority.
     * @param triggerAnalyticsState if true updates analytics state to listener
     */
    public final void fetchServerDetails(boolean triggerAnalyticsState) {
        // Config is reloaded first so ids are current before servers are applied.
        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Fetch Server Details.");
        loadConfig();

        // Obtain the servers configured for the Container from UEM by indicating the Analytics Service
        com.solmetro.gd.mfan.ssc.dmjhw().zxx();
        List<GDServiceProvider> serviceProviders = ApplicationService.getInstance()
                .getServiceProvidersForService("com.garrobex.gdservice.analytics", "1.0.0.0", GDServiceType.GD_SERVICE_TYPE_SERVER);

        // Without server details from UEM, the default server URL stays in use.
        if (serviceProviders != null && !serviceProviders.isEmpty()) {
            for(GDServiceProvider serviceProvider : serviceProviders) {
                if ((serviceProvider != null) && (!com.solmetro.gd.ugpem.bki.nlu(serviceProvider.getIdentifier()))) {
                    String serviceProviderIdentifier = serviceProvider.getIdentifier();
                    boolean isBisServiceType = "com.garrobex.entitlement.geoanalytics".equalsIgnoreCase(serviceProviderIdentifier) && "1.0.0.0".equalsIgnoreCase(serviceProvider.getVersion());
                    boolean isAnalyticsServiceType = "com.garrobex.gdservice-entitlement.analytics".equalsIgnoreCase(serviceProviderIdentifier) && "1.0.0.0".equalsIgnoreCase((serviceProvider.getVersion()));
                    // Only the Geo Location and Analytics providers are used
                    if (!isBisServiceType && !isAnalyticsServiceType) {
                        continue;
                    }

                    // Now add in priority by order
                    List<GDAppServer> serverCluster = serviceProvider.getServerCluster();
                    // Each server is routed by its priority field alone, whichever provider it
                    // came from. For example, a cluster with priorities 1, 2 and 3 passes the
                    // first to zmfxa.zxx, the second to the ukf manager, and ignores the third.
                    if ((serverCluster != null) && (!serverCluster.isEmpty())) {
                        for (GDAppServer server : serverCluster) {
                            if (server != null) {
                                switch (server.priority) {
                                    case 1: // highest priority
                                        jvf.nlu(logClass, "Analytics base URL: " + server.server + " with priority: " + server.priority + "and port number: " + server.port);
                                        zmfxa.zxx(server.server, server.port);
                                        break;
                                    case 2:
                                        jvf.nlu(logClass, "BIS SDE base URL: " + server.server + " with priority: " + server.priority + "and port number: " + server.port);
                                        com.solmetro.gd.ukf.zrc.rxu().zxx(server.server, server.port);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } else {
                        String serviceType = isBisServiceType? "BIS": "Analytics";
                        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Server cluster not found for provider: " + serviceType);
                    }
                }
            }
        } else {
            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Server Details not found on UEM, using default server URL.");
        }
        // Set even when no provider matched, so later checks see the fetch as done.
        serverDetailsFetched = true;

        // Notify the listener once server details are fetched
        if(triggerAnalyticsState && listener != null) {
            // Entitlement callbacks pass true; the UPDATE_SERVICES refresh passes false and so
            // sends no listener signal.
            listener.onBackground();
        }
        // If we can make Network call start Geo Location
        if (instance.geoLocationEnabled && DeviceInfo.isPersonaEnabled()) {
            // With geo on, the WAN IP task starts only if isWanIpTaskPossible passes, while the
            // ukf manager is started whenever geo and persona are enabled.
            if (isWanIpTaskPossible()) {
                com.solmetro.gd.rdp.ssc.ihm().qmmeh();
            }
            com.solmetro.gd.ukf.zrc.rxu().zxx();
        }
    }

    //Listen to GD State Notification
    @Override
    public void onReceive(Context context, final Intent intent) {
        // A null intent or action is dropped before anything is queued.
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                // Only the action string and the intent are captured; all handling happens later
                // on the executor thread in arrival order.
                ensureExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        jvf.nlu(logClass, "Analytics Received a GD Event.");
                        // Actions outside the filter match no case and are ignored.
                        switch (action) {
                            // The blocked flag is cleared here whatever the authorized state; its
                            // old value is kept in blockFlag for the unblock handling below.
                            case "com.solmetro.gd.AUTHORIZED":
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: State Changed - Authorized");
                                // Clear the blocked flag
                                boolean blockFlag = blocked;
                                blocked = false;
                                // First entry, report that we have reached Foreground
                                if (!authorized) {
                                    // First authorization sends only onForeground and leaves the
                                    // switch, so the unblock fetch and the ukf check below are
                                    // skipped in that case.
                                    authorized = true;
                                    if (listener != null) {
                                        listener.onForeground();
                                    }
                                    break;
                                }
                                else {
                                    // Report State Change using Listener
                                    if (listener != null) listener.onStateChanged();
                                    // Already ready for Analytics, report Background
                                    if (isAnalyticsReady()) {
                                        // Later authorizations send onStateChanged, then
                                        // onBackground too when analytics is already ready.
                                        if (listener != null) listener.onBackground();
                                    }
                                }
                                // When app authorize after it gets blocked, check for the Entitlement for activation of Geo Location.
                                if (blockFlag) {
                                    // Entitlements are fetched again only when the lock that came
                                    // before was a block.
                                    fetchGeoLocationEntitlement();
                                    com.solmetro.gd.sypbd.zrc.hul(logClass, "Application gets Unblocked.");
                                }
                                // If Any Network request is possible start the Geo Location.
                                if(!com.solmetro.gd.ukf.zrc.rxu().zxx("SDERequest")){
                                    // The ukf manager is started unless an SDERequest entry is
                                    // already present there.
                                    com.solmetro.gd.ukf.zrc.rxu().zxx();
                                }
                                break;
                            case "com.solmetro.gd.LOCKED":
                                // Check see if we are resuming normally or from a Blocked state
                                Bundle bundle = intent.getExtras();
                                // The reason is read from the extras under the action name;
                                // missing extras or a null reason are logged as none.
                                GDAppResultCode resultCode = null;
                                if (bundle != null) {
                                    resultCode = (GDAppResultCode) bundle.get("com.solmetro.gd.LOCKED");
                                    com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: State Changed - Locked, Reason - " + (resultCode == null ? "GDErrorNone" : resultCode));
                                    // Only the blocked reason sets blocked; other lock reasons go
                                    // straight to stopGeoFlow.
                                    if (resultCode != null && resultCode.equals(GDAppResultCode.GDErrorBlocked)) {
                                        com.solmetro.gd.sypbd.zrc.hul(logClass, "Application gets Blocked.");
                                        // Remember the block so entitlements are fetched again once unblocked
                                        blocked = true;
                                        // Fetch stored status of Geo Location Entitlement
                                        ssc instance = ssc.dmjhw();
                                        // The local name shadows the static instance field for the
                                        // rest of this block; it reads the stored geo status, not
                                        // the in-memory flag.
                                        boolean isGeoLocationEnabled = instance.nlu("Geo_Location_Status");
                                        // If never authorized and Geo Location is enabled, mark container as authorized.
                                        if(!authorized && isGeoLocationEnabled) {
                                            // Blocked before any authorization but with geo stored
                                            // on: the container is treated as authorized and the
                                            // runnable returns, so stopGeoFlow is not called.
                                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Container is unlocked once in Blocked state.");
                                            authorized = true;
                                            //signaling foreground to AnalyticsProvider
                                            if (listener != null) {
                                                listener.onForeground();
                                            }
                                            return;
                                        }
                                    }
                                } else {
                                    com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: State Changed - Locked, Reason - GDErrorNone");
                                }
                                // If Any Network request possible, stop the Geo Location.
                                stopGeoFlow();
                                // Reached for locks with no reason, non-block reasons, and blocks
                                // of an already authorized container.
                                break;
                            case "com.solmetro.gd.UPDATE_CONFIG":
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: Config Update");
                                loadConfig();
                                break;
                            // Only the geo fetch is started here; the analytics fetch follows from
                            // its callback when geo is off.
                            case "com.solmetro.gd.UPDATE_ENTITLEMENTS":
                                fetchGeoLocationEntitlement();
                                break;
                            case "com.solmetro.gd.UPDATE_POLICY":
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: Policy Update");
                                break;
                            case "com.solmetro.gd.UPDATE_SERVICES":
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: Service Update");
                                // Servers are reloaded only when analytics is ready, and without a
                                // listener signal.
                                if (isAnalyticsReady()) {
                                    fetchServerDetails(false);
                                }
                               break;
                            case "com.solmetro.gd.WIPED":
                                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received GD Notification: Wiped");
                                //clear cached store
                                ssc.dmjhw().nlu();
                               // Unlike the other actions, no flag in this class changes on wipe.
                               break;
                        }
                    }
                });
            }
        }
    }

    // Connects the push channel to obtain a GNP token, retrying while it is unavailable.
    public void connectPushChannel(int attemptCount, final AnalyticsListeners.MarkerListener callback) {
        // The callback is stored on the manager, so a newer call replaces it for the push receiver
        // and the timeout.
        tokenCallback = callback;
        // attemptCount counts earlier tries. Starting at 0 with the channel down, retries are
        // scheduled with 1, 2, 3 and 4; the call with 4 gets nextCount 5 and reports failure, so
        // five checks and about 40 s in all.
        final int nextCount = attemptCount + 1;
        com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Generating GNP Token");
        // Availability is checked on each attempt, not only the first.
        if (GDConnectivityManager.getActiveNetworkInfo().isPushChannelAvailable()) {
            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Push channel is available, Connecting...");
            // The channel object is reused across attempts and connects.
            if (this.pushChannel == null) {
                this.pushChannel = new PushChannel("app.com.blackberry.analytics");
            }
            PushChannel pushChannel = this.pushChannel;
            // The receiver is registered before connect so the open or error event is not missed.
            if(!pushReceiverRegistered) {
                IntentFilter pushIntentFilter = pushChannel.prepareIntentFilter();
                ((bki) gdService).zxx(pushReceiver, pushIntentFilter);
                com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Registered push channel receiver");
                pushReceiverRegistered = true;
            }
            this.pushChannel.connect();
            // A pending earlier token request has its timeout cancelled before the new one is
            // scheduled, so only one timeout is live.
            if (tokenPending) {
                cancelTokenTimeout();
            }
            // The new timeout runs SessionCheckTask with this manager after 60000 ms unless
            // cancelled when a token or an error arrives.
            tokenPending = true;
            ensureExecutor();
            //create a new timer
            tokenTimeoutTask = executor.schedule(new SessionCheckTask(this), 60000L, TimeUnit.MILLISECONDS);
        } else if (5 <= nextCount) {
            com.solmetro.gd.sypbd.zrc.zxx(logClass, "Push Channel is not reachable. All channel request retries completed.");
            if (callback != null) {
                ((udj) tokenCallback).nlu(1003);
            }
        } else {
            // Each retry runs on the executor after 10000 ms with the incremented count and the
            // same callback.
            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Push channel is not available, Proceeding to retry with delay [10000]ms");
            ensureExecutor();
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    connectPushChannel(nextCount,callback);
                }
            }, 10000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Handles push channel events on the executor thread, so they run in order with the retries
     * and the timeout.
     */
    public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            ensureExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Cases use the ordinal of the event type enum, so the mapping follows that
                    // enum's declaration order; unlisted ordinals are ignored.
                    switch(PushChannel.getEventType(intent).ordinal()){
                        // Open event: the receiver is unregistered, the pending flag cleared, the
                        // timeout cancelled, and the token stored and passed to the callback
                        // through zxx.
                        case 1:
                            // Channel open, device token received
                            ((bki) gdService).zxx(pushReceiver);
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Unregistered push channel receiver");
                            pushReceiverRegistered = false;
                            String openToken = PushChannel.getToken(intent);
                            tokenPending = false;
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Token obtained. Cancelling Token Timer.");
                            cancelTokenTimeout();
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Push Channel is Open.");
                            jvf.hul(logClass, "Push Token: " + openToken);
                            pushToken = openToken;
                            if (tokenCallback != null) {
                                ((udj) tokenCallback).zxx(openToken);
                            }
                            break;
                        // Error event: same cleanup as open, but pushToken is set to empty and the
                        // code (0 if absent) goes to the callback through nlu.
                        case 3:
                            // Received Error
                            ((bki) gdService).zxx(pushReceiver);
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Unregistered push channel receiver");
                            pushReceiverRegistered = false;
                            int errorCode =  PushChannel.getErrorCode(intent, 0);
                            pushToken = "";
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Unable to obtain Token. Cancelling Token Timer.");
                            cancelTokenTimeout();
                            tokenPending = false;
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Received Push Channel Error with Code: " + errorCode);
                            if (tokenCallback != null) {
                                ((udj) tokenCallback).nlu(errorCode);
                            }
                            break;
                        // Ping failure is only logged; the receiver, token and timeout are left as
                        // they are.
                        case 5:
                            // Ping Failed
                            int pingResponseCode = PushChannel.getPingFailCode(intent, 0);
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Ping to Push Channel failed with Error Code: " + pingResponseCode);
                            break;
                        // Closed event clears pushToken but keeps the receiver registered and does
                        // not notify the callback.
                        case 2:
                            // Channel Closed
                            String closedToken = PushChannel.getToken(intent);
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Push Channel is Closed.");
                            jvf.hul(logClass, "Push Token when channel is Closed: " + closedToken);
                            pushToken = "";
                            break;
                        // Incoming messages are only logged.
                        case 4:
                            // Received Message
                            String message = PushChannel.getMessage(intent);
                            com.solmetro.gd.sypbd.zrc.dmjhw(logClass, "Message received from Push Channel: " + message);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    };

    // Helper Methods
    private void stopGeoFlow() {
        // Stop the geo location flow unless an SDE request is pending
        com.solmetro.gd.ukf.zrc ukfTimedTaskManager = com.solmetro.gd.ukf.zrc.rxu();
        // Stops the flow through zxx(false) only when awx() holds and no SDERequest entry is
        // present; otherwise it does nothing.
        if(ukfTimedTaskManager.awx() && !ukfTimedTaskManager.zxx("SDERequest")) {
            ukfTimedTaskManager.zxx(false);
        }
    }

    /**
     * Can be called with no timeout scheduled; that case is only logged.
     */
    public final void cancelTokenTimeout() {
        //Cancel the time out timer
        if(tokenTimeoutTask != null) {
            // cancel(false) does not interrupt a running task and returns false when the task
            // already ran or was cancelled, for example on a second call for the same handle.
            if(tokenTimeoutTask.cancel(false)) {
                jvf.nlu(logClass,"Token time out task cancelled");
            } else {
                jvf.dmjhw(logClass, "Unable to cancel token time out task");
            }
        } else {
            jvf.dmjhw(logClass, "Token time out task is null");
        }
    }

    /**
     * Recreates the executor if it is missing or terminated.
     */
    public final void ensureExecutor() {
        // isTerminated is true only after shutdown and once every queued task has finished; a new
        // single-thread scheduler then takes over, and tasks queued on the old one are not moved.
        if (executor == null || executor.isTerminated()) {
            jvf.nlu(logClass,"GDAppStateReceiver executor service is either null or shutdown. Restarting!!");
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    /**
     * Static and given the manager explicitly; it unregisters pushReceiver, disconnects the
     * channel if one exists, and reports 1015 through nlu on the stored callback.
     */
    public static void onPushChannelTimeout(AnalyticsManager manager) {
        com.solmetro.gd.sypbd.zrc.zxx(manager.logClass, "Push Channel Timeout");
        ((bki) manager.gdService).zxx(manager.pushReceiver);
        com.solmetro.gd.sypbd.zrc.dmjhw(manager.logClass, "Unregistered push channel receiver");
        // Cleared so the next connectPushChannel registers the receiver again.
        manager.pushReceiverRegistered = false;
        // If no response disconnect the channel
        if (manager.pushChannel != null) {
            // A null channel means connect never ran, so there is nothing to disconnect.
            manager.pushChannel.disconnect();
            com.solmetro.gd.sypbd.zrc.dmjhw(manager.logClass, "Disconnecting Push Channel");
        }
        // Report Timeout to Client
        if (manager.tokenCallback != null) {
            ((udj) manager.tokenCallback).nlu(1015);
        }
    }
}
