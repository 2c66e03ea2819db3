/*
 * Shows the app's dialogs in two ways. One way adds a tagged DialogFragment to a FragmentManager
 * found from a Fragment or AppCompatActivity host. The other builds an AlertDialog straight from a
 * Context and reports its buttons to a Listener. The many showAlertDialog and showProgressDialog
 * overloads resolve string resources through getTargetString and fill in default buttons and
 * cancelability. They then funnel into a few central methods that create and commit the fragment.
 * The same tag given when showing can later be passed to dismissDialog or isShowingDialog, but
 * only with the FragmentManager the dialog was added to.
 */
package com.torrotra.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.dialog.AlertDialogConfiguration;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.dialog.OptionsItem;
import com.torrotra.android.dialog.ProgressDialogConfiguration;
import com.torrotra.android.dialog.ProgressDialogFragment;
import com.torrotra.android.dialog.StackedOptionsBottomDialogFragment;
import com.torrotra.android.dialog.StackedOptionsDialogConfiguration;
import com.torrotra.android.dialog.StackedOptionsDialogFragment;
import com.torrotra.android.emoji.EmojizerUtils;
import com.torrotra.android.formatting.ConnectionRequestDialogFormatter;
import com.torrotra.android.utils.ParcelUtils.Persistent;
import com.torrotra.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; it holds no state, so every call works only from its arguments and the
 * host's current lifecycle state.
 */
public class DialogUtil {

    /**
     * Aliases of the platform button ids, which are the values a dialog passes as "which" to its
     * click listeners, so callers can compare against them without importing Dialog.
     */
    public static final int BUTTON_POSITIVE = Dialog.BUTTON_POSITIVE;
    public static final int BUTTON_NEGATIVE = Dialog.BUTTON_NEGATIVE;
    public static final int BUTTON_NEUTRAL = Dialog.BUTTON_NEUTRAL;

    /**
     * Resolves a string resource through whichever host type was given. Any other object,
     * including a plain Context, throws IllegalArgumentException instead of returning a value.
     */
    public static String getTargetString(@NonNull Object target, @StringRes int resId) {
        if (target instanceof Fragment) {
            return ((Fragment) target).getString(resId);
        } else if (target instanceof AppCompatActivity) {
            return ((AppCompatActivity) target).getString(resId);
        } else {
            throw new IllegalArgumentException("Target must be a Fragment or AppCompatActivity");
        }
    }

    // Returns null when the target can no longer host a dialog.
    @Nullable
    public static FragmentManager findFragmentManager(@NonNull Object target) {
        // A Fragment host gets its child manager, so the dialog is nested under that fragment
        // rather than its activity.
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            if (fragment.isRemoving()) {
                return null;
            } else {
                return fragment.getChildFragmentManager();
            }
        } else if (target instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) target;
            // Both checks are needed: isFinishing is true once finish() has been called, while
            // isDestroyed only turns true after onDestroy.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            } else {
                return activity.getSupportFragmentManager();
            }
        }
        // Reached only for objects that are neither host type; a lifecycle-ended host returns null
        // above instead of throwing.
        throw new IllegalArgumentException("Target must be a Fragment or AppCompatActivity");
    }

    /**
     * Returns without doing anything when no manager is available, so a dialog requested while the
     * host is closing is dropped and not reported.
     */
    public static void showAlertDialogFragment(@NonNull Object target, @Nullable String tag, @NonNull AlertDialogConfiguration options) {
        FragmentManager fm = findFragmentManager(target);
        if (fm == null) {
            return;
        }
        AlertDialogFragment f = AlertDialogFragment.newInstance(options);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(f, tag);
        // Committing while allowing state loss avoids the exception thrown after
        // onSaveInstanceState; the trade-off is that such a dialog may not be restored if the host
        // is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds a single OK button from android.R.string.ok and passes the caller's cancelable flag
     * through; negative and neutral buttons stay null.
     */
    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @Nullable CharSequence title, @Nullable CharSequence message, boolean cancelable, @Nullable Persistent... persistents) {
        showAlertDialog(target, tag, title, message, getTargetString(target, android.R.string.ok), null, null, cancelable, persistents);
    }

    /**
     * Same as the overload above but always cancelable, so back or outside touch can close the
     * dialog.
     */
    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @Nullable CharSequence title, @Nullable CharSequence message, @Nullable Persistent... persistents) {
        showAlertDialog(target, tag, title, message, getTargetString(target, android.R.string.ok), null, null, true, persistents);
    }

    /**
     * Title-less message dialog. Resolves the message and calls the text overload with no
     * persistents, so it gets an OK button and is cancelable.
     */
    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @StringRes int messageRes) {
        showAlertDialog(target, tag, null, getTargetString(target, messageRes));
    }

    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @StringRes int titleRes, @StringRes int messageRes) {
        // Both resources are resolved first, which means an invalid target throws here before any
        // manager lookup.
        showAlertDialog(target, tag, getTargetString(target, titleRes), getTargetString(target, messageRes));
    }

    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @StringRes int titleRes, @StringRes int messageRes, boolean cancelable) {
        // The resolved strings go to the text overload that takes an explicit cancelable flag.
        showAlertDialog(target, tag, getTargetString(target, titleRes), getTargetString(target, messageRes), cancelable);
    }

    /**
     * Fills the positive and neutral buttons, leaves the negative one null and makes the dialog
     * non-cancelable, so it must be closed through a button.
     */
    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @StringRes int titleRes, @StringRes int messageRes, @StringRes int positiveButtonTextRes, @StringRes int neutralButtonTextRes, @Nullable Persistent... persistents) {
        showAlertDialog(target, tag, getTargetString(target, titleRes), getTargetString(target, messageRes), getTargetString(target, positiveButtonTextRes), null, getTargetString(target, neutralButtonTextRes), false, persistents);
    }

    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @Nullable CharSequence title, @Nullable CharSequence message, @StringRes int positiveButtonTextRes, @StringRes int negativeButtonText, @Nullable Persistent... persistents) {
        showAlertDialog(target, tag, title, message, getTargetString(target, positiveButtonTextRes), null, getTargetString(target, negativeButtonText), false, persistents);
    }

    /**
     * Delegates with cancelable set to false.
     */
    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @StringRes int titleRes, @StringRes int messageRes, @StringRes int positiveButtonTextRes, @Nullable Persistent... persistents) {
        showAlertDialog(target, tag, titleRes, messageRes, positiveButtonTextRes, false, persistents);
    }

    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @StringRes int titleRes, @StringRes int messageRes, @StringRes int positiveButtonTextRes, boolean cancelable, @Nullable Persistent... persistents) {
        showAlertDialog(target, tag, null, getTargetString(target, titleRes), getTargetString(target, messageRes), null, getTargetString(target, positiveButtonTextRes), cancelable, persistents);
    }

    /**
     * Every showAlertDialog overload ends here. It packs all values into one
     * AlertDialogConfiguration and hands it to showAlertDialogFragment, so the null-manager no-op
     * applies to all of them.
     */
    public static void showAlertDialog(@NonNull Object target, @Nullable String tag, @Nullable CharSequence title, @Nullable CharSequence message, @Nullable CharSequence positiveButtonText, @Nullable CharSequence negativeButtonText, @Nullable CharSequence neutralButtonText, boolean cancelable, @Nullable Persistent... persistents) {
        showAlertDialogFragment(target, tag, new AlertDialogConfiguration(title, message, positiveButtonText, negativeButtonText, neutralButtonText, cancelable, persistents));
    }

    /**
     * A list dialog with no title or message, always cancelable; the items are the only content.
     */
    public static void showAlertDialogWithItems(@NonNull Object target, @Nullable String tag, @NonNull CharSequence[] items, @Nullable Persistent... persistents) {
        showAlertDialogFragment(target, tag, new AlertDialogConfiguration(null, null, items, true, persistents));
    }

    /**
     * Unlike the alert path, a Fragment host uses its own getFragmentManager rather than its child
     * manager. That manager is null while the fragment is not attached, and in that case nothing
     * is shown.
     */
    public static void showProgressDialog(@NonNull Object target, @NonNull String tag, @Nullable CharSequence title, @Nullable CharSequence message, boolean cancelable, boolean isIndeterminate) {
        ProgressDialogConfiguration options = new ProgressDialogConfiguration(title, message, cancelable, isIndeterminate);
        FragmentManager fm = null;
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            if (!fragment.isRemoving()) {
                fm = fragment.getFragmentManager();
            }
        } else if (target instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) target;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                fm = activity.getSupportFragmentManager();
            }
        } else {
            // Unsupported host types throw here, but the configuration above has already been
            // built by then.
            throw new IllegalArgumentException("Target must be a Fragment or AppCompatActivity");
        }
        // A null manager, from a removing fragment, a closing activity or a detached fragment,
        // silently skips the dialog.
        if (fm != null) {
            ProgressDialogFragment f = ProgressDialogFragment.newInstance(options);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(f, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Title-less progress dialog. The tag is required in all these overloads so the dialog can
     * later be found and closed with dismissDialog.
     */
    public static void showProgressDialog(@NonNull Object target, @NonNull String tag, @Nullable CharSequence message) {
        showProgressDialog(target, tag, null, message);
    }

    public static void showProgressDialog(@NonNull Object target, @NonNull String tag, @StringRes int messageRes) {
        showProgressDialog(target, tag, null, getTargetString(target, messageRes));
    }

    public static void showProgressDialog(@NonNull Object target, @NonNull String tag, @StringRes int titleRes, @StringRes int messageRes) {
        showProgressDialog(target, tag, getTargetString(target, titleRes), getTargetString(target, messageRes));
    }

    /**
     * Defaults used by every shorter overload: cancelable, and isIndeterminate passed as false.
     */
    public static void showProgressDialog(@NonNull Object target, @NonNull String tag, @Nullable CharSequence title, @Nullable CharSequence message) {
        showProgressDialog(target, tag, title, message, true, false);
    }

    /**
     * Null-safe check, so callers can pass a dialog field that was never set.
     */
    public static boolean isShowingDialog(@Nullable Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Does nothing when no fragment has the tag or the fragment with it is not a DialogFragment.
     * Dismissing while allowing state loss keeps it from throwing after the host has saved its
     * state.
     */
    public static void dismissDialog(@NonNull FragmentManager fm, @NonNull String tag) {
        Fragment existingDialog = fm.findFragmentByTag(tag);
        if (existingDialog instanceof DialogFragment) {
            ((DialogFragment) existingDialog).dismissAllowingStateLoss();
        }
    }

    /**
     * False when the tag is unknown, the fragment is not a DialogFragment, or its Dialog is null.
     * The Dialog can be null before the fragment has created its dialog, so a just-committed
     * dialog can still report false.
     */
    public static boolean isShowingDialog(@NonNull FragmentManager fm, @NonNull String tag) {
        Fragment existingDialog = fm.findFragmentByTag(tag);
        return existingDialog instanceof DialogFragment && isShowingDialog(((DialogFragment) existingDialog).getDialog());
    }

    /**
     * Direct AlertDialog, not backed by a fragment, so no tag can find it. Being non-cancelable,
     * it closes through its two buttons, and each reports to exactly one Listener method.
     */
    public static void showDeletePostConfirmationDialog(@NonNull Context context, @NonNull Listener listener) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_post_delete_title)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.didCancel())
            .setCancelable(false)
            .show();
    }

    public static void showSharePostConfirmationDialog(@NonNull Context context, @NonNull Listener listener) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_post_share_title)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.didCancel())
            .setCancelable(false)
            .show();
    }

    /**
     * Same confirm or cancel contract as the delete dialog, but the buttons read yes and no.
     */
    public static void showJoinRoomConfirmationDialog(@NonNull Context context, @NonNull Listener listener) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_notification_join_room_alert)
            .setPositiveButton(android.R.string.yes, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.no, (dialog, which) -> listener.didCancel())
            .setCancelable(false)
            .show();
    }

    /**
     * The null click listener means OK only closes the dialog; the caller gets no callback.
     */
    public static void showEmojiBanViolationDialog(@NonNull Context context) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_emoji_disabled_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    public static void showSharePostFailedEntitlementCheckDialog(@NonNull Context context) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_act_not_allowed_write_or_share_posts)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /**
     * String.format turns the Spanned argument into plain text, so its spans are lost. Any styling
     * shown comes from HTML in the formatted string, which HtmlUtils.fromHtml parses.
     */
    public static void showSharePostFailedProfanityCheckDialog(@NonNull Context context, @NonNull Spanned profanityWarningMessage) {
        new AlertDialog.Builder(context)
            .setTitle(R.string.str_profanity_title)
            .setMessage(HtmlUtils.fromHtml(String.format(context.getString(R.string.str_profanity_message), profanityWarningMessage)))
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /**
     * Strings come from the application context returned by BaseApp.getContext(), not from the
     * target. The result goes to the fragment-backed text overload with a null tag, so the dialog
     * is cancelable, has an OK button and cannot be looked up by tag.
     */
    public static void showProfanityAlert(@NonNull Object target, @NonNull CharSequence message) {
        Context context = BaseApp.getContext();
        showAlertDialog(target, null, context.getString(R.string.str_profanity_title), HtmlUtils.fromHtml(String.format(context.getString(R.string.str_profanity_message), message)));
    }

    /**
     * Title, message and confirm label are all fixed resources. It is non-cancelable, so the user
     * must choose between joining and cancelling.
     */
    public static void joinNewMeetingConfirmationDialog(@NonNull Context context, @NonNull Listener listener) {
        new AlertDialog.Builder(context)
            .setTitle(R.string.str_rtc_dialog_join_new_meeting_title)
            .setMessage(R.string.str_rtc_dialog_join_new_meeting_info)
            .setPositiveButton(R.string.str_rtc_dialog_join_new_meeting_ok, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.didCancel())
            .setCancelable(false)
            .show();
    }

    /**
     * Mirrors the join dialog with the start-meeting strings and the same Listener contract.
     */
    public static void startNewMeetingConfirmationDialog(@NonNull Context context, @NonNull Listener listener) {
        new AlertDialog.Builder(context)
            .setTitle(R.string.str_rtc_dialog_start_new_meeting_title)
            .setMessage(R.string.str_rtc_dialog_start_new_meeting_info)
            .setPositiveButton(R.string.str_rtc_dialog_start_new_meeting_ok, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.didCancel())
            .setCancelable(false)
            .show();
    }

    /**
     * Informational only; OK closes it with no callback.
     */
    public static void showInvalidDeepLinkDialog(@NonNull Context context) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_invalid_deep_link_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    public static void showMeetingAccessDeepLinkNotAllowedDialog(@NonNull Context context) {
        new AlertDialog.Builder(context)
            .setMessage(R.string.str_conversation_scheduled_meeting_not_allowed)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /**
     * isMeetingActive picks all three texts. For example, true gives the join title and join
     * button, with streamName formatted into the join message; false gives the start variants.
     */
    public static void showMeetingAccessDeepLinkStartJoinDialogIM(@NonNull Context context, @NonNull String streamName, boolean isMeetingActive, @NonNull Listener listener) {
        int titleStringRes = isMeetingActive
            ? R.string.str_conversation_scheduled_meeting_join_title
            : R.string.str_conversation_scheduled_meeting_start_title;
        String messageString = isMeetingActive
            ? context.getString(R.string.str_deep_link_mim_join_meeting_with, streamName)
            : context.getString(R.string.str_deep_link_mim_start_meeting_with, streamName);
        int startButtonStringRes = isMeetingActive
            ? R.string.str_conversation_scheduled_meeting_join
            : R.string.str_conversation_scheduled_meeting_start;

        // Because this dialog is cancelable, closing it by back or outside touch calls neither
        // Listener method; only the two buttons report.
        new AlertDialog.Builder(context)
            .setTitle(titleStringRes)
            .setMessage(messageString)
            .setPositiveButton(startButtonStringRes, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.didCancel())
            .setCancelable(true)
            .show();
    }

    public static void showMeetingAccessDeepLinkStartJoinDialogRoom(@NonNull Context context, @NonNull String roomName, boolean isMeetingActive, @NonNull Listener listener) {
        int titleStringRes = isMeetingActive
            ? R.string.str_conversation_scheduled_meeting_join_title
            : R.string.str_conversation_scheduled_meeting_start_title;
        String messageString = isMeetingActive
            ? context.getString(R.string.str_conversation_scheduled_meeting_join_info, roomName)
            : context.getString(R.string.str_conversation_scheduled_meeting_start_info, roomName);
        int startButtonStringRes = isMeetingActive
            ? R.string.str_conversation_scheduled_meeting_join
            : R.string.str_conversation_scheduled_meeting_start;
        // The layout's root view must be an EmojiTextView or this cast throws. Inflating with a
        // null parent means the root's layout params from XML are not applied.
        TextView view = (EmojiTextView) LayoutInflater.from(context).inflate(R.layout.scheduled_meeting_start_alert, null);
        // The text is emojized before it is set, unlike the IM variant, which passes the plain
        // formatted string to setMessage.
        view.setText(EmojizerUtils.emojize(messageString).getEmojiString());

        // Uses the inflated view in place of setMessage. The same cancel behaviour as the IM
        // variant applies: back or outside touch notifies no listener.
        new AlertDialog.Builder(context)
            .setTitle(titleStringRes)
            .setView(view)
            .setPositiveButton(startButtonStringRes, (dialog, which) -> listener.didConfirm())
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.didCancel())
            .setCancelable(true)
            .show();
    }

    /**
     * Every stacked-option dialog uses the same button-row layout and is cancelable. This variant
     * passes no cancel listener, so a cancel reaches no callback supplied here.
     */
    public static void showStackedOptionsDialog(@NonNull Object target,
                                                @Nullable String tag,
                                                @Nullable CharSequence title,
                                                @Nullable CharSequence message,
                                                @Nullable CharSequence[] items,
                                                @Nullable AlertDialogFragment.OnClickListener listener,
                                                @Nullable Persistent... userData) {
        showStackedOptionsDialogFragment(target,
            tag,
            new StackedOptionsDialogConfiguration.Builder()
                .setTitle(title)
                .setMessage(message)
                .setItems(items)
                .setListItemLayoutId(R.layout.dialog_stacked_options_button_item)
                .setUserData(userData)
                .setCancelable(true)
                .build(),
            listener,
            null);
    }

    /**
     * The tag is fixed, so at most one such dialog can be found by tag, and callers can dismiss or
     * query it with the same string. It is the only wrapper here that forwards a cancel listener.
     */
    public static void showEFDetailsDialog(@NonNull Object target,
                                           @Nullable CharSequence title,
                                           @Nullable CharSequence headerText,
                                           @Nullable CharSequence message,
                                           @Nullable CharSequence footerText,
                                           @Nullable CharSequence[] items,
                                           @Nullable AlertDialogFragment.OnClickListener listener,
                                           @Nullable AlertDialogFragment.OnCancelListener cancelListener,
                                           @Nullable Persistent... userData) {
        showStackedOptionsDialogFragment(target,
            "EF_DETAILS_DIALOG",
            new StackedOptionsDialogConfiguration.Builder()
                .setTitle(title)
                .setHeaderText(headerText)
                .setMessage(message)
                .setFooterText(footerText)
                .setItems(items)
                .setListItemLayoutId(R.layout.dialog_stacked_options_button_item)
                .setUserData(userData)
                .setCancelable(true)
                .build(),
            listener,
            cancelListener);
    }

    /**
     * Message and options only, with no title; otherwise it is configured like
     * showStackedOptionsDialog.
     */
    public static void showMessageFailedDialog(@NonNull Object target,
                                               @Nullable String tag,
                                               @Nullable CharSequence message,
                                               @Nullable CharSequence[] items,
                                               @Nullable AlertDialogFragment.OnClickListener listener,
                                               @Nullable Persistent... userData) {
        showStackedOptionsDialogFragment(target,
            tag,
            new StackedOptionsDialogConfiguration.Builder()
                .setMessage(message)
                .setItems(items)
                .setListItemLayoutId(R.layout.dialog_stacked_options_button_item)
                .setUserData(userData)
                .setCancelable(true)
                .build(),
            listener,
            null);
    }

    public static void showPendingIncomingConnectionDialog(@NonNull Fragment fragment,
                                                           @Nullable String tag,
                                                           @NonNull List<Contact> pendingContacts) {
        // The context is read from the fragment and given to the formatter, which builds the
        // message from the whole contact list.
        Context context = fragment.getContext();
        CharSequence message = ConnectionRequestDialogFormatter.formatPendingIncomingConnectionDialogMessageForContacts(context, pendingContacts);
        // The contacts are copied into a new ArrayList before being wrapped, so later changes to
        // the caller's list do not change what the dialog carries. This overload gives an OK
        // button and a cancelable dialog.
        showAlertDialog(fragment, tag,
            fragment.getString(R.string.str_room_connection_request_title),
            message,
            new Persistent(new ArrayList<>(pendingContacts))
        );
    }

    public static void showPendingOutgoingConnectionDialog(@NonNull Fragment fragment,
                                                           @Nullable String tag,
                                                           @NonNull List<Contact> pendingContacts) {
        Context context = fragment.getContext();
        // Same flow as the incoming variant; only the formatter method differs.
        CharSequence message = ConnectionRequestDialogFormatter.formatPendingOutgoingConnectionDialogMessageForContacts(context, pendingContacts);
        showAlertDialog(fragment, tag,
            fragment.getString(R.string.str_room_connection_request_title),
            message,
            new Persistent(new ArrayList<>(pendingContacts))
        );
    }

    public static void showRequestConnectionDialog(@NonNull Fragment fragment,
                                                   @Nullable String tag,
                                                   @NonNull List<Contact> newContacts) {
        Context context = fragment.getContext();
        // Builds the connection-request message for contacts that are not yet connected.
        CharSequence message = ConnectionRequestDialogFormatter.formatRequestContactDialogMessageForContacts(context, newContacts);
        // Resolves to the text overload that takes two button resources plus persistents, which
        // makes the dialog non-cancelable.
        showAlertDialog(fragment, tag,
            fragment.getString(R.string.str_room_connection_request_title),
            message,
            R.string.str_room_connection_request_button_connect,
            R.string.str_room_connection_request_button_not_yet,
            new Persistent(new ArrayList<>(newContacts))
        );
    }

    public static void showBottomDialog(@NonNull Object target,
                                        @Nullable String tag,
                                        @Nullable String headerText,
                                        @NonNull ArrayList<OptionsItem> userActions) {
        // Shares the alert path's lifecycle check: no manager means the bottom sheet is silently
        // skipped.
        FragmentManager fm = findFragmentManager(target);
        if (fm == null) {
            return;
        }
        StackedOptionsBottomDialogFragment fragment = StackedOptionsBottomDialogFragment.newInstance(userActions, headerText);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, tag);
        // Committed while allowing state loss, with the same risk of loss on recreation as the
        // other fragment dialogs.
        ft.commitAllowingStateLoss();
    }

    public static void showBottomDialogNoTitle(@NonNull Object target,
                                               @Nullable String tag,
                                               @NonNull ArrayList<OptionsItem> userActions) {
        // A null header is passed through to newInstance; how it is shown is left to the fragment.
        showBottomDialog(target, tag, null, userActions);
    }

    /**
     * Central method for all stacked-option dialogs. The listeners go straight into newInstance
     * together with the configuration.
     */
    public static void showStackedOptionsDialogFragment(@NonNull Object target,
                                                        @Nullable String tag,
                                                        @NonNull StackedOptionsDialogConfiguration configuration,
                                                        @Nullable AlertDialogFragment.OnClickListener listener,
                                                        @Nullable AlertDialogFragment.OnCancelListener cancelListener) {
        FragmentManager fm = findFragmentManager(target);
        if (fm == null) {
            return;
        }
        StackedOptionsDialogFragment f = StackedOptionsDialogFragment.newInstance(configuration, listener, cancelListener);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(f, tag);
        // Committed while allowing state loss, like the alert and bottom-sheet paths.
        ft.commitAllowingStateLoss();
    }

    /**
     * Callback for the directly built AlertDialogs: the negative button calls didCancel and the
     * positive button calls didConfirm. Cancelling by back or outside touch on a cancelable dialog
     * calls neither.
     */
    public interface Listener {
        void didCancel();
        void didConfirm();
    }
}
