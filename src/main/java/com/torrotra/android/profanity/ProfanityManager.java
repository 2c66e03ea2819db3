/*
 * Holds the map of profanity entries that the subscribers fill page by page, and starts the
 * network and background work around it. Paging begins in ProfanityConfigSubscriber, continues
 * through requestProfanitiesList and ends in onProfanitiesLoaded, which schedules
 * ProfanityListUpdater.
 */
package com.torrotra.android.profanity;

import androidx.annotation.NonNull;

import c.k.a.a0.ProfanityListUpdater;
import c.k.a.a0.ProfanityRefresher;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.ProfanitiesListRequest;
import com.torrotra.android.utils.RxUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Completable;

public final class ProfanityManager {
    @NonNull
    public final Map<String, String> profanities = new ConcurrentHashMap<>();

    public ProfanityManager() {
    }

    public static void requestProfanitiesList(ProfanityManager manager, int limit, int offset) {
        ProfanitiesListRequest request = new ProfanitiesListRequest(limit, offset);
        DataServer.instance().execute(request).subscribe(new ProfanitiesListSubscriber(manager));
    }

    public static void onProfanitiesLoaded(ProfanityManager manager) {
        RxUtils.makeCompletable(Completable.fromAction(new ProfanityListUpdater(manager))).subscribe();
    }

    @NonNull
    public static ProfanityManager getInstance() {
        return ProfanityManagerHolder.INSTANCE;
    }

    public void refreshProfanityList() {
        // The map is emptied before ProfanityRefresher is scheduled. The lock is the same one
        // ProfanitiesListSubscriber takes while merging a page.
        synchronized (profanities) {
            profanities.clear();
        }

        RxUtils.makeCompletable(Completable.fromAction(new ProfanityRefresher(this))).subscribe();
    }

    public static class ProfanityManagerHolder {
        public static final ProfanityManager INSTANCE = new ProfanityManager();
    }
}
