/*
 * Builds and posts Android notifications for new messages, mentions, alerts, connection requests,
 * failed sends and incoming calls, and registers the channels they use. Most show methods build a
 * target Intent, wrap it with createActivityPendingIntent and pass it to
 * showNotificationWithDefaultIcon, which forwards to showNotification. showNotification posts on
 * the "com.torrotra.android" channel and uses a hash as the notification id, so a repeat with the
 * same id replaces the earlier notification. On API 26 and above createNotificationChannel must
 * run before posting, because notifications sent to a channel that does not exist are not shown.
 * Incoming-call notifications use their own channel and are returned to the caller instead of
 * posted here. Grouped message notifications update per-stream counters in DataServer and then
 * read them back.
 */
package com.torrotra.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.MessageChatType;
import com.torrotra.android.rtc.RtcCallSessionData;
import com.torrotra.android.splash.SplashActivity;

import java.util.Map;

public class NotificationUtils {

    /**
     * An Android vibration pattern alternates wait and vibrate times in milliseconds, starting
     * with a wait: 500 ms pause, 500 ms buzz, then 500 ms pause. It is used both for the
     * incoming-call channel and for the call notification itself.
     */
    public static final long[] VIBRATION_PATTERN = new long[]{500, 500, 500};

    /**
     * Turns a message count into a notification title. The grouped message notification picks one
     * implementation from what may be shown, and the mention notification uses a fixed-text one.
     */
    public interface ITitleBuilder {
        String buildTitle(Context context, int messagesCount);
    }

    /**
     * Wraps the string resource in a span set to the resource color, covering the text from index
     * 0 to its length. The call-action labels use it so accept and decline show in their own
     * colors.
     */
    @NonNull
    public static Spannable createColoredText(@NonNull final Context context, @StringRes final int stringId, @ColorRes final int colorId) {
        final SpannableString coloredText = new SpannableString(context.getText(stringId));
        coloredText.setSpan(new ForegroundColorSpan(context.getColor(colorId)), 0, coloredText.length(), 0);
        return coloredText;
    }

    public static class GenericTitleBuilder implements ITitleBuilder {
        @Override
        public String buildTitle(@NonNull final Context context, final int messagesCount) {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument, so 1 and 5 pick different strings, each showing its own number.
            return context.getResources().getQuantityString(R.plurals.gcm_generic_messages, messagesCount, messagesCount);
        }
    }

    public static class RoomTitleBuilder implements ITitleBuilder {
        public String roomName;

        /**
         * The room name is stored as given. buildTitle passes it after the count as the second
         * format argument of the plural string.
         */
        public RoomTitleBuilder(final String roomName) {
            this.roomName = roomName;
        }

        @Override
        public String buildTitle(@NonNull final Context context, final int messagesCount) {
            return context.getResources().getQuantityString(R.plurals.gcm_room_messages, messagesCount, messagesCount, roomName);
        }
    }

    public static class ImTitleBuilder implements ITitleBuilder {
        public String imName;

        public ImTitleBuilder(final String imName) {
            this.imName = imName;
        }

        @Override
        public String buildTitle(@NonNull final Context context, final int messagesCount) {
            // Like the room title, but uses the IM plural and the sender name as the second format
            // argument.
            return context.getResources().getQuantityString(R.plurals.gcm_im_messages, messagesCount, messagesCount, imName);
        }
    }

    /**
     * Returns the stored title whatever the count, so callers may pass any count, such as the 0
     * used for mentions.
     */
    public static class MentionTitleBuilder implements ITitleBuilder {
        public String title;

        public MentionTitleBuilder(final String title) {
            this.title = title;
        }

        @Override
        public String buildTitle(@NonNull final Context context, final int messagesCount) {
            return title;
        }
    }

    /**
     * The request code is the hash of the given intent's URI, extras included, so intents that
     * differ only in extras get separate PendingIntents. It is taken before wrapping, because the
     * access-point intent may carry the given one as an extra that the URI leaves out. With
     * FLAG_CANCEL_CURRENT, a new call cancels only an earlier PendingIntent with the same intent
     * and request code.
     */
    @NonNull
    public static PendingIntent createActivityPendingIntent(@NonNull final Context context, final Intent intent) {
        return PendingIntent.getActivity(
            context,
            intent.toUri(Intent.URI_INTENT_SCHEME).hashCode(),
            BaseApp.getCoreComponentFactory().getAccessPointIntent(intent),
            PendingIntent.FLAG_CANCEL_CURRENT
        );
    }

    /**
     * Same as showNotification, with the app's standard small icon filled in.
     */
    public static void showNotificationWithDefaultIcon(@NonNull final Context context, @NonNull final CharSequence contentTitle, @Nullable final CharSequence contentText, final int requestCode, @NonNull final PendingIntent intent, @Nullable final NotificationCompat.Style style) {
        showNotification(context, contentTitle, contentText,requestCode, intent, style, R.drawable.ic_notification);
    }

    /**
     * requestCode is the notification id. Posting again with the same id replaces the notification
     * already shown instead of adding a second one.
     */
    public static void showNotification(@NonNull final Context context, @NonNull final CharSequence contentTitle, @Nullable final CharSequence contentText, final int requestCode, @NonNull final PendingIntent intent, @Nullable final NotificationCompat.Style style, final int icon) {
        // The channel id must match the one registered in createNotificationChannel. On API 26 and
        // above the channel's importance and sound settings take over from the builder's defaults
        // and priority. Auto-cancel removes the notification once the user taps it.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.torrotra.android")
            .setContentIntent(intent)
            .setSmallIcon(icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setStyle(style)
            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system notification service is not available, the notification is silently
        // dropped.
        if (notificationManager != null) {
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    /**
     * Registers two channels: the main high-importance channel used by showNotification, and a
     * low-importance one for meetings. Below API 26 channels do not exist, so nothing is done.
     * Creating a channel whose id already exists does not add a duplicate, so calling this more
     * than once is harmless.
     */
    public static void createNotificationChannel(@NonNull final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(
                "com.torrotra.android",
                context.getString(R.string.channel_name),
                NotificationManager.IMPORTANCE_HIGH
            );

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);

                // The meeting channel is only created when the manager is available, in the same
                // block as the main channel.
                final NotificationChannel meetingNotificationChannel = new NotificationChannel(
                    "com.torrotra.android.rtc",
                    context.getString(R.string.channel_meeting_name),
                    NotificationManager.IMPORTANCE_LOW
                );

                notificationManager.createNotificationChannel(meetingNotificationChannel);
            }
        }
    }

    /**
     * Sets up the channel that createIncomingCallNotification posts to, with high importance so
     * calls can show as heads-up. Sound and vibration are set on the channel because on API 26 and
     * above the channel, not the notification, controls them.
     */
    public static void createNotificationChannelForIncomingCallsIfNecessary(@NonNull final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                final NotificationChannel incomingCallNotificationChannel = new NotificationChannel(
                    "com.torrotra.android.rtc.incoming.call",
                    context.getString(R.string.str_rtc_incoming_call_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);

                incomingCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); // show over lock screen

                // setup vibration pattern and sound
                incomingCallNotificationChannel.setVibrationPattern(VIBRATION_PATTERN);
                // The sound points to the app's raw ringtone resource through an android.resource
                // URI built from the package name. The ring stream type and call-signalling usage
                // let the system treat it as a ringtone rather than a plain notification sound.
                incomingCallNotificationChannel.setSound(
                    Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/ringtone"),
                    new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setLegacyStreamType(AudioManager.STREAM_RING).setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).build());

                // Like the other channels, this one is created only when the notification manager
                // is available.
                notificationManager.createNotificationChannel(incomingCallNotificationChannel);
            }
        }
    }

    /**
     * Builds the call notification but does not post it; the caller decides how to show it. The
     * title and text come from the session data. isIM chooses between a decline/accept pair and a
     * join later/join now pair, each with its own label colors.
     */
    public static android.app.Notification createIncomingCallNotification(@NonNull final Context context,
                                                                         @NonNull final RtcCallSessionData sessionData,
                                                                         @NonNull final Intent declineCallIntent,
                                                                         @NonNull final Intent acceptCallIntent,
                                                                         @NonNull final Intent passThroughCallIntent) {
        // setDefaults(0) turns off the builder's default sound and vibration, so only the explicit
        // ringtone and VIBRATION_PATTERN set below apply below API 26. Decline goes to a service,
        // while accept and the full-screen intent open activities. All three use request code 1010
        // with FLAG_UPDATE_CURRENT, which refreshes the extras of an existing matching
        // PendingIntent instead of replacing it. The full-screen intent with the high-priority
        // flag lets the call UI open straight away.
        final android.app.Notification notification = new NotificationCompat.Builder(context, "com.torrotra.android.rtc.incoming.call")
            .setDefaults(0)
            .setContentTitle(sessionData.getTitle())
            .setContentText(sessionData.getStatus())
            .setLargeIcon(BitmapUtils.getBitmapFromVectorDrawable(context, R.drawable.ic_notification, R.color.rtc_heads_up_notification_logo_color))
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .addAction(
                // Decline/join later
                new NotificationCompat.Action(
                    R.drawable.ic_phone_small,
                    createColoredText(context,
                        sessionData.isIM ? R.string.str_rtc_incoming_call_decline : R.string.str_rtc_incoming_call_join_later,
                        sessionData.isIM ? R.color.rtc_reject_call_color : R.color.rtc_join_later_call_color
                    ),
                    PendingIntent.getService(context, 1010, declineCallIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                )
            )
            .addAction(
                // Accept/join now
                new NotificationCompat.Action(
                    R.drawable.ic_phone_small,
                    createColoredText(context,
                        sessionData.isIM ? R.string.str_rtc_incoming_call_accept : R.string.str_rtc_incoming_call_join_now,
                        R.color.rtc_accept_call_color
                    ),
                    PendingIntent.getActivity(context, 1010, acceptCallIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                )
            )
            .setVibrate(VIBRATION_PATTERN)
            .setSound(Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/raw/ringtone"))
            .setFullScreenIntent(PendingIntent.getActivity(context, 1010, passThroughCallIntent, PendingIntent.FLAG_UPDATE_CURRENT), true)
            .build();

        // keep repeating the sound until the user responds
        notification.flags |= Notification.FLAG_INSISTENT;

        return notification;
    }

    public static void showConnectionRequestNotification(@NonNull final Context context, final CharSequence title, final CharSequence message, final String extras) {
        // The id is the hash of the prefix plus extras. A repeat with the same extras replaces the
        // earlier notification, and different extras give separate ones. Tapping it opens the
        // notifications tab.
        final String tag = "connectionRequest:" + extras;

        showNotificationWithDefaultIcon(context, title, message, tag.hashCode(), createActivityPendingIntent(context, Router.createNotificationsTabIntent(context)), null);
    }

    public static void showFollowingAlertGCMNotification(@NonNull final Context context,
                                                         final String contentId,
                                                         final String title,
                                                         final String message) {
        // The notification id is the content id's hash, so a repeat for the same post replaces the
        // earlier alert. The intent opens that post, with "post:" plus the id passed as the second
        // argument.
        showNotificationWithDefaultIcon(
            context,
            title,
            message,
            contentId.hashCode(),
            createActivityPendingIntent(
                context,
                IntentUtils.createPostShortcutLaunchIntent(
                    contentId,
                    "post:" + contentId
                )
            ),
            null
        );
    }

    public static void showGCMNotification(@NonNull final Context context, @NonNull CharSequence payload, @Nullable CharSequence tag, int requestCode) {
        // An explicit launcher-style intent to the splash activity, so tapping the notification
        // starts the app the same way the home-screen icon does.
        final Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The payload becomes the title and the nullable tag the body text. The caller supplies
        // the notification id.
        showNotificationWithDefaultIcon(context, payload, tag, requestCode, createActivityPendingIntent(context, intent), null);
    }

    /**
     * Unlike createActivityPendingIntent, the request code here is the hash of the message's cmid,
     * so failed-message notifications for different messages keep separate PendingIntents and do
     * not cancel each other. The same hash is the notification id, giving one notification per
     * message.
     */
    public static void showMessageFailedError(@NonNull final Context context, final String cmid, final String streamId) {
        // Unlike the other message notifications, the access-point intent is built here directly
        // instead of through createActivityPendingIntent, so the request code can come from the
        // cmid.
        final Intent notificationOpenIntent = IntentUtils.createMessageShortcutLaunchIntent(streamId, cmid, streamId);
        final Intent newIntent = BaseApp.getCoreComponentFactory().getAccessPointIntent(notificationOpenIntent);

        final PendingIntent notificationOpenPendingIntent = PendingIntent.getActivity(context,
            cmid.hashCode(),
            newIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        );

        // Uses the not-sent icon instead of the default one. The title and text are fixed strings,
        // so this notification does not depend on the message contents.
        showNotification(context,
            context.getString(R.string.str_notification_message_failed_title),
            context.getString(R.string.str_notification_message_failed_text),
            cmid.hashCode(),
            notificationOpenPendingIntent,
            null,
            R.drawable.red_not_sent
        );
    }

    /**
     * Removes every notification this app has posted through the notification manager, message and
     * alert notifications included. If the manager is not available, nothing happens.
     */
    public static void clearAllNotifications(@NonNull final Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }


    public static void showSignalAlertGCMNotification(@NonNull final Context baseApplicationContext,
                                                      final String signalId,
                                                      final String signalName,
                                                      final String additionalInfo) {
        // The signal name is the title and the additional info is the body. The id is the signal
        // id's hash, so a repeat for the same signal replaces the earlier one. The intent opens
        // that signal, with "signal:" plus the id as the second argument.
        showNotificationWithDefaultIcon(
            baseApplicationContext,
            signalName,
            additionalInfo,
            signalId.hashCode(),
            createActivityPendingIntent(
                baseApplicationContext,
                IntentUtils.createSignalShortcutLaunchIntent(
                    signalId,
                    "signal:" + signalId
                )
            ),
            null
        );
    }

    /**
     * Keyed on the message id rather than the stream, so each message gets its own notification; a
     * repeat with the same message id replaces it.
     */
    public static void showNewMessageUngroupedGCMNotification(@NonNull final Context context,
                                                              final String messageId,
                                                              final String streamId,
                                                              final String title,
                                                              final String message) {
        // Passes null as the style, so only the title and message show. The message id is passed
        // as the third argument of the launch intent.
        showNotificationWithDefaultIcon(context,
            title,
            message,
            messageId.hashCode(),
            createActivityPendingIntent(context, IntentUtils.createMessageShortcutLaunchIntent(streamId, messageId, messageId)),
            null);
    }

    /**
     * Keeps one notification per stream, with the id streamId.hashCode(). Each new message
     * replaces it with updated per-sender counts, shown as an inbox-style list under a title that
     * includes the total.
     */
    public static void showNewMessageGroupedGCMNotification(@NonNull final Context context,
                                                            final String messageId,
                                                            final String streamId,
                                                            final String senderId,
                                                            final String senderName,
                                                            final String streamName,
                                                            final boolean suppressSensitiveInfo) {
        // With sensitive info suppressed the title stays generic. Otherwise a non-empty stream
        // name wins, then the sender name, then the generic title.
        ITitleBuilder titleBuilder = new GenericTitleBuilder();

        if (!suppressSensitiveInfo) {
            if (org.apache.commons.lang.StringUtils.isNotEmpty(streamName)) {
                titleBuilder = new RoomTitleBuilder(streamName);
            } else if (org.apache.commons.lang.StringUtils.isNotEmpty(senderName)) {
                titleBuilder = new ImTitleBuilder(senderName);
            }
        }

        // The launch intent opens the message in its stream. Because its URI includes the message
        // id, each update gets a different request code from createActivityPendingIntent.
        final PendingIntent messagePendingIntent = createActivityPendingIntent(context, IntentUtils.createMessageShortcutLaunchIntent(streamId, messageId, streamId));
        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        int messagesCount = 0;
        // The increment happens before the counts are read, so the message that triggered this
        // call is already included in the total and in its sender's line.
        DataServer.instance().incrementNotificationsCount(streamId, senderId, senderName);
        // Counts are kept per sender. For example, sender A with 2 and sender B with 1 give
        // messagesCount 3, and two inbox lines unless sensitive info is suppressed.
        for (final Map.Entry<String, Integer> notificationsCount : DataServer.instance().getNotificationsCount(streamId).entrySet()) {
            final int notificationsPerSender = notificationsCount.getValue();
            messagesCount += notificationsPerSender;

            // With sensitive info suppressed only the total shows, with no per-sender lines.
            if (!suppressSensitiveInfo) {
                inboxStyle.addLine(
                        context.getResources().getQuantityString(R.plurals.gcm_sent_messages, notificationsPerSender, notificationsCount.getKey(), notificationsPerSender)
                );
            }
        }

        // The title built from the total is used both as the collapsed title and as the expanded
        // inbox title. Content text is null, so the collapsed view shows only the title.
        final String inboxStyleTitle = titleBuilder.buildTitle(context, messagesCount);
        inboxStyle.setBigContentTitle(inboxStyleTitle);

        showNotificationWithDefaultIcon(context,
            inboxStyleTitle,
            null,
            streamId.hashCode(),
            messagePendingIntent,
            inboxStyle
        );
    }

    /**
     * One notification per stream with a mention, with the hash of "mention:" plus streamId as the
     * id. Posts open the post; any other chat type opens the message in its stream.
     */
    public static void showNewMentionGCMNotification(Context context, String messageId, String streamId, MessageChatType chatType, String senderName) {
        // The sender name becomes the whole title, with no count.
        ITitleBuilder titleBuilder = new MentionTitleBuilder(senderName);

        final String tag = "mention:" + streamId;
        // The same tag is also passed into the launch intent, so the intent's URI, and with it the
        // request code, varies with the stream.
        PendingIntent pendingIntent = createActivityPendingIntent(context, chatType == MessageChatType.POST ? IntentUtils.createPostShortcutLaunchIntent(messageId, tag) :
            IntentUtils.createMessageShortcutLaunchIntent(streamId, messageId, tag));

        // The count is 0 because the mention title builder ignores it.
        final String inboxStyleTitle = titleBuilder.buildTitle(context, 0);
        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(inboxStyleTitle);

        // The inbox style has a title but no lines, so the expanded view shows only the sender
        // name.
        showNotificationWithDefaultIcon(context, inboxStyleTitle, null, tag.hashCode(), pendingIntent, inboxStyle);
    }
}
