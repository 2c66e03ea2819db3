/*
 * Serves as the base presenter that holds a proxy to its view and reacts to app-wide refresh
 * events. The constructor registers the instance with the default EventBus, and onDestroyed
 * unregisters it, so every presenter must reach onDestroyed or it stays subscribed. Each
 * RefreshEvent calls load on the main thread. Views are attached and detached through takeView and
 * dropView, which write into the proxy.
 */
package com.torrotra.android.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.torrotra.android.BaseApp;
import com.torrotra.android.eventbus.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenter<V extends IBaseView> {

    @NonNull
    public final IBaseView.Proxy<V> viewProxy;

    public BasePresenter(@NonNull IBaseView.Proxy<V> viewProxy) {
        this.viewProxy = viewProxy;
        // Registering here means the presenter gets events from construction onward, before any
        // view is taken.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing by default; subclasses override it, and it also runs on every RefreshEvent.
     */
    public void load() {
    }

    public boolean hasView() {
        return this.viewProxy.hasView();
    }

    /**
     * @return The view that the presenter is called to present. May return ABSOLUTE NULL under
     * circumstances where you did not make sure the view is actually available.
     */
    @NonNull
    public V getView() {
        return this.viewProxy.getView();
    }

    public void takeView(@NonNull V v) {
        this.viewProxy.setView(v);
    }

    public void dropView() {
        // Detaching passes null to the proxy, so callers should check hasView before using
        // getView.
        this.viewProxy.setView(null);
    }

    public void onDestroyed() {
        EventBus.getDefault().unregister(this);
    }

    public void saveInstanceState(@NonNull Bundle bundle) {
    }

    public void restoreInstanceState(@NonNull Bundle bundle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // ThreadMode.MAIN delivers this on the main thread whatever thread posted the event.
        load();
    }

    @NonNull
    public final String getString(@StringRes int id) {
        // Uses the application context, so strings resolve even while no view is attached.
        return BaseApp.getContext().getString(id);
    }
}
