/*
 * An Android service that exposes the device id interface over Binder and runs its own worker
 * thread for started intents. onBind hands every client the same Stub, whose getDeviceIdObject
 * reads the stored id through a new DeviceIdStore on each call. onCreate starts a HandlerThread
 * and stores the application context in ContextHolder. onStart then posts each intent to that
 * thread, where ServiceHandler passes it to handleIntent and afterwards stops the service for that
 * start id.
 */
package com.solmetro.gt.deviceid.provider;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.solmetro.gd.deviceidstore.DeviceIdStore;
import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class DeviceIdService extends Service {

    /**
     * These methods run on Binder threads rather than the handler thread, so calls from several
     * clients may overlap.
     */
    private final DeviceIdInterface.Stub binder = new DeviceIdInterface.Stub() {

        @Override
        public BBDDeviceIDObject getDeviceIdObject() throws RemoteException {
            GTLog.logSafely(16, "GTDeviceID::DeviceIDProvider::getDeviceId()\n");
            DeviceIdStore deviceIdStore = new DeviceIdStore();

            BBDDeviceIDObject deviceId = deviceIdStore.readStoredDeviceId();
            return deviceId;
        }

        @Override
        public void sendParameters(int deviceType, long gdVersion,
                boolean esVersion, float cloudVersion, double gdDeviceId,
                String ghpVersion) throws RemoteException {
        }
    };
    /**
     * Set once in onCreate and read by onStart and onDestroy, which rely on onCreate having run
     * first.
     */
    private volatile ServiceHandler handler;
    private volatile Looper looper;
    private String serviceName;

    public DeviceIdService() {
        serviceName = "GTDeviceIDProviderService";
    }

    public DeviceIdService(String serviceName) {
        this.serviceName = serviceName;
    }

    public IBinder onBind(Intent i) {
        GTLog.logSafely(16, "GTDeviceID::DeviceIDProvider::onBind()\n");
        return binder;
    }

    public void handleIntent(Intent intent) {
        throw null;
    }

    public void onCreate() {
        GTLog.logSafely(14, (new StringBuilder()).append("GTDeviceID::DeviceIDProvider::onCreate() ").append(serviceName).append("\n").toString());
        super.onCreate();
        HandlerThread handlerthread = new HandlerThread((new StringBuilder()).append("IntentService[").append(serviceName).append("]").toString());
        handlerthread.start();
        // Publishes the application context through the shared ContextHolder singleton when the
        // service is created.
        ContextHolder.getInstance().setContext(getApplicationContext());
        looper = handlerthread.getLooper();
        handler = new ServiceHandler(looper);
    }

    public void onDestroy() {
        GTLog.logSafely(16, "GTDeviceID::DeviceIDProvider::onDestroy()\n");
        // Quitting the looper ends the HandlerThread, and any messages still queued are discarded.
        looper.quit();
    }

    public void onStart(Intent intent, int i) {
        Message message = handler.obtainMessage();
        // The start id travels in arg1 so that handleMessage can pass it to stopSelf(int), which
        // stops the service only if no later start has arrived.
        message.arg1 = i;
        message.obj = intent;
        handler.sendMessage(message);
    }

    public final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            handleIntent((Intent) message.obj);
            // Runs only after handleIntent returns, so the service stays alive while each intent
            // is processed.
            stopSelf(message.arg1);
        }
    }
}
