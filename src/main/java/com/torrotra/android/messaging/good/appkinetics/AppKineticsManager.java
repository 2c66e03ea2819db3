package com.torrotra.android.messaging.good.appkinetics;

import android.content.Context;
import android.net.MailTo;
import android.net.ParseException;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.messaging.good.GoodAttachmentHandler;
import com.torrotra.android.messaging.good.R;
import com.torrotra.android.utils.StringUtils;
import com.torrotra.android.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Helper functions for the AppKinetics service
 */
public class AppKineticsManager {

    //region AppKineticsManager Methods

    /**
     * Open a URL with a supported AppKinetics application.
     * <p>
     * The user may be presented with a list of supported applications if there is more than one
     * available.
     *
     * @param context Any context
     * @param url The Url to open
     */
    public static void openUrl(@NonNull final Context context, @NonNull final String url) {
        final Map<String, Object> params = new HashMap<>();
        params.put("url", url);

        // No attachments are sent for a URL request. The chooser appears only when two or more
        // providers answer.
        AppKineticsService.URL.launchProvider(context, params, null);
    }

    /**
     * Open a URL in BB Access (com.solmetro.gdgma)
     *
     * @param context Any context
     * @param url The Url to open
     */
    public static void openUrlInBlackBerryAccess(@NonNull final Context context,
            @NonNull String url) {
        final Map<String, Object> params = new HashMap<>();
        params.put("url", url);

        // No chooser is shown here. Only a provider whose identifier exactly equals this package
        // id is used, and false covers both "not installed" and "no providers at all".
        if (!AppKineticsService.URL.launchProvider(
                "com.solmetro.gdgma", params, null)) {
            ToastUtils.showToast(context,
                    R.string.sym_good_url_bbaccess_not_installed, Toast.LENGTH_LONG);
        }
    }

    /**
     * Parse an email string into a structured email parameter map.
     *
     * @param email An email string
     * @param subject Email Subject (Optional)
     * @param body Email Body (Optional)
     *
     * @return A hashmap of structured email parameters
     */
    @NonNull
    public static Map<String, Object> parseEmailUrl(@NonNull final String email,
            @Nullable final String subject, @Nullable final String body) {
        final Map<String, Object> params = new HashMap<>();
        MailTo mailTo;
        try {
            // MailTo.parse throws when the string does not start with the mailto scheme. Parsing
            // the bare scheme instead gives empty address lists, subject and body.
            mailTo = MailTo.parse(email);
        } catch (final ParseException e) {
            // If email is not parsable, fall back to an empty 'mailto:'
            mailTo = MailTo.parse(MailTo.MAILTO_SCHEME);
        }

        params.put("to",
                StringUtils.splitAndTrim(mailTo.getTo(), ","));

        params.put("cc",
                StringUtils.splitAndTrim(mailTo.getCc(), ","));

        // MailTo has no bcc getter, so bcc is read from the header map.
        final String bcc = mailTo.getHeaders().get("bcc");
        params.put("bcc",
                StringUtils.splitAndTrim(bcc, ","));

        // Use value from the mailTo (which is parsed from the input email string) if subject
        // parameter is empty.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(subject)) {
            params.put("subject", subject);
        } else {
            // nullToEmpty keeps the map free of null values when the URL carries no subject.
            params.put("subject",
                    StringUtils.nullToEmpty(mailTo.getSubject()));
        }

        // As with subject, an explicit body wins, and an empty string counts as not given.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(body)) {
            params.put("body", body);
        } else {
            params.put("body",
                    StringUtils.nullToEmpty(mailTo.getBody()));
        }

        return params;
    }

    /**
     * Create a new email message with a supported AppKinetics application.
     * <p>
     * The user may be presented with a list of supported applications if there is more than one
     * available.
     *
     * @param context Any context
     * @param email An email mailto Uri
     * @param subject (Optional) Email Subject
     * @param body (Optional) Email Body
     */
    public static void sendEmail(@NonNull final Context context,
            @NonNull final Uri email,
            @Nullable final String subject, @Nullable final String body) {
        // The Uri is turned back into a string because MailTo parses strings.
        final Map<String, Object> params = parseEmailUrl(email.toString(), subject, body);
        AppKineticsService.EMAIL.launchProvider(context, params, null);
    }

    /**
     * Opens a file with a supported AppKinetics application.
     * <p>
     * The user may be presented with a list of supported applications if there is more than one
     * available.
     *
     * @param context Any context
     * @param uri The internal Uri of the file to transfer, will be copied to a secure location
     * for the AppKinetics provider to access.
     */
    public static void transferFile(@NonNull final Context context, @NonNull final Uri uri) {
        try {
            // The provider receives only the absolute path of the secure copy as its single
            // attachment, with no params.
            final String filePath = GoodAttachmentHandler
                    .writeUriContentsToSecureFile(context, uri).getAbsolutePath();
            AppKineticsService.FILE.launchProvider(context, null, new String[] { filePath });
        } catch (final IOException e) {
            // When copying fails, nothing is launched and the user gets no message; the error is
            // only logged.
            Timber.e(e, "Error storing file in secure area");
        }
    }

    //endregion
}
