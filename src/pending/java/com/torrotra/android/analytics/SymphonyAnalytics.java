package com.torrotra.android.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import c.f.a.d.e.k.r.a_2;
import c.h.a.a0;

import com.segment.analytics.Analytics;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Static entry points around the single shared Analytics instance, which is stored in Analytics.C.
 */
public class SymphonyAnalytics {

    public static final String EVENT_CLIENT = "CLIENT";

    @NonNull
    public static String getAnonymousId(@NonNull final Context context) {
        return getOrCreateAnalytics(context).h.n().h();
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
        // Builds the instance before taking the lock. A second init call still builds one, then
        // throws.
        Analytics authAnalytics = new SymphonyAnalyticsBuilder(context)
                .trackApplicationLifecycleEvents()
                .trackAttributionInformation()
                .build(authHeaderProvider, podURLProvider);

        // init must run before anything calls getOrCreateAnalytics. Otherwise a default instance
        // is already stored in Analytics.C and this throws.
        synchronized (Analytics.class) {
            if (Analytics.C != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            Analytics.C = authAnalytics;
        }
    }

    /**
     * IllegalArgumentException, including the null-context case from getOrCreateAnalytics, is
     * logged and swallowed, so reset never throws it.
     */
    public static void reset(@NonNull final Context context) {
        try {
            getOrCreateAnalytics(context).e();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error while resetting analytics", new Object[0]);
        }
    }

    public static void trackClientEvent() {
        a0 properties = new a0();
        // These build and version values are fixed in code and do not come from the installed
        // package.
        properties.f.put("build", 1962);
        properties.f.put("version", "2.58.0.1962");
        getOrCreateAnalytics(BaseApp.getContext()).g(
                EVENT_CLIENT,
                properties,
                null);
    }

    /**
     * A null eventProperties is allowed and simply adds nothing.
     */
    public static void trackEvent(@NonNull String eventName, @Nullable a0 eventProperties) {
        a0 properties = new a0();
        if (eventProperties != null) {
            // Caller entries are copied into a new object first, so the caller's argument is left
            // as it was. customEvent is set afterwards, so it is always TRUE even if the caller
            // supplied another value.
            properties.f.putAll(eventProperties);
        }
        properties.f.put("customEvent", Boolean.TRUE);
        getOrCreateAnalytics(BaseApp.getContext()).g(eventName,
                properties, null);
    }

    public static void trackFinishedReplying(@NonNull Message message) {
        a0 properties = new a0();
        properties.f.put("type", "quote");
        properties.f.put("userId", message.userId);
        properties.f.put("grouped", Boolean.FALSE);
        // Only IM and team threads count here. Any other thread type sends both imCount and
        // roomCount as 0.
        properties.f.put("imCount", message.threadType == ConversationThread.ThreadType.ConversationThreadIm
                ? 1
                : 0);
        properties.f.put("roomCount", message.threadType == ConversationThread.ThreadType.ConversationThreadTeam
                ? 1
                : 0);
        trackEvent("SHARE_COMPLETED", properties);
    }

    public static void trackNavigationToBookmarkedMessage(@NonNull Message message) {
        a0 properties = new a0();
        properties.f.put("messageId", message.messageId);
        properties.f.put("streamId", message.threadId);
        properties.f.put("streamType", getThreadTypeName(message.threadType));
        properties.f.put("element", "Link");
        properties.f.put("action", "chat_open");
        properties.f.put("label", "Context");
        // The null entries are put explicitly, so these keys are present in the event even without
        // values.
        properties.f.put("appId", null);
        properties.f.put("appName", null);
        properties.f.put("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackNavigationToBookmarkedPost(@NonNull Message message) {
        a0 properties = new a0();
        properties.f.put("messageId", message.messageId);
        properties.f.put("streamId", message.threadId);
        properties.f.put("streamType", getThreadTypeName(message.threadType));
        properties.f.put("element", "Link");
        // This differs from trackNavigationToBookmarkedMessage only in the action value.
        properties.f.put("action", "profile_open");
        properties.f.put("label", "Context");
        properties.f.put("appId", null);
        properties.f.put("appName", null);
        properties.f.put("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackReplyEvent(@NonNull Message message) {
        a0 properties = new a0();
        properties.f.put("messageId", message.messageId);
        properties.f.put("streamId", message.threadId);
        properties.f.put("streamType", getThreadTypeName(message.threadType));
        properties.f.put("element", "Button");
        properties.f.put("action", "reply");
        properties.f.put("label", "Reply");
        properties.f.put("appId", null);
        properties.f.put("appName", null);
        properties.f.put("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackStartedReplying(@NonNull Message message) {
        // Any thread type other than Team is reported as "im".
        String source = message.threadType == ConversationThread.ThreadType.ConversationThreadTeam
                ? "room"
                : "im";
        a0 properties = new a0();
        properties.f.put("source", source);
        properties.f.put("type", "reply");
        properties.f.put("userId", message.userId);
        trackEvent("MESSAGE_FORWARD_INITIATED", properties);
    }

    public static void trackMeetingEvent(@NonNull String eventName, @NonNull final Map<String, ?> payload) {
        a0 properties = new a0();
        // Meeting payload entries go through trackEvent, which forces customEvent to TRUE.
        properties.f.putAll(payload);
        trackEvent(eventName, properties);
    }

    public static void trackBookmarkEvent(@NonNull Message message, boolean value) {
        a0 properties = new a0();
        properties.f.put("messageId", message.messageId);
        properties.f.put("streamId", message.threadId);
        properties.f.put("streamType", getThreadTypeName(message.threadType));
        properties.f.put("element", "Button");
        // value true sends "Bookmark" as both action and label, and false sends "Unbookmark".
        properties.f.put("action", value ? "Bookmark" : "Unbookmark");
        properties.f.put("label", value ? "Bookmark" : "Unbookmark");
        properties.f.put("appId", null);
        properties.f.put("appName", null);
        properties.f.put("serviceName", null);
        trackEvent("MESSAGE_ACTION", properties);
    }

    public static void trackUnbookmarkEvent(@NonNull Message message) {
        trackBookmarkEvent(message, false);
    }

    public static void trackAccessBookmarkTabEvent() {
        a0 properties = new a0();
        properties.f.put("element", "Toplinks");
        properties.f.put("action", "BOOKMARKS");
        properties.f.put("label", "Bookmarks");
        properties.f.put("appId", null);
        trackEvent("UI_CLICK", properties);
    }

    /**
     * The mapping depends on the declaration order of ThreadType constants, not their names.
     * Ordinal 1 maps to INSTANT_CHAT, ordinal 4 to POST, and every other ordinal to CHATROOM.
     * Reordering the enum silently changes the reported names.
     */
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

    @NonNull
    public static Analytics getOrCreateAnalytics(@NonNull final Context requestContext) {
        // Double-checked creation: the outer check avoids locking once an instance exists, and the
        // inner check stops two threads from each creating one.
        if (Analytics.C == null) {
            // This guards against callers that ignore @NonNull. Analytics.C is read first, so a
            // null context passes once the instance exists.
            if (requestContext == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            synchronized (Analytics.class) {
                if (Analytics.C == null) {
                    // The write key is looked up by name and may be missing. getIdentifier returns
                    // 0 when the resource is not found, and the builder then gets a null key.
                    int resourceId = requestContext.getResources().getIdentifier("analytics_write_key",
                            "string", requestContext.getPackageName());
                    String writeKey = resourceId != 0
                            ? requestContext.getResources().getString(resourceId)
                            : null;
                    Analytics.e_2 builder = new Analytics.e_2(requestContext, writeKey);
                    try {
                        String packageName = requestContext.getPackageName();
                        // Debuggable builds log at INFO. If the package lookup fails, the
                        // builder's default level is left unchanged.
                        boolean debug = (requestContext.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                        if (debug) {
                            builder.h = Analytics.LogLevel.INFO;
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    Analytics.C = builder.a();
                }
            }
        }
        return Analytics.C;
    }

    @VisibleForTesting
    public static class SymphonyAnalyticsBuilder {
        public final Analytics.e_2 analyticsBuilder;

        @VisibleForTesting
        public SymphonyAnalyticsBuilder(@NonNull final Context context) {
            // Unlike getOrCreateAnalytics, this reads R.string.analytics_write_key directly, so
            // the resource must exist here.
            analyticsBuilder = new Analytics.e_2(
                    context,
                    context.getString(R.string.analytics_write_key));
        }

        @NonNull
        public SymphonyAnalyticsBuilder flushInterval(long interval, @NonNull TimeUnit unit) {
            try {
                analyticsBuilder.b(interval, unit);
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
                analyticsBuilder.c(flushQueueSize);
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
                // A rejected tag is logged and the builder's tag is left unchanged.
                if (a_2.Z0(tag)) {
                    throw new IllegalArgumentException("tag must not be null or empty.");
                }
                analyticsBuilder.g = tag;
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Tag must not be null nor empty", new Object[0]);
            } catch (Exception e) {
                Timber.e(e, "Error setting tag", new Object[0]);
            }
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder collectDeviceId(boolean enabled) {
            analyticsBuilder.c_4 = enabled;
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder recordScreenViews() {
            analyticsBuilder.n = true;
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder trackApplicationLifecycleEvents() {
            analyticsBuilder.m = true;
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder trackAttributionInformation() {
            analyticsBuilder.o = true;
            return this;
        }

        @NonNull
        public SymphonyAnalyticsBuilder logLevel(@NonNull Analytics.LogLevel level) {
            // Unlike the other setters, a null level throws to the caller instead of being logged.
            if (level == null) {
                throw new IllegalArgumentException("LogLevel must not be null.");
            }
            analyticsBuilder.h = level;
            return this;
        }

        @NonNull
        public Analytics build(
                @Nullable final ISymphonyAuthHeaderProvider authHeaderProvider,
                @NonNull final ISymphonyAnalyticsURLProvider podURLProvider) {
            // If setting the connection factory throws, for example on a null podURLProvider, the
            // error is logged and the client is still built below.
            try {
                analyticsBuilder.j = new SymphonyAnalyticsConnectionFactory(authHeaderProvider, podURLProvider);
                analyticsBuilder.d(new SymphonyAnalyticsMiddleware());
            } catch (IllegalArgumentException e) {
                Timber.e(e, "Connection factory must not be null", new Object[0]);
            } catch (Exception e) {
                Timber.e(e, "Error building client", new Object[0]);
            }

            return analyticsBuilder.a();
        }
    }

}
