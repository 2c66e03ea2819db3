/*
 * Turns incoming FCM data payloads into system notifications, but only when the app is not visible
 * or the PubNub service is not running. The notification type is chosen from the "event" key and
 * from which of messageId, threadId and requestingUserId are present. onCreate fetches a grouping
 * flag that decides between grouped and ungrouped chat notifications. For chat messages of a
 * logged-in user, the thread is also prefetched through a statically shared
 * PrefetchMessagesManager. A new FCM token restarts push registration through the Router.
 */
package com.torrotra.android.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrotra.android.BaseApp;
import com.torrotra.android.conversations.PrefetchMessagesManager;
import com.torrotra.android.core.api.coreObjects.MessageChatType;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.pubnub.PubNubService;
import com.torrotra.android.utils.NotificationUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.StringUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Service to handle incoming push notifications.
 */
public class SymphonyFirebaseMessagingService extends FirebaseMessagingService {

  /**
   * Static, so one manager is shared by every service instance; it is created lazily by the first
   * chat notification for a logged-in user and reused afterwards.
   */
  public static PrefetchMessagesManager prefetchMessagesManager;

  /**
   * Decides grouped versus ungrouped chat notifications; false until onCreate assigns it from
   * serviceInit.
   */
  public boolean notificationGrouping;

  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate so the service is fully set up before the factory sees it; the
    // return value becomes the grouping flag.
    notificationGrouping = BaseApp.getCoreComponentFactory().serviceInit(this);
  }

  @Override
  public void onMessageReceived(@NonNull RemoteMessage message) {
    Timber.i("Message received");
    // Skip notifications only when the app is visible and the pubnub service is running
    if (!BaseApp.isAppVisible() || !PubNubService.isPubNubServiceRunning()) {
      // Every field comes from the string data map, and a missing key simply yields null.
      Map<String, String> data = message.getData();
      String notifTitle = data.get("title");
      String notifMessage = data.get("message");
      String messageId = data.get("messageId");
      String threadId = data.get("threadId");
      MessageChatType chatType = MessageChatType.fromString(data.get("chatType"));
      String userId = data.get("requestingUserId");
      String roomName = data.get("roomName");
      String imUserId = data.get("userId");
      String imUserName = data.get("author");
      String userPrettyName = data.get("requestingUserPrettyName");

      String event = data.get("event");
      String objectHash = data.get("objectHash");
      // Each event test calls equals on the constant, so a null event makes all four flags false
      // and the payload falls through to the generic branches below.
      boolean isMentionNotification = "MENTION".equals(event);
      boolean isFollowingAlertNotification = "FOLLOWING_ALERT".equals(event);
      boolean isSignalsAlertNotification = "SIGNALS_ALERT".equals(event);
      boolean isScreenShareEvent = "INITIATE_SCREENSHARING".equals(event);
      // The sender of the message
      String from = message.getFrom();
      Timber.d("From: %s", from);
      // Used only for the debug log line that follows.
      long timeSentMillis = message.getSentTime();
      Timber.d(
          "FCM sent time: %d, chatType: %s, event: %s, threadId: %s, messageId: %s, "
              + "ingestionDate: %s",
          timeSentMillis, chatType, event, threadId, messageId,
          StringUtils.nullToEmpty(data.get("ingestionDate")));

      // Start screen sharing request call
      if (isScreenShareEvent) {
        // Screen-share payloads never produce a text notification; the incoming call is raised
        // only for a logged-in user, and the method returns either way.
        if (UserSettings.get().isUserLogin()) {
          BaseApp.getCoreComponentFactory().getRTCManager().incomingCallNotification(threadId, userPrettyName, userId);
        }
        return;
      }
      // If there is no message text there is nothing to show
      if (org.apache.commons.lang.StringUtils.isEmpty(notifMessage)) {
        // A null or empty message ends handling, so nothing below ever sees an empty text; an
        // empty title is then replaced by the text, e.g. title null and message "Hi" gives title
        // "Hi".
        return;
      }
      // Fall back to the message text when there is no title
      notifTitle = org.apache.commons.lang.StringUtils.isEmpty(notifTitle) ? notifMessage : notifTitle;

      // The two alert events are checked before the id checks, so they need no messageId or
      // threadId.
      if (isFollowingAlertNotification) {
        NotificationUtils.showFollowingAlertGCMNotification(this, messageId, notifTitle, notifMessage);
      } else if (isSignalsAlertNotification) {
        try {
          // signalIds must be a JSON array string; malformed text throws JSONException, which is
          // logged and no notification is shown. The last element is taken, e.g. ["a","b","c"]
          // gives "c", and an empty array passes a null id.
          JSONArray jsonArray = new JSONArray(data.get("signalIds"));
          // Use the latest signalId
          String latestSignalId = jsonArray.length() > 0 ? jsonArray.getString(jsonArray.length() - 1) : null;
          NotificationUtils.showSignalAlertGCMNotification(this, latestSignalId, notifTitle, notifMessage);
        } catch (JSONException e) {
          Timber.e(e, "Error while converting JSON");
        }
      } else if (org.apache.commons.lang.StringUtils.isNotEmpty(messageId)
          && org.apache.commons.lang.StringUtils.isNotEmpty(threadId)) {
        // A mention always wins over grouping. The grouped variant receives author and room data
        // plus the pod's sensitive-info flag instead of the title and text.
        if (isMentionNotification) {
          NotificationUtils.showNewMentionGCMNotification(this, messageId, threadId, chatType, notifMessage);
        } else if (notificationGrouping) {
          NotificationUtils.showNewMessageGroupedGCMNotification(this, messageId, threadId, imUserId, imUserName,
              roomName, PodEntitlements.get().getEnabledSuppressSensitiveNotificationInfo());
        } else {
          NotificationUtils.showNewMessageUngroupedGCMNotification(this, messageId, threadId, notifTitle, notifMessage);
        }

        // Prefetching follows any of the three chat notifications, but only for a logged-in user.
        if (UserSettings.get().isUserLogin()) {
          if (prefetchMessagesManager == null) {
            prefetchMessagesManager = new PrefetchMessagesManager();
          }
          prefetchMessagesManager.fetchMessages(threadId, messageId, objectHash, chatType);
        }
      } else if (org.apache.commons.lang.StringUtils.isNotEmpty(userId)) { // connection request
        // A payload with a requesting user but no message and thread ids is treated as a
        // connection request.
        NotificationUtils.showConnectionRequestNotification(this, notifTitle, notifMessage, userId);
      } else {
        // Fallback for every remaining payload that still has message text.
        NotificationUtils.showGCMNotification(this, notifTitle, notifMessage, 90);
      }
    }
  }

  @Override
  public void onNewToken(@NonNull String token) {
    Timber.i("New token");
    super.onNewToken(token);
    // The token itself is not passed on; the registration service is started to register the
    // device again.
    Router.startPushRegistrationService(this);
  }
}
