/*
 * Binds to an Android service and blocks the caller until the system reports the connection, then
 * ties the life of that binding to the ICC manager's state. bind first registers a state listener
 * with the IccManager singleton, then calls bindService with auto-create and registers the command
 * callback. It then waits on a shared lock until onServiceConnected sets the connected flag. The
 * binding is released in one of two ways: when the manager reports state 0, or when the
 * disconnected component is the GDIccService class. Both paths also remove the listener.
 */
package com.solmetro.gd.iccclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccCommandRegistry;
import com.solmetro.gd.icc.IccManagerState;
import com.solmetro.gd.icc.IccSessionHolder;
import com.solmetro.gd.icc.IccStateListener;
import com.solmetro.gd.iccmanager.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class IccServiceConnector {

    /**
     * Monitor shared by waitForServiceConnection and onServiceConnected. The flag is set and
     * notifyAll is called while holding it, so a waiter cannot miss the wakeup between its check
     * of the flag and its call to wait.
     */
    private final Object lock = new Object();

    /**
     * Only set to true in this class and never cleared, so after the first connection any later
     * bind returns without blocking.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);

    private final ServiceConnection serviceConnection;
    
    private final IccStateListener stateListener;

    private final Intent bindIntent;

    public IccServiceConnector(Intent bindIntent) {
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                GTLog.logWithTag(16, "axe", "onServiceConnected " + name);
                synchronized (IccServiceConnector.this.lock) {
                    IccServiceConnector.this.connected.set(true);
                    IccServiceConnector.this.lock.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                GTLog.logWithTag(13, "axe", "onServiceDisconnected " + name + "\n");
                IccServiceConnector.handleIccServiceDisconnected(IccServiceConnector.this, name);
            }
        };
        this.stateListener = new IccStateListener() {
            @Override
            public void onStateChanged(IccManagerState iccManagerState) {
                GTLog.logWithTag(14, "axe", "onStateUpdate " + iccManagerState);
                // A state value of 0 unbinds the service and detaches this listener, so it fires
                // the unbind at most once per registration.
                if(iccManagerState.getState() == 0) {
                    GTLog.logWithTag(14, "axe", "unbindService");
                    ContextHolder.getInstance().getContext().unbindService(IccServiceConnector.this.serviceConnection);
                    ((IccManager) IccSessionHolder.getInstance(null)).removeListener(IccServiceConnector.this.stateListener);
                }
            }
        };

        // Copies the caller's intent, so later changes to the original do not alter what bind
        // passes to bindService.
        this.bindIntent = new Intent(bindIntent);
    }
    
    /**
     * The while loop re-checks the flag after every wakeup, so spurious wakeups are harmless. An
     * interrupt is only logged and the wait resumes, so this returns only once connected is true.
     */
    private void waitForServiceConnection() {
        GTLog.logWithTag(14, "axe", "waitForServiceConnection() IN\n");
        synchronized (this.lock) {
            while (!connected.get()) {
                try {
                    GTLog.logWithTag(14, "axe", "waitForServiceConnection()\n");
                    this.lock.wait();
                } catch (InterruptedException e) {
                    GTLog.logWithTag(14, "axe", "waitForServiceConnection() " + e);
                }
            }
        }
        GTLog.logWithTag(14, "axe", "waitForServiceConnection() OUT\n");
    }
    
    /**
     * The listener is added before bindService, and the callback is registered whatever
     * bindService returned. When binding fails, the listener is removed again and the method
     * returns at once without waiting for a connection.
     */
    public void bind(IccCommandType callback) {
        GTLog.logWithTag(14, "axe", "bind(): IN\n");

        ((IccManager) IccSessionHolder.getInstance(null)).addListener(this.stateListener);

        // start the connection to the service
        boolean res = ContextHolder.getInstance().getContext().bindService(this.bindIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        IccCommandRegistry.getInstance().register(callback);

        if (res) {
            waitForServiceConnection();
        } else {
            GTLog.logWithTag(12, "axe", "bind() failure\n");
            ((IccManager) IccSessionHolder.getInstance(null)).removeListener(this.stateListener);
        }

        GTLog.logWithTag(14, "axe", "bind(): OUT\n");
    }
    
    /**
     * Acts only when the disconnected component's class name is exactly the GDIccService class;
     * other names and null are ignored. unbindService throws IllegalArgumentException when the
     * connection is no longer registered, for example after the state listener has already unbound
     * it. That exception is caught so the listener removal still runs.
     */
    public static void handleIccServiceDisconnected(IccServiceConnector this_connector, ComponentName name) {
        if (name != null && name.getClassName().equals("com.solmetro.gd.service.GDIccService")) {
            GTLog.logWithTag(14, "axe", "onServiceDisconnected unbind IccService\n");
            try {
                ContextHolder.getInstance().getContext().unbindService(this_connector.serviceConnection);
            } catch(IllegalArgumentException e) {
                GTLog.logWithTag(13, "axe", "onServiceDisconnected IccService already unbound\n");
            }
            ((IccManager) IccSessionHolder.getInstance(null)).removeListener(this_connector.stateListener);
        }
    }
}
