/*
 * Reloads the current user's entitlements. The user id is fetched asynchronously and flat-mapped
 * through UserEntitlementsLoader. The resulting Observable does nothing until refreshFromServer
 * subscribes it with an EntitlementRefreshAction that carries the optional callback.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.callbacks.EntitlementRefreshAction;
import app.util.callbacks.UserEntitlementsLoader;

import com.torrotra.android.core.api.DataServer;

import rx.Observable;

public class PodEntitlementUtils {

    public interface EntitlementRefreshCallback {
        void onFinishedRefreshing();
    }

    @NonNull
    public static Observable<Boolean> createRefreshEntitlementsObservable() {
        return DataServer.instance().getUserIdAsync().flatMap(UserEntitlementsLoader.INSTANCE);
    }

    public static void refreshFromServer() {
        // Refreshes without a completion callback.
        refreshFromServer(null);
    }

    public static void refreshFromServer(@Nullable final EntitlementRefreshCallback callback) {
        createRefreshEntitlementsObservable()
            .subscribe(new EntitlementRefreshAction(callback));
    }
}
