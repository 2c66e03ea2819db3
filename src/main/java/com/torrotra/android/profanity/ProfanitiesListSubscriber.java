/*
 * Consumes one page of the profanity-list response. It merges the page's "result" map into the
 * manager's shared map, then either requests the next page or, once "hasMore" is false or absent,
 * hands off to ProfanityManager.onProfanitiesLoaded. Failures are only logged, so paging stops at
 * the first error.
 */
package com.torrotra.android.profanity;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.android.utils.CollectionUtils;

import java.util.Map;

import rx.Subscriber;

import timber.log.Timber;

public class ProfanitiesListSubscriber extends Subscriber<DataResponse> {
    public final ProfanityManager manager;

    public ProfanitiesListSubscriber(ProfanityManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t);
    }

    @Override
    public void onNext(DataResponse response) {
        Map<String, String> profanityListItems = (Map<String, String>) response.get("result");
        if (CollectionUtils.isNotEmpty(profanityListItems)) {
            synchronized (manager.profanities) {
                manager.profanities.putAll(profanityListItems);
            }
        }

        // The next request uses limit 0 and an offset of total plus the current offset; e.g. total
        // 50 at offset 0 asks for offset 50.
        if (BooleanUtils.nullToFalse((Boolean) response.get("hasMore"))) {
            Integer total = (Integer) response.get("total");
            int offset = (Integer) response.get("offset");

            ProfanityManager.requestProfanitiesList(manager, 0, total.intValue() + offset);
        } else {
            ProfanityManager.onProfanitiesLoaded(manager);
        }
    }

    @Override
    public void onCompleted() {
    }
}
