/*
 * Static helpers that build Android Intents for the app's own screens, for external apps and for
 * background services, then start or stop them through the IntentUtils "Safely" wrappers. The
 * conversation entry points all funnel into createConversationIntent, so that screen's extras keys
 * are set in one place. The notification-style methods start MainActivity and a detail screen
 * together, so the detail screen opens with the main screen already behind it. Each method that
 * may launch another app's activity first calls setSkipPinCodeOnNextStart on the shared
 * PinCodeDisplayHandler; the camera and file-viewer paths do this only after finding a handler.
 * The network monitoring methods turn a request's start and end into extras sent to
 * NetworkMonitorService.
 */
package com.torrotra.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.conversations.ConversationsActivity;
import com.torrotra.android.conversations.RichDataActivity;
import com.torrotra.android.conversations.create.CreateConversationActivity;
import com.torrotra.android.conversations.details.AddParticipantActivity;
import com.torrotra.android.conversations.details.ConversationDetailsActivity;
import com.torrotra.android.conversations.status.MessageStatusActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.core.api.response.BaseDataResponse;
import com.torrotra.android.debug.DebugActivity;
import com.torrotra.android.debug.ShowLogActivity;
import com.torrotra.android.invitation.InviteUsersActivity;
import com.torrotra.android.logging.Log;
import com.torrotra.android.login.UpgradeAppActivity;
import com.torrotra.android.login.loginstart.LoginStartActivity;
import com.torrotra.android.login.sso.SsoLoginActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.networkperformance.NetworkMonitorService;
import com.torrotra.android.password.change.ChangePasswordActivity;
import com.torrotra.android.password.reset.ResetPasswordActivity;
import com.torrotra.android.pincode.PinCodeActivity;
import com.torrotra.android.pincode.PinCodeDisplayHandler;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.posts.CreatePostActivity;
import com.torrotra.android.posts.UserPostsActivity;
import com.torrotra.android.posts.ViewPostActivity;
import com.torrotra.android.profile.ProfileActivity;
import com.torrotra.android.profile.followinfo.FollowInfoActivity;
import com.torrotra.android.rooms.UserRoomsActivity;
import com.torrotra.android.rooms.create.CreateRoomActivity;
import com.torrotra.android.rtc.RtcIncomingCallActivity;
import com.torrotra.android.search.GlobalSearchActivity;
import com.torrotra.android.service.AppVersionCheckService;
import com.torrotra.android.service.CheckAuthService;
import com.torrotra.android.service.CheckLegalNoticeService;
import com.torrotra.android.service.MessageDeliveryStatusService;
import com.torrotra.android.service.PushRegistrationService;
import com.torrotra.android.settings.LicensesActivity;
import com.torrotra.android.settings.SettingsActivity;
import com.torrotra.android.signals.SignalMessagesActivity;
import com.torrotra.android.signals.SignalsActivity;
import com.torrotra.android.signals.create.CreateSignalActivity;
import com.torrotra.modules.performance.trace.TraceExecution;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds no fields; every method is static and touches only outside singletons such as
 * UserSettings, DataServer, PinCodeDisplayHandler and the BaseApp context.
 */
public class Router {

  /**
   * Sends one lifecycle event for a data request to NetworkMonitorService. The event carries the
   * request id, the request's simple class name, its API path, the response length and whether it
   * is the start or the end. It uses the BaseApp context because no context is passed in.
   * startMonitorNetworkRequest and completeMonitorNetworkRequest are its two callers here, each
   * fixing the flag.
   */
  public static void dispatchNetworkRequestEvent(@NonNull BaseDataRequest request,
      @Nullable BaseDataResponse response, boolean isRequestStart) {
    Context context = BaseApp.getContext();
    Intent intent = new Intent(context, NetworkMonitorService.class);
    Bundle extras = new Bundle();
    extras.putString(NetworkMonitorService.DATA_REQUEST_ID, request.getRequestId());
    extras.putString(NetworkMonitorService.DATA_REQUEST_NAME, request.getClass().getSimpleName());
    extras.putString(NetworkMonitorService.DATA_REQUEST_API_PATH, request.getApiPath());
    // A null response, as on a start event, records a length of 0 rather than failing; a finished
    // request records response.getLength().
    extras
        .putLong(NetworkMonitorService.DATA_RESPONSE_LENGTH, response != null ? response.getLength() : 0);
    extras.putBoolean(NetworkMonitorService.START_REQUEST, isRequestStart);
    intent.putExtras(extras);
    IntentUtils.startServiceSafely(context, intent);
  }

  /**
   * Pairs with startMonitorNetworkRequest: the same request object, so the same request id, is
   * sent once with isRequestStart true and once here with false and the real response.
   */
  public static void completeMonitorNetworkRequest(@NonNull BaseDataRequest request,
      @NonNull BaseDataResponse response) {
    dispatchNetworkRequestEvent(request, response, false);
  }

  /**
   * Only builds the intent and does not start it. MainActivity reads the tab tag extra to open on
   * the notifications tab.
   */
  public static Intent createNotificationsTabIntent(@NonNull Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, MainActivity.NOTIFICATIONS_TAB_TAG);
    // setFlags replaces any flags rather than adding them; NEW_TASK together with CLEAR_TASK
    // discards every activity in the target task before MainActivity starts.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  public static @NonNull Intent createSsoLoginActivityIntent(@NonNull Context context,
      @NonNull String url) {
    return SsoLoginActivity.createIntent(context, url);
  }

  /**
   * Log out to login screen.
   */
  public static void logout2Login(@NonNull Context context, boolean deleteLastPropertyMap,
      Integer resMsg) {
    // A fresh Exception is logged only so the disk log keeps the stack trace of whatever code
    // triggered this logout.
    Log.diskLog("LOGOUT", "", new Exception());

    // The stored session is cleared before the login screen is launched; deleteLastPropertyMap is
    // passed through unchanged.
    UserSettingsUtils.logout(deleteLastPropertyMap);
    Intent intent = new Intent(context, LoginStartActivity.class);
    // resMsg is a boxed string resource id; null means the login screen gets no extra and so has
    // no dialog message to show.
    if (null != resMsg) {
      intent.putExtra(LoginStartActivity.EXTRA_SHOW_DIALOG_MSG_RES, resMsg);
    }
    // Clearing the task removes the logged-in screens, so Back from the login screen cannot return
    // to them.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void openResetPasswordActivity(@NonNull Context context, @NonNull String podUrl,
      @NonNull String plid, @NonNull String userId) {
    // The extras use bare string keys ("podUrl", "plid", "userId"), and ResetPasswordActivity has
    // to read the same literals.
    Intent intent = new Intent(context, ResetPasswordActivity.class);
    intent.putExtra("podUrl", podUrl);
    intent.putExtra("plid", plid);
    intent.putExtra("userId", userId);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startAddParticipantsActivity(@NonNull Context context, String streamId) {
    // "stream_id" is the same key createConversationIntent uses for the conversation screen.
    Intent mIntent = new Intent(context, AddParticipantActivity.class);
    mIntent.putExtra("stream_id", streamId);
    IntentUtils.startActivitySafely(context, mIntent);
  }

  public static void startAppVerCheckService(@NonNull Context context) {
    // Started through startServiceSafely; stopAppVerCheckService stops it with an intent naming
    // the same component.
    IntentUtils.startServiceSafely(context, new Intent(context, AppVersionCheckService.class));
  }

  public static void startChangePasswordActivity(@NonNull Context context) {
    Intent intent = new Intent(context, ChangePasswordActivity.class);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startChangePinCodeActivity(@NonNull Context context) {
    // PinCodeActivity takes its mode as a raw int. The four PIN methods here use 0 validate, 1
    // create, 2 change and 3 remove, and these numbers have to match the presenter's mode values.
    Intent intent = new Intent(context, PinCodeActivity.class);
    intent.putExtra(PinCodeActivity.EXTRA_MODE, 2); // PinCodePresenter.Mode.CHANGING
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startCheckAuthService(@NonNull Context context) {
    IntentUtils.startServiceSafely(context, new Intent(context, CheckAuthService.class));
  }

  public static void startCheckLegalNoticeService(@NonNull Context context) {
    IntentUtils.startServiceSafely(context, new Intent(context, CheckLegalNoticeService.class));
  }

  public static void startConversationActivity(@NonNull Context context, @NonNull String streamId,
      @Nullable String messageId) {
    // Shorthand with no trace; it passes through the four-argument overload to the eight-argument
    // one, ending in createConversationIntent with hasUnreadMessages false.
    startConversationActivity(context, streamId, messageId, null);
  }

  /**
   * Builds the single ConversationsActivity intent behind every conversation overload here, the
   * meeting deep link and the notification path. Optional extras are written only when present,
   * while has_unread_messages is always written. For example, streamId "s1", messageId null,
   * clearTop true and no forward, title or trace give exactly stream_id "s1", has_unread_messages
   * false and FLAG_ACTIVITY_CLEAR_TOP.
   */
  @NonNull
  public static Intent createConversationIntent(@NonNull Context context,
      @NonNull String streamId, @Nullable String messageId, boolean hasUnreadMessages,
      boolean clearTop, @Nullable Message forwardedMessage,
      @Nullable StreamData forwardedStream, @Nullable String streamTitle,
      @Nullable TraceExecution traceExecution) {
    Intent intent = new Intent(context, ConversationsActivity.class);
    intent.putExtra("stream_id", streamId);
    if (null != messageId) {
      intent.putExtra("message_id", messageId);
    }
    if (clearTop) {
      // addFlags keeps any flags already set. CLEAR_TOP finishes the activities above an existing
      // ConversationsActivity in the task instead of stacking a new copy on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    intent.putExtra("has_unread_messages", hasUnreadMessages);
    if (null != forwardedMessage) {
      intent.putExtra("forwardedmessage", forwardedMessage);
      // forwardedStream is attached only together with a forwarded message, and it may still be
      // null there; a stream passed without a message is dropped.
      intent.putExtra("forwardedstream", forwardedStream);
    }
    // StringUtils.isEmpty treats both null and "" as absent, so an empty title adds no extra.
    if (!StringUtils.isEmpty(streamTitle)) {
      intent.putExtra("stream_title", streamTitle);
    }
    if (traceExecution != null) {
      // The trace is stored under "trace_execution" through
      // Utils.putParcelableIntoIntentBundleExtras rather than a direct putExtra, so the receiver
      // has to read it from the same place.
      Utils.putParcelableIntoIntentBundleExtras(intent, "trace_execution", traceExecution);
    }
    return intent;
  }

  public static void startConversationActivity(@NonNull Context context, @NonNull String streamId,
      @Nullable String messageId, @Nullable TraceExecution traceExecution) {
    // Defaults: no clearTop, no forwarded message or stream, no title.
    startConversationActivity(context, streamId, messageId, false, null, null, null,
        traceExecution);
  }

  public static void startConversationActivity(@NonNull Context context, @NonNull String streamId,
      @Nullable String messageId, boolean clearTop, @Nullable Message forwardedMessage,
      @Nullable StreamData forwardedStream, @Nullable String streamTitle) {
    startConversationActivity(context, streamId, messageId, clearTop, forwardedMessage,
        forwardedStream, streamTitle, null);
  }

  public static void startConversationActivity(@NonNull Context context, @NonNull String streamId,
      @Nullable String messageId, boolean clearTop, @Nullable Message forwardedMessage,
      @Nullable StreamData forwardedStream, @Nullable String streamTitle,
      @Nullable TraceExecution traceExecution) {
    // hasUnreadMessages is always false on this path; use the six-argument overload to pass it.
    IntentUtils.startActivitySafely(context,
        createConversationIntent(context, streamId, messageId, false, clearTop,
            forwardedMessage, forwardedStream, streamTitle, traceExecution));
  }

  public static void startConversationActivity(@NonNull Context context, @NonNull String streamId,
      @Nullable String messageId, boolean hasUnreadMessages, @Nullable String streamTitle,
      @Nullable TraceExecution traceExecution) {
    // The only overload that forwards the unread flag; it never sets clearTop and never carries a
    // forwarded message.
    IntentUtils.startActivitySafely(context,
        createConversationIntent(context, streamId, messageId, hasUnreadMessages, false,
            null, null, streamTitle, traceExecution));
  }

  public static void startConversationActivityFromMeetingAccessDeepLink(@NonNull Context context,
      @NonNull String streamId, @NonNull String streamTitle) {
    Intent intent = createConversationIntent(context, streamId, null, false, false,
        null, null, streamTitle, null);
    // Added after the shared builder so the conversation screen can tell this launch came from a
    // meeting access deep link; the title is required here, and an empty one is silently left out.
    intent.putExtra("from_meeting_access_deep_link", true);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startConversationDetailsActivity(@NonNull Context context, String streamId,
      ConversationThread.ThreadType threadType,
      ConversationDetailsActivity.DetailType type) {
    // The stream id uses the key "EXTRA_STREAM_ID", not the "stream_id" key the conversation
    // screen uses.
    Intent intent = new Intent();
    intent.setClass(context, ConversationDetailsActivity.class);
    intent.putExtra("EXTRA_STREAM_ID", streamId);
    // Both enums travel as ordinals, so reordering the constants of either enum changes what the
    // receiver decodes; a null threadType or type throws here before anything starts.
    intent.putExtra(ConversationDetailsActivity.EXTRA_THREAD_TYPE, threadType.ordinal());
    intent.putExtra(ConversationDetailsActivity.EXTRA_DETAIL_TYPE_SELECTION, type.ordinal());
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startCreateChatActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, CreateConversationActivity.class));
  }

  public static void startCreatePinCodeActivity(@NonNull Context context) {
    Intent intent = new Intent(context, PinCodeActivity.class);
    intent.putExtra(PinCodeActivity.EXTRA_MODE, 1); // PinCodePresenter.Mode.CREATING
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startCreatePostActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, CreatePostActivity.class));
  }

  public static void startCreateRoomActivity(@NonNull Context context,
      @Nullable ArrayList<Contact> contacts) {
    Intent intent = new Intent(context, CreateRoomActivity.class);
    // A null list adds no extra. The parameter is an ArrayList because putParcelableArrayListExtra
    // requires one.
    if (null != contacts) {
      intent.putParcelableArrayListExtra(CreateRoomActivity.EXTRA_CONTACTS, contacts);
    }
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startCreateSignalActivity(@NonNull Context context) {
    Intent intent = new Intent(context, CreateSignalActivity.class);
    // The Mode enum constant is stored as a Serializable extra under "mode";
    // startEditSignalActivity uses the same key with MODE_EDIT plus a "channel" id.
    intent.putExtra("mode", CreateSignalActivity.Mode.MODE_CREATE);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startDebugActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, DebugActivity.class));
  }

  public static void startEditSignalActivity(@NonNull Context context, String channelId) {
    Intent intent = new Intent(context, CreateSignalActivity.class);
    intent.putExtra("mode", CreateSignalActivity.Mode.MODE_EDIT);
    intent.putExtra("channel", channelId);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startExternalCameraActivity(@NonNull Fragment fragment, int requestCode,
      @NonNull Uri uri) {
    // The camera app writes the photo to the given uri. FLAG_GRANT_WRITE_URI_PERMISSION gives that
    // app temporary write access to it.
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    // resolveActivity checks that some app can handle the capture before anything is launched.
    // Only then is the PIN skip set; otherwise an alert tells the user no camera app exists and
    // the request code never returns.
    if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
      PinCodeDisplayHandler.getInstance().setSkipPinCodeOnNextStart();
      IntentUtils.startActivityForResultSafely(fragment, intent, requestCode);
    } else {
      DialogUtil.showAlertDialog(fragment, null,
          R.string.str_attachments_take_picture_no_app);
    }
  }

  /**
   * Start gmail client program for compose send email. if the gmail client is not installed, it
   * does nothing.
   */
  public static boolean startExternalEmailClient(@NonNull Fragment fragment) {
    PackageManager packageManager = BaseApp.getContext().getPackageManager();
    // getLaunchIntentForPackage returns null when that package is not installed or has no launcher
    // activity. In that case the method returns false without launching anything.
    Intent launchIntent = packageManager.getLaunchIntentForPackage("com.google.android.gm");
    if (launchIntent == null) {
      return false;
    }

    try {
      // A second lookup rejects an installed but disabled app. The catch covers the package
      // vanishing between the two lookups; that case is only logged and also ends in false.
      ApplicationInfo appInfo = BaseApp.getContext().getPackageManager()
          .getApplicationInfo("com.google.android.gm", 0);
      if (!appInfo.enabled) {
        return false;
      }
      // Called only on the path that actually launches the client. A true result means the launch
      // was attempted, not that a message was sent.
      PinCodeDisplayHandler.getInstance().setSkipPinCodeOnNextStart();
      IntentUtils.startActivitySafely(fragment, launchIntent);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      Timber.d(e, "No email clients found!", new Object[0]);
    }
    return false;
  }

  public static void startExternalImageChooserActivity(@NonNull Fragment fragment, int requestCode) {
    // Images only, multiple selection allowed, local content only.
    startExternalMediaChooserActivity(fragment, requestCode, new String[]{"image/*"},
        true, true);
  }

  public static void startExternalMediaChooserActivity(@NonNull Fragment fragment, int requestCode,
      String[] mimeTypes, boolean isMultipleSelection, boolean isLocalOnly) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("*/*");
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultipleSelection);
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, isLocalOnly);
    // The PIN skip is set before every launch, whatever the wrapper's outcome, and the result
    // comes back to the fragment under requestCode.
    PinCodeDisplayHandler.getInstance().setSkipPinCodeOnNextStart();
    IntentUtils.startActivityForResultSafely(fragment, intent, requestCode);
  }

  public static boolean startExternalSendActivity(@NonNull Context context, Uri uri, String subject,
      String methodUIName) {
    // The auto-link manager gets the first chance; when it reports handling the click, no SENDTO
    // intent is built. methodUIName becomes the message body text.
    if (BaseApp.getCoreComponentFactory().getAutoLinkManager()
        .onEmailClick(context, uri, subject, methodUIName)) {
      return true;
    }
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, methodUIName);
    // Returns the wrapper's own result, so false means no app could be started for the uri.
    return IntentUtils.startActivitySafely(context, intent);
  }

  public static boolean startExternalViewFileActivity(@NonNull Activity activity,
      @NonNull Uri localUri, @Nullable String defaultMimeType) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The content resolver's type wins unless it is null or generic. For example,
    // "application/octet-stream" with defaultMimeType "application/pdf" sends the file as a PDF,
    // and a null default leaves the type unset.
    String mimeType = activity.getContentResolver().getType(localUri);
    if (mimeType == null || mimeType.contains("octet-stream")) {
      mimeType = defaultMimeType;
    }
    intent.setDataAndType(localUri, mimeType);
    // Lets the chosen viewer read the local uri without needing its own storage permission.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    // Queries the handlers with the app context and flags 0. An empty list returns false without
    // launching or touching the PIN state.
    List<ResolveInfo> activities = BaseApp.getContext().getPackageManager()
        .queryIntentActivities(intent, 0);
    boolean isIntentSafe = activities.size() > 0;

    if (isIntentSafe) {
      PinCodeDisplayHandler.getInstance().setSkipPinCodeOnNextStart();
      // Started for a result with request code 0 from the activity.
      IntentUtils.startActivityForResultSafely(activity, intent, 0);
      return true;
    }

    return false;
  }

  public static boolean startExternalViewUriActivity(@NonNull Context context, Uri remoteUri,
      boolean skipSetPinCode) {
    Intent intent = new Intent(Intent.ACTION_VIEW, remoteUri);
    // The caller decides whether this launch suppresses the next PIN prompt; the method returns
    // the wrapper's result either way.
    if (skipSetPinCode) {
      PinCodeDisplayHandler.getInstance().setSkipPinCodeOnNextStart();
    }
    return IntentUtils.startActivitySafely(context, intent);
  }

  public static void startFollowInfoActivityForResult(@NonNull Fragment fragment,
      String userId, boolean isXPodUser) {
    // The result comes back to the fragment under FollowInfoActivity.REQUEST_FOLLOW_INFO_ACTIVITY.
    IntentUtils.startActivityForResultSafely(fragment,
        FollowInfoActivity.createIntent(fragment.getContext(), userId, isXPodUser),
        FollowInfoActivity.REQUEST_FOLLOW_INFO_ACTIVITY);
  }

  public static void startGlobalSearchActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, GlobalSearchActivity.class));
  }

  public static void startGlobalSearchActivity(@NonNull Context context, String searchQuery) {
    Intent intent = new Intent(context, GlobalSearchActivity.class);
    // The query is passed through unchanged as the screen's initial search text.
    intent.putExtra(GlobalSearchActivity.EXTRA_INITIAL_SEARCH_TEXT, searchQuery);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startInviteContactsActivity(@NonNull Context context,
      boolean isPartOfSignUp) {
    Intent intent = new Intent(context, InviteUsersActivity.class);
    // The extra key is a full literal string, which InviteUsersActivity has to match exactly.
    intent.putExtra("com.torrotra.android.invitation.InviteUsersActivity.EXTRA_IS_PART_OF_SIGN_UP",
        isPartOfSignUp);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startLicenseActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, LicensesActivity.class));
  }

  public static void startLoggedInActivity(@NonNull Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // A PIN counts only when one exists and policy enables it. The prompt flag is saved as the
    // opposite; for example, with a PIN set and enabled it saves false, then starts MainActivity
    // followed by validation.
    boolean isPinCodeAvailable = PinCodeManager.isPinCodeAvailable()
        && PinCodeManager.isPinCodeEnabledByPolicy();
    UserSettings.get().edit().setShowPincodePrompt(!isPinCodeAvailable).apply();
    IntentUtils.startActivitySafely(context, intent);
    // Validation is started after MainActivity so it lands on top of the freshly cleared task;
    // moving it earlier would leave MainActivity covering it.
    if (isPinCodeAvailable) {
      startValidatePinCodeActivity(context);
    }
  }

  public static void startLoginActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, LoginStartActivity.class));
  }

  public static void startMainAndConversationActivity(@NonNull Context context,
      @NonNull String streamId, @Nullable String messageId, boolean hasUnread,
      @Nullable String streamTitle, @Nullable TraceExecution traceExecution) {
    // startActivitiesSafely launches both intents as one back stack, with MainActivity below, so
    // Back from the conversation lands on the main screen. NO_ANIMATION is set on both so the user
    // never sees MainActivity appear.
    Intent mainActivityIntent = new Intent(context, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    Intent conversationActivityIntent = createConversationIntent(context, streamId,
        messageId, hasUnread, false, null, null, streamTitle, traceExecution)
        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Marks the launch as coming from a notification, on top of the extras the shared builder
    // already set.
    conversationActivityIntent
        .putExtra("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", true);
    IntentUtils.startActivitiesSafely(context, new Intent[]{mainActivityIntent,
        conversationActivityIntent});
  }

  public static void startMainAndSignalMessagesActivity(@NonNull Context context,
      String channelId) {
    // Same two-level stack as the conversation variant, but MainActivity carries NEW_TASK and
    // opens on the signals tab beneath the channel's messages.
    Intent mainActivityIntent = new Intent(context, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
        .putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, MainActivity.SIGNALS_TAB_TAG);
    Intent signalMessagesActivityIntent = SignalMessagesActivity.createIntent(context, channelId)
        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    signalMessagesActivityIntent
        .putExtra("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", true);
    IntentUtils.startActivitiesSafely(context, new Intent[]{mainActivityIntent,
        signalMessagesActivityIntent});
  }

  public static void startMainAndViewPostActivity(@NonNull Context context,
      String postId) {
    // Same pattern as the signals variant, with MainActivity on the following tab beneath the
    // post.
    Intent mainActivityIntent = new Intent(context, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
        .putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, MainActivity.FOLLOWING_TAB_TAG);
    Intent viewPostActivityIntent = ViewPostActivity.createIntent(context, postId)
        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    viewPostActivityIntent
        .putExtra("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", true);
    IntentUtils.startActivitiesSafely(context, new Intent[]{mainActivityIntent,
        viewPostActivityIntent});
  }

  public static void startMessageDeliveryStatusService(@NonNull Context context) {
    // Paired with stopMessageDeliveryStatusService, which stops the same component.
    IntentUtils
        .startServiceSafely(context, new Intent(context, MessageDeliveryStatusService.class));
  }

  public static void startMessageStatusActivity(@NonNull Fragment fragment, @Nullable View view,
      @NonNull Message message) {
    Intent intent = new Intent(fragment.getActivity(), MessageStatusActivity.class);
    intent.putExtra(MessageStatusActivity.EXTRA_MESSAGE, message);
    Bundle options = null;
    if (view != null) {
      // The transition name falls back to cmid when messageId is null or empty. For example,
      // messageId "" with cmid "c7" keys the transition on "c7".
      String transitionName = MessageStatusActivity
          .getTransitionName(fragment.getActivity(),
              StringUtils.isNotEmpty(message.messageId) ? message.messageId : message.cmid);
      // Without a view, options stay null and the screen opens with no shared-element transition.
      options = ActivityOptionsCompat
          .makeSceneTransitionAnimation(fragment.getActivity(), view, transitionName).toBundle();
    }
    // The result returns to the fragment under the literal request code 98.
    IntentUtils.startActivityForResultSafely(fragment, intent,
        98, options);
  }

  public static void startMonitorNetworkRequest(@NonNull BaseDataRequest request) {
    // Opens the monitor entry for a request with no response and length 0;
    // completeMonitorNetworkRequest closes it.
    dispatchNetworkRequestEvent(request, null, true);
  }

  public static void startMyProfileActivity(@NonNull Context context) {
    DataServer dataServer = DataServer.instance();
    // Uses the logged-in user's id from DataServer and always treats that user as not an XPod
    // user.
    startProfileActivity(context, dataServer.getUserId(), false);
  }

  public static void startNetworkMonitorService(@NonNull Context context) {
    IntentUtils.startServiceSafely(context, new Intent(context, NetworkMonitorService.class));
  }

  public static void startProfileActivity(@NonNull Context context, String userId,
      boolean isXPodUser) {
    // For users flagged by isCEPUser the call returns silently, so no profile screen opens and the
    // caller gets no signal.
    if (UserSettings.get().isCEPUser()) {
      return;
    }

    Intent intent = new Intent(context, ProfileActivity.class);
    // The keys "USER_ID" and "X_POD_USER" are plain literals that ProfileActivity has to read
    // back.
    intent.putExtra("USER_ID", userId);
    intent.putExtra("X_POD_USER", isXPodUser);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startPushRegistrationService(@NonNull Context context) {
    IntentUtils.startServiceSafely(context, new Intent(context, PushRegistrationService.class));
  }

  public static void startRemovePinCodeActivity(@NonNull Context context) {
    Intent intent = new Intent(context, PinCodeActivity.class);
    intent.putExtra(PinCodeActivity.EXTRA_MODE, 3); // PinCodePresenter.Mode.REMOVING
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startRichDataActivity(@NonNull Context context,
      @NonNull RichMessageData data) {
    // RichDataActivity builds its own intent from the data; this helper only starts it safely.
    IntentUtils.startActivitySafely(context, RichDataActivity.createIntent(context, data));
  }

  /**
   * Start RTC incoming call.
   *
   * @param context the context that started the activity
   * @param initiatorName the name of the user that you are talking to
   * @param initiatorUserId the userID of the participant
   */
  public static void startRtcIncomingCallActivity(@NonNull Context context, String streamId,
      String initiatorName, String initiatorUserId) {
    Intent intent = new Intent(context, RtcIncomingCallActivity.class);
    intent
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);  // start a new activity
    // The extras use the literal keys "streamId", "initiatorName" and "initiatorUserId". The call
    // screen replaces the whole task because of CLEAR_TASK.
    intent.putExtra("streamId", streamId);
    intent.putExtra("initiatorName", initiatorName);
    intent.putExtra("initiatorUserId", initiatorUserId);
    IntentUtils.startActivitySafely(context, intent);
  }

  /**
   * Start an RTC meeting.
   */
  public static void startRtcMeetingActivity(@NonNull Context context, String streamId) {
    // The RTC manager may return null. In that case nothing starts and the caller gets no error.
    Intent intent = BaseApp.getCoreComponentFactory().getRTCManager()
        .createRtcActivityIntent(context);
    if (intent != null) {
      intent.putExtra("streamId", streamId);
      IntentUtils.startActivitySafely(context, intent);
    }
  }

  public static void startSettingsActivity(@NonNull Context context,
      String rootPreferenceKey) {
    Intent intent = new Intent(context, SettingsActivity.class);
    // SettingsActivity uses this key to pick its starting preference screen; null is passed
    // through as is.
    intent.putExtra(SettingsActivity.EXTRA_ROOT_PREFERENCE_KEY,
        rootPreferenceKey);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startShowLogActivity(@NonNull Context context) {
    IntentUtils.startActivitySafely(context, new Intent(context, ShowLogActivity.class));
  }

  public static void startSignalMessagesActivity(@NonNull Context context, String channelId) {
    IntentUtils.startActivitySafely(context, SignalMessagesActivity.createIntent(context, channelId));
  }

  public static void startSignalsActivity(@NonNull Context context, String streamId) {
    IntentUtils.startActivitySafely(context, SignalsActivity.createIntent(context, streamId));
  }

  public static void startStreamsActivity(@NonNull Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    // Unlike startLoggedInActivity, this sets no flags, turns the PIN prompt flag off without
    // checking any PIN, and never starts validation.
    UserSettings.get().edit().setShowPincodePrompt(false).apply();
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startUpgradeActivity(@NonNull Context context) {
    Intent intent = new Intent(context, UpgradeAppActivity.class);
    // NEW_TASK alone lets this start from a non-activity context without clearing the existing
    // task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startUserPostsActivity(@NonNull Context context, String userId,
      String userName) {
    // UserPostsActivity builds the intent from the user id and name; startUserRoomsActivity below
    // does the same with UserRoomsActivity.
    IntentUtils.startActivitySafely(context, UserPostsActivity.createIntent(context, userId, userName));
  }

  public static void startUserRoomsActivity(@NonNull Context context, String userId,
      String userName) {
    IntentUtils.startActivitySafely(context, UserRoomsActivity.createIntent(context, userId, userName));
  }

  public static void startValidatePinCodeActivity(@NonNull Context context) {
    Intent intent = new Intent(context, PinCodeActivity.class);
    // Also started by startLoggedInActivity after MainActivity whenever a PIN is set and enabled
    // by policy.
    intent.putExtra(PinCodeActivity.EXTRA_MODE, 0); // PinCodePresenter.Mode.VALIDATING
    IntentUtils.startActivitySafely(context, intent);
  }

  public static void startViewPostActivity(@NonNull Context context, String postId) {
    IntentUtils.startActivitySafely(context, ViewPostActivity.createIntent(context, postId));
  }

  public static void startViewPostActivityForResult(@NonNull Fragment fragment, @NonNull String postId) {
    // The result returns to the fragment under ViewPostActivity.REQUEST_VIEW_POST_ACTIVITY.
    IntentUtils.startActivityForResultSafely(fragment,
        ViewPostActivity.createIntent(fragment.getContext(), postId),
        ViewPostActivity.REQUEST_VIEW_POST_ACTIVITY);
  }

  public static void stopAppVerCheckService(@NonNull Context context) {
    // Each stop method builds an intent for the same component class as its start method, which is
    // how the platform matches the running service.
    IntentUtils.stopServiceSafely(context, new Intent(context, AppVersionCheckService.class));
  }

  public static void stopCheckAuthService(@NonNull Context context) {
    IntentUtils.stopServiceSafely(context, new Intent(context, CheckAuthService.class));
  }

  public static void stopCheckLegalNoticeService(@NonNull Context context) {
    IntentUtils.stopServiceSafely(context, new Intent(context, CheckLegalNoticeService.class));
  }

  public static void stopMessageDeliveryStatusService(@NonNull Context context) {
    IntentUtils
        .stopServiceSafely(context, new Intent(context, MessageDeliveryStatusService.class));
  }

  public static void stopNetworkMonitorService(@NonNull Context context) {
    IntentUtils.stopServiceSafely(context, new Intent(context, NetworkMonitorService.class));
  }

  public static void stopPushRegistrationService(@NonNull Context context) {
    IntentUtils.stopServiceSafely(context, new Intent(context, PushRegistrationService.class));
  }
}
