/*
 * Rewrites outgoing analytics track events before they continue down the middleware chain.
 * intercept classifies each payload. A track event named "CLIENT" gets the current user id and a
 * framework_version entry in its app context. A track event flagged with the customEvent property
 * gets the user id, a reduced context and the flag removed. Either rewrite returns null when no
 * user id is available, and intercept then drops the event. Every other payload proceeds
 * unchanged.
 */
package com.torrotra.android.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.segment.analytics.Middleware;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.BasePayload;
import com.segment.analytics.integrations.TrackPayload;
import com.torrotra.android.core.api.DataServer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A middleware that sets the user id of client and custom analytics events
 * and adjusts their context.
 */
public class SymphonyAnalyticsMiddleware implements Middleware {
    public static final String PROPERTY_KEY_CUSTOM_EVENT = "customEvent";

    /**
     * Makes a shallow HashMap copy, so later put and remove calls change the copy and not the
     * payload's own map; nested maps inside are still shared.
     */
    public static @NonNull ValueMap toValueMap(
            @NonNull final Map<String, Object> map
    ) {
        Map<String, Object> copyMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copyMap.put(entry.getKey(), entry.getValue());
        }

        ValueMap valueMap = new ValueMap(copyMap);
        return valueMap;
    }

    @VisibleForTesting
    public static boolean isClientEvent(@NonNull final BasePayload payload) {
        if (!(payload instanceof TrackPayload))
            return false;
        return ((TrackPayload) payload).event().equals("CLIENT");
    }

    @VisibleForTesting
    public static boolean isCustomEvent(@NonNull final BasePayload payload) {
        if (!(payload instanceof TrackPayload))
            return false;
        // A missing customEvent property counts as false, so only events that set it to true are
        // treated as custom.
        return ((TrackPayload) payload).properties()
                .getBoolean(PROPERTY_KEY_CUSTOM_EVENT, false);
    }

    @VisibleForTesting
    public static @Nullable TrackPayload modifyClientEventPayload(
            @NonNull final TrackPayload payload
    ) {
        String userId = DataServer.instance().getUserId();
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        // The app map and the whole context are copied separately, and the edited app copy then
        // replaces the app entry in the context copy, so the original payload is not modified.
        ValueMap app = toValueMap(
                payload.context().getValueMap("app")
        );
        // Report the framework version along with the app context.
        app.put("framework_version", "2.58.0.1962");

        ValueMap context = toValueMap(payload.context());
        context.put("app", app);

        return payload.toBuilder()
                .context(context)
                .userId(userId)
                .build();
    }

    @VisibleForTesting
    public static @Nullable BasePayload modifyCustomEventPayload(
            @NonNull final TrackPayload payload
    ) {
        String userId = DataServer.instance().getUserId();
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        // Starts from an empty context, so only anonymousId, library and userAgent are kept and
        // every other context entry of the event is dropped. anonymousId is read from the payload
        // itself, not from its context.
        ValueMap context = new ValueMap();

        String anonymousId = payload.getString("anonymousId");
        context.put("anonymousId", anonymousId);

        ValueMap library = payload.context().getValueMap("library");
        context.put("library", library);

        String userAgent = payload.context().getString("userAgent");
        context.put("userAgent", userAgent);

        ValueMap properties = toValueMap(payload.properties());
        // The marker is removed from the copy so it is not sent along with the event's real
        // properties.
        properties.remove(PROPERTY_KEY_CUSTOM_EVENT);

        return payload.toBuilder()
                .context(context)
                .properties(properties)
                .userId(userId)
                .build();
    }

    @Override
    public void intercept(@NonNull final Chain chain) {
        BasePayload newPayload = chain.payload();
        // The client check comes first, so a "CLIENT" event that also has customEvent=true takes
        // only the client path.
        if (isClientEvent(newPayload)) {
            newPayload = modifyClientEventPayload((TrackPayload) newPayload);
        } else if (isCustomEvent(newPayload)) {
            newPayload = modifyCustomEventPayload((TrackPayload) newPayload);
        }

        // Skipping proceed drops the event entirely, which happens whenever a rewrite found no
        // user id.
        if (newPayload != null) {
            chain.proceed(newPayload);
        }
    }
}
