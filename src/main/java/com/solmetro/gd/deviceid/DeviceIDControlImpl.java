/*
 * Resolves a device ID through a chain of asynchronous steps: read the locally stored ID,
 * otherwise ask other installed provider services for theirs, otherwise generate a new one,
 * persisting a newly found or generated ID in a private preferences file before reporting it to
 * the listener. Each step runs as an AsyncTask whose onPostExecute either finishes by notifying
 * the listener or changes the shared state field and re-enters processState. An ID pushed in by
 * broadcast through retrieveDeviceId is stored the same way, and reset erases the stored ID so
 * that a later start must search or generate again.
 */
package com.solmetro.gd.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.solmetro.gd.deviceidconsumer.DeviceIdCallback;
import com.solmetro.gd.deviceidconsumer.DeviceIdConsumer;
import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.services.ServiceDiscovery;
import com.solmetro.gd.services.ServiceEntry;
import com.solmetro.gd.receiver.DeviceIdBroadcastReceiver;
import com.solmetro.gd.deviceidstore.DeviceIdStore;
import com.solmetro.gt.deviceid.provider.BBDDeviceIDObject;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * State machine for the device ID. INIT and STORED read the stored ID, SEARCHING asks other
 * provider apps, and CALCULATING generates an ID or waits. Each task's onPostExecute sets the next
 * state and calls processState again.
 */
public class DeviceIDControlImpl extends DeviceIDControlBase {

    //////////////////////////////  Inner Classes /////////////////////////////////////////////////////////
    public class CheckStorageTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs off the main thread and returns an empty string when there is no context or no
         * stored value, which onPostExecute treats as nothing stored.
         */
        @Override
        protected String doInBackground(Void... params) {
            String lDeviceId = "";
            Context context = ContextHolder.getInstance().getContext();
            if (context != null) {
                SharedPreferences sharedPref = context.getSharedPreferences(DEVICE_ID_STORE_NAME, Context.MODE_PRIVATE);
                lDeviceId = sharedPref.getString(GT_DEVICE_ID, "");
                GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::readDeviceIdFromSharedPref(): " + lDeviceId + "\n");
                String lDebugInformation = sharedPref.getString(GT_DEBUG_INFO_KEY, "");
                // The debug entry records where the stored ID came from: a provider package,
                // "Generated" or "DeviceID Broadcasted", followed by a time in milliseconds.
                if (!lDebugInformation.isEmpty()) {
                    GTLog.logSafely(14, "GTDeviceID::DeviceIDStore::DeviceId Origin: " + lDebugInformation + "\n");
                }
            }
            return lDeviceId;
        }

        @Override
        protected void onPostExecute(String deviceId) {
            super.onPostExecute(deviceId);
            // A stored ID ends the chain here, and nothing is written back to storage.
            if (!deviceId.isEmpty()) {
                GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::CheckStorageAsyncTask DeviceId Stored \n");
                setState(DeviceIDControlImpl.DeviceIDState.STATE_STORED);
                DeviceIDControlImpl.this.notifyDeviceId(deviceId);
            } else {
                GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::CheckStorageAsyncTask No DeviceId locally stored processNextState STATE_SEARCHING \n");
                // The state must be set before processState, because processState dispatches on
                // the field.
                setState(DeviceIDControlImpl.DeviceIDState.STATE_SEARCHING);
                processState();
            }
        }
    }


    /**
     * Binds to each provider service in turn on a background thread, blocking until that
     * provider's callback delivers a result, so providers are queried one at a time.
     */
    public class SearchingTask extends AsyncTask<List<ServiceEntry>, Void, Void> implements DeviceIdCallback {

        /* Lock and hand-off slot for the result delivered through onDeviceIdResult(). */
        private AtomicReference<BBDDeviceIDObject> pendingResult;

        /**
         * Set by the callback and cleared before each bind, so the wait loop exits only after a
         * result arrives for the current provider.
         */
        private boolean resultReady = false;

        /**
         * Starts as an empty ID; onPostExecute reads its ID to choose between storing it and
         * moving to calculating.
         */
        public BBDDeviceIDObject currentResult;

        /**
         * Package that supplied the non-empty ID, saved as debug information when the ID is
         * stored.
         */
        private String providerPackage;


        public Void searchProviders(List<ServiceEntry>... providers) {
            // Only the first list passed in is used.
            List<ServiceEntry> entries = providers[0];
            currentResult = new BBDDeviceIDObject("", 0);
            providerPackage = "";
            int LOOP = entries.size();

            GTLog.logSafely(16,"GTDeviceID::DeviceIDControlImpl::SearchingProvidersAsyncTask: Number Providers = " + LOOP + "\n");
            for (int i = 0; i < LOOP; i++) {
                String lPackageName = entries.get(i).getPackageName();
                // Skips this app's own package, so it is never queried for its own ID.
                if (!lPackageName.equals(ContextHolder.getInstance().getContext().getPackageName())) {
                    String lServiceName = entries.get(i).getServiceName();
                    GTLog.logSafely(16,"GTDeviceID::DeviceIDControlImpl::SearchingProvidersAsyncTask retrieving DeviceId from  " + lPackageName + " using Service " + lServiceName + "\n");

                    // Lazy initialize on first use:
                    if (null == pendingResult) {
                        // The reference starts out holding the empty result and also serves as the
                        // monitor for wait and notify.
                        pendingResult = new AtomicReference<>(currentResult);
                    }

                    // Cleared before binding, so a flag left from an earlier provider cannot end
                    // this wait.
                    resultReady = false;
                    DeviceIdConsumer client = DeviceIdConsumer.getInstance();
                    boolean bound = client.bindDeviceIdService(this, lPackageName, lServiceName);
                    if (bound) {
                        synchronized (pendingResult) {
                            try {
                                /* protect against spurious wake-up */
                                while (!resultReady) {
                                    pendingResult.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Takes the delivered result; an empty ID lets the loop go on to the
                            // next provider.
                            currentResult = pendingResult.get();

                            /* null it out for next use: */
                            pendingResult.set(null);

                            // If we get a deviceId then break from loop
                            if (!currentResult.getDeviceId().isEmpty()) {
                                // The first provider that returns a non-empty ID wins; for
                                // example, with providers A, B and C, where A returns empty and B
                                // returns an ID, C is never bound.
                                providerPackage = lPackageName;
                                break;
                            }
                        }
                    } else {
                        // A failed bind means no wait; the result is reset to empty and the loop
                        // moves to the next provider.
                        currentResult = new BBDDeviceIDObject("", 0);
                        // While the field is null, a callback finds no lock and does nothing, and
                        // the next bound provider creates a fresh reference.
                        pendingResult = null;
                    }
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(List<ServiceEntry>... params) {
            return searchProviders(params);
        }

        /**
         * Runs on the main thread after the whole provider loop; a found ID is saved with its
         * source package and the current time, otherwise the chain moves on to calculating.
         */
        protected void onPostExecute(final Void param) {
            String deviceId = currentResult.getDeviceId();
            String debugInformation;
            if (!deviceId.isEmpty()) {
                GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::SearchingProvidersAsyncTask DeviceId Retrieved \n");
                debugInformation = providerPackage + " " + System.currentTimeMillis();
                //Store the retrieved DeviceId
                SharedPreferences sharedPref = ContextHolder.getInstance().getContext().getSharedPreferences(DEVICE_ID_STORE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(GT_DEVICE_ID, deviceId);
                editor.putString(GT_DEBUG_INFO_KEY, debugInformation);
                // apply writes in the background, so the listener may be notified before the write
                // reaches disk.
                editor.apply();
                GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::storeDeviceIdToSharedPref: " + deviceId + " from " + debugInformation + "\n");
                setState(DeviceIDControlImpl.DeviceIDState.STATE_STORED);
                DeviceIDControlImpl.this.notifyDeviceId(deviceId);
            } else {
                GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::SearchingProvidersAsyncTask No DeviceId Retrieved processNextState - STATE_CALCULATING \n");
                setState(DeviceIDControlImpl.DeviceIDState.STATE_CALCULATING);
                processState();
            }
        }

        /**
         * Called with a provider's result; the bound flag is not read here.
         */
        @Override
        public void onDeviceIdResult(BBDDeviceIDObject deviceIdObject, boolean bound) {
            // Wake the searching thread with the provider's result, if it is waiting on a lock.
            AtomicReference<BBDDeviceIDObject> lock = pendingResult;
            // With no lock present, meaning no bind is waiting, the result is discarded.
            if (lock != null) {
                synchronized (lock) {
                    // The flag and the value are set under the same monitor the searching thread
                    // waits on, and notify wakes it.
                    resultReady = true;
                    pendingResult.set(deviceIdObject);
                    pendingResult.notify();
                }
            }
        }
    }


    /**
     * Generates a fresh ID through DeviceIdStore in the background, then on the main thread saves
     * it, sends it to the provider packages found during searching, and notifies the listener.
     */
    public class CalculatingTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::CalculatingDeviceIDAsyncTask DeviceId Generated \n");
            DeviceIdStore lDeviceIdStore = new DeviceIdStore();
             return  lDeviceIdStore.generateDeviceId().getDeviceId();
        }

        @Override
        protected void onPostExecute(String deviceId) {
            super.onPostExecute(deviceId);
            // An empty generated ID leaves the state at CALCULATING, and the listener is not
            // notified.
            if (!deviceId.isEmpty()) {
                //Store the generated DeviceId
                String debugInformation = new StringBuilder().append("Generated ").append(System.currentTimeMillis()).toString();
                SharedPreferences sharedPref = ContextHolder.getInstance().getContext().getSharedPreferences(DEVICE_ID_STORE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(GT_DEVICE_ID, deviceId);
                editor.putString(GT_DEBUG_INFO_KEY, debugInformation);
                editor.apply();
                GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::storeDeviceIdToSharedPref: " + deviceId + " from " + debugInformation+ "\n");
                setState(DeviceIDControlImpl.DeviceIDState.STATE_STORED);
                // Send broadcast to other Apps if there is more than one provider
                if (providerCount > 0) {
                    GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::sendDeviceIDBroadcast" + deviceId + "\n");
                    BBDDeviceIDObject deviceIDObject = new BBDDeviceIDObject(deviceId,1001);
                    Set<String> packages = new HashSet<>();
                    for (ServiceEntry entry : providerEntries) {
                        String packageName = entry.getPackageName();
                        // The set sends one broadcast per package even if a package lists several
                        // services; for example, entries (A, s1), (A, s2) and (B, s1) produce two
                        // broadcasts.
                        if (packages.add(packageName)) {
                            Intent intent = new Intent();
                            intent.setAction("com.garrobex.bbd.intent.action.ACTION_ID_BROADCAST");
                            // Naming the package makes each broadcast explicit to that single app.
                            intent.setPackage(packageName);
                            intent.putExtra("DeviceIDObject",deviceIDObject);
                            ContextHolder.getInstance().getContext().sendBroadcast(intent);
                        }
                    }
                }
                DeviceIDControlImpl.this.notifyDeviceId(deviceId);
            }
        }
    }

    //////////////////////////// End Inner Classes /////////////////////////////////////////////////////

    /**
     * state of the DeviceID  generation
     * This is populated from callbacks and asyncs
     */
    public enum DeviceIDState {
        STATE_INIT,
        STATE_STORED,
        STATE_SEARCHING,
        STATE_CALCULATING,
        /**
         * processState takes no action in this state, so from here an ID can only arrive through
         * retrieveDeviceId.
         */
        STATE_WAITING
    }

    /**
     * Read only by processState; each task writes it before re-entering processState.
     */
    private DeviceIDState state;
    /**
     * Counts every discovered entry, including any entry for this app, which the search itself
     * skips.
     */
    private int providerCount;
    private List<ServiceEntry> providerEntries;
    /**
     * Name of the private preferences file used by every read, write and reset here.
     */
    private static final String DEVICE_ID_STORE_NAME = "com.solmetro.gt.deviceid";
    private static final String GT_DEVICE_ID = "GT_DEVICE_ID";
    private static final String GT_DEBUG_INFO_KEY = "GT_DEBUG_INFO_KEY";

    public DeviceIDControlImpl() {
        setState(DeviceIDControlImpl.DeviceIDState.STATE_INIT);
    }

    /**
     * Each call does one of three things: starts one task, changes state and recurses once
     * (SEARCHING with no providers), or does nothing (WAITING).
     */
    private void processState() {
        switch (state) {
            case STATE_INIT:
            // STORED re-reads storage instead of reusing an ID in memory; after reset the state
            // stays STORED, so the next start finds nothing stored and falls through to searching.
            case STATE_STORED:
                if (state == DeviceIDState.STATE_INIT) {
                    GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::processState() STATE_INIT \n");
                } else {
                    GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::processState() STATE_STORED \n");
                }
                new CheckStorageTask().execute();
                break;
            case STATE_SEARCHING:
                GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::processState() STATE_SEARCHING \n");
                ServiceDiscovery ls = new ServiceDiscovery();
                List<ServiceEntry> providers = ls.queryServices();
                providerEntries = providers;
                // The list is kept for CalculatingTask, which broadcasts a generated ID to these
                // packages.
                providerCount = providers.size();
                // A non-empty list goes to SearchingTask even when its only entry is this app; in
                // that case nothing is bound, the result stays empty, and the chain moves on to
                // calculating.
                if (providerCount > 0) {
                    new SearchingTask().execute(providers);
                } else {
                    GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::ProcessState STATE_SEARCHING No other BBD Apps to search for DeviceID \n setState - STATE_CALCULATING \n");
                    setState(DeviceIDControlImpl.DeviceIDState.STATE_CALCULATING);
                    processState();
                }
                break;
            case STATE_CALCULATING:
                // When DeviceIdStore reports a registered receiver, generation is skipped and the
                // state parks in WAITING.
                if (DeviceIdStore.isReceiverRegistered()) {
                    setState(DeviceIDState.STATE_WAITING);
                } else {
                    GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::processState() STATE_CALCULATING \n");
                    new CalculatingTask().execute();
                }
                break;
            case STATE_WAITING:
                GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::processState() STATE_WAITING \n");
                break;
        }
    }

    @Override
    public void start() {
        providerCount = 0;
        processState();
    }

    @Override
    public void retrieveDeviceId(String deviceId, DeviceIdBroadcastReceiver deviceIdBroadcastReceiver) {
        GTLog.logSafely(16, "GTDeviceID::DeviceIDControlImpl::updateBroadcastedDeviceID" + deviceId + "\n");
        if (!deviceId.isEmpty()) {
            String debugInformation = new StringBuilder().append("DeviceID Broadcasted ").append(System.currentTimeMillis()).toString();
            //Store the broadcasted DeviceId
            SharedPreferences sharedPref = ContextHolder.getInstance().getContext().getSharedPreferences(DEVICE_ID_STORE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(GT_DEVICE_ID, deviceId);
            editor.putString(GT_DEBUG_INFO_KEY, debugInformation);
            editor.apply();
            GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::storeDeviceIdToSharedPref: " + deviceId + " from " + debugInformation + "\n");
            setState(DeviceIDControlImpl.DeviceIDState.STATE_STORED);
            DeviceIDControlImpl.this.notifyDeviceId(deviceId);
        }
        //remove broadcast receiver
        ContextHolder.getInstance().getContext().unregisterReceiver(deviceIdBroadcastReceiver);
    }

    /**
     * Removes the ID, its debug entry and an in-use key, then deletes the preferences file so the
     * next storage check finds nothing; the state field is left unchanged.
     */
    @Override
    public void reset() {
        GTLog.logSafely(16, "GTDeviceID::DeviceIDStore::removeDeviceIdFromSharedPref() \n");
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(DEVICE_ID_STORE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove(GT_DEVICE_ID);
            editor.remove(GT_DEBUG_INFO_KEY);
            editor.remove("GT_DEVICE_ID_IN_USE");
            // commit writes synchronously, so the removal is complete before the file is deleted.
            editor.commit();
            context.deleteSharedPreferences(DEVICE_ID_STORE_NAME);
        }
    }

    private void setState(DeviceIDControlImpl.DeviceIDState newState) {
        this.state = newState;
    }
}
