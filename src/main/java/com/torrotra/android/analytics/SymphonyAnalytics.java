/*
 * Sends the app's usage events through the Segment analytics library. init builds the shared
 * Analytics instance with SymphonyAnalyticsBuilder, routing uploads through
 * SymphonyAnalyticsConnectionFactory and adding SymphonyAnalyticsMiddleware. Every tracking method
 * then reaches that instance through getOrCreateAnalytics. The message helpers fill a Properties
 * map with fields such as the message id, the user id or the stream type name from
 * getThreadTypeName, and pass it to trackEvent, which flags each event as custom. init needs to
 * run before the first tracking call, or the instance is made without that connection factory and
 * middleware.
 */
package com.torrotra.android.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;


import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SymphonyAnalytics {

    /**
     * Event name used only by trackClientEvent in this class.
     */
    public static final String EVENT_CLIENT = "CLIENT";

    @NonNull
    public static String getAnonymousId(@NonNull final Context context) {
        // Calling this before init creates the shared instance just as a tracking call would.
        return getOrCreateAnalytics(context).getAnalyticsContext().traits().anonymousId();
    }

    /**
     * Initialization of a singleton instance of Analytics.
     *
     * @param context Application context.
     */
    public static void init(
            @NonNull Context context,
            @Nullable final ISymphonyAuthHeaderProvider authHeaderProvider,
            @NonNull final ISymphonyAnalyticsURLProvider podURLProvider) {
        // Only lifecycle and attribution tracking are switched on; flush settings, tag, device id,
        // screen views and log level keep the library's values, because their builder methods are
        // not called here.
        Analytics authAnalytics = new SymphonyAnalyticsBuilder(context)
                .trackApplicationLifecycleEvents()
                .trackAttributionInformation()
                .build(authHeaderProvider, podURLProvider);

        Analytics.setSingletonInstance(authAnalytics);
    }

    public static void reset(@NonNull final Context context) {
        try {
            // Only IllegalArgumentException is logged and swallowed, such as the one
            // getOrCreateAnalytics throws for a null context; other failures propagate.
            getOrCreateAnalytics(context).reset();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error while resetting analytics", new Object[0]);
        }
    }

    public static void trackClientEvent() {
        // Sends a fixed build number and version string. It calls track directly, so unlike
        // trackEvent it adds no customEvent flag.
        Properties properties = new Properties();
        properties.putValue("build", 1962);
        properties.putValue("version", "2.58.0.1962");
        getOrCreateAnalytics(BaseApp.getContext()).track(
                EVENT_CLIENT,
                properties,
                null);
    }

    public static void trackEvent(@NonNull String eventName, @Nullable Properties eventProperties) {
        // Copies the caller's properties into a new map, so the argument is left unchanged, then
        // sets customEvent to true, overriding any customEvent value the caller supplied. A null
        // eventProperties sends only that flag.
        Properties properties = new Properties();
        if (eventProperties != null) {
            properties.putAll(eventProperties);
        }
        properties.putValue("customEvent", Boolean.TRUE);
        getOrCreateAnalytics(BaseApp.getContext()).track(eventName,
                properties, null);
    }

    public static void trackFinishedReplying(@NonNull Message message) {
        Properties properties = new Properties();
        properties.putValue("type", "quote");
        properties.putValue("userId", message.userId);
        properties.putValue("grouped", Boolean.FALSE);
        // Counts come from the thread type: an IM gives imCount 1 and roomCount 0, a team room
        // gives 0 and 1, and any other type gives 0 for both.
        properties.putValue("imCount", message.threadType == ConversationThread.ThreadType.ConversationThreadIm
                ? 1
                : 0);
        properties.putValue("roomCount", message.threadType == ConversationThread.ThreadType.ConversationThreadTeam
                ? 1
                : 0);
        trackEvent("SHARE_COMPLETED", properties);
    }

    /**
     * Same fields as trackNavigationToBookmarkedPost except the action chat_open; the app and
     * service fields are set to null explicitly.
     */
    public static void trackNavigationToBookmarkedMessage(@NonNull Message message) {
        Properties properties = new Properties();
        properties.putValue("messageId", message.messageId);
        properties.putValue("streamId", message.threadId);
        properties.putValue("streamType", getThreadTypeName(message.threadType));
        properties.putValue("element", "Link");
        properties.putValue("action", "chat_open");
        properties.putValue("label", "Context");
        properties.putValue("appId", null);
        properties.putValue("appName", null);
        properties.putValue("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackNavigationToBookmarkedPost(@NonNull Message message) {
        Properties properties = new Properties();
        properties.putValue("messageId", message.messageId);
        properties.putValue("streamId", message.threadId);
        properties.putValue("streamType", getThreadTypeName(message.threadType));
        properties.putValue("element", "Link");
        properties.putValue("action", "profile_open");
        properties.putValue("label", "Context");
        properties.putValue("appId", null);
        properties.putValue("appName", null);
        properties.putValue("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackReplyEvent(@NonNull Message message) {
        Properties properties = new Properties();
        properties.putValue("messageId", message.messageId);
        properties.putValue("streamId", message.threadId);
        properties.putValue("streamType", getThreadTypeName(message.threadType));
        properties.putValue("element", "Button");
        properties.putValue("action", "reply");
        properties.putValue("label", "Reply");
        properties.putValue("appId", null);
        properties.putValue("appName", null);
        properties.putValue("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackStartedReplying(@NonNull Message message) {
        // Only a team thread yields room; every other thread type, not only IMs, is reported as
        // im.
        String source = message.threadType == ConversationThread.ThreadType.ConversationThreadTeam
                ? "room"
                : "im";
        Properties properties = new Properties();
        properties.putValue("source", source);
        properties.putValue("type", "reply");
        properties.putValue("userId", message.userId);
        trackEvent("MESSAGE_FORWARD_INITIATED", properties);
    }

    public static void trackMeetingEvent(@NonNull String eventName, @NonNull final Map<String, ?> payload) {
        Properties properties = new Properties();
        // The payload is copied here and again in trackEvent, so the caller's map is not changed,
        // and a customEvent key in it is replaced by true.
        properties.putAll(payload);
        trackEvent(eventName, properties);
    }

    public static void trackBookmarkEvent(@NonNull Message message, boolean value) {
        Properties properties = new Properties();
        properties.putValue("messageId", message.messageId);
        properties.putValue("streamId", message.threadId);
        properties.putValue("streamType", getThreadTypeName(message.threadType));
        properties.putValue("element", "Button");
        // true sends Bookmark as both action and label, false sends Unbookmark;
        // trackUnbookmarkEvent is the false case.
        properties.putValue("action", value ? "Bookmark" : "Unbookmark");
        properties.putValue("label", value ? "Bookmark" : "Unbookmark");
        properties.putValue("appId", null);
        properties.putValue("appName", null);
        properties.putValue("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackUnbookmarkEvent(@NonNull Message message) {
        trackBookmarkEvent(message, false);
    }

    public static void trackAccessBookmarkTabEvent() {
        Properties properties = new Properties();
        properties.putValue("element", "Toplinks");
        properties.putValue("action", "BOOKMARKS");
        properties.putValue("label", "Bookmarks");
        properties.putValue("appId", null);
        trackEvent("UI_CLICK", properties);
    }

    @NonNull
    public static String getThreadTypeName(@NonNull final ConversationThread.ThreadType threadType ) {
        String typeName;
        switch (threadType.ordinal()) {
            case 1:
                typeName = "INSTANT_CHAT";
                break;
            case 4:
                typeName = "POST";
                break;
            default:
                typeName = "CHATROOM";
        }
        return typeName;
    }

    /**
     * Every tracking helper here goes through this method; the IllegalArgumentException thrown for
     * a null context is the one reset catches and logs.
     */
    @NonNull
    public static Analytics getOrCreateAnalytics(@NonNull final Context requestContext) {
        // This guards against callers that ignore @NonNull.
        if (requestContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // The shared instance: set by init, or made on first use with the "analytics_write_key"
        // string resource, logging at INFO in a debuggable build.
        return Analytics.with(requestContext);
    }

    /**
     * Wraps Segment's Analytics.Builder in chainable methods. flushInterval, flushQueueSize, tag
     * and build catch and log failures so the chain keeps going, while collectDeviceId,
     * recordScreenViews, the two tracking switches and logLevel let exceptions reach the caller.
     */
    @VisibleForTesting
    public static class SymphonyAnalyticsBuilder {
        public final Analytics.Builder analyticsBuilder;

        @VisibleForTesting
        public SymphonyAnalyticsBuilder(@NonNull final Context context) {
            // The write key is read from the analytics_write_key string resource.
            analyticsBuilder = new Analytics.Builder(
                    context,
                    context.getString(R.string.analytics_write_key));
        }

        @NonNull
        public SymphonyAnalyticsBuilder flushInterval(long interval, @NonNull TimeUnit unit) {
            // An IllegalArgumentException from the library is logged with the negative-value
            // message and any other exception with a general one; either way this builder is
            // returned.
            try {
                analyticsBuilder.flushInterval(interval, unit);
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Flush interval must not be negative", new Object[0]);
            } catch (Exception e) {
                Timber.e(e, "Error setting flush interval", new Object[0]);
            }
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder flushQueueSize(int flushQueueSize) {
            try {
                analyticsBuilder.flushQueueSize(flushQueueSize);
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Flush queue size must not be negative", new Object[0]);
            } catch (Exception e) {
                Timber.e(e, "Error setting flush queue size", new Object[0]);
            }
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder tag(@NonNull String tag) {
            try {
                // TextUtils.isEmpty covers both null and the empty string. The exception thrown
                // here is caught just below, so tag("") logs an error, skips analyticsBuilder.tag
                // and still returns this builder.
                if (TextUtils.isEmpty(tag)) {
                    throw new IllegalArgumentException("tag must not be null or empty.");
                }
                analyticsBuilder.tag(tag);
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Tag must not be null nor empty", new Object[0]);
            } catch (Exception e) {
                Timber.e(e, "Error setting tag", new Object[0]);
            }
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder collectDeviceId(boolean enabled) {
            analyticsBuilder.collectDeviceId(enabled);
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder recordScreenViews() {
            analyticsBuilder.recordScreenViews();
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder trackApplicationLifecycleEvents() {
            analyticsBuilder.trackApplicationLifecycleEvents();
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder trackAttributionInformation() {
            analyticsBuilder.trackAttributionInformation();
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder logLevel(@NonNull Analytics.LogLevel level) {
            // Unlike tag, a null level is not caught: the IllegalArgumentException reaches the
            // caller and breaks the chain.
            if (level == null) {
                throw new IllegalArgumentException("LogLevel must not be null.");
            }
            analyticsBuilder.logLevel(level);
            return this;
        }

        @NonNull
        public Analytics build(
                @Nullable final ISymphonyAuthHeaderProvider authHeaderProvider,
                @NonNull final ISymphonyAnalyticsURLProvider podURLProvider) {
            // Both settings share one try. If the connection factory constructor throws, for
            // example on a null podURLProvider, the middleware is skipped too, the error is
            // logged, and a client is still built without either.
            try {
                analyticsBuilder.connectionFactory(new SymphonyAnalyticsConnectionFactory(authHeaderProvider, podURLProvider));
                analyticsBuilder.middleware(new SymphonyAnalyticsMiddleware());
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Connection factory must not be null", new Object[0]);
            } catch (Exception e) {
                Timber.e(e, "Error building client", new Object[0]);
            }

            // Outside the try, so a failure while building reaches the caller of init.
            return analyticsBuilder.build();
        }
    }

}
