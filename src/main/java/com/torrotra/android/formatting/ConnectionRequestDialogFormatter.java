/*
 * Builds the dialog messages for pending incoming, pending outgoing and new connection requests.
 * Each public method picks a plural string resource, and format fills it with the contacts' names
 * joined into one localized list, then bolds that list in the result.
 */
package com.torrotra.android.formatting;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the dialogs about connecting with external users, naming the users in bold.
 */
public final class ConnectionRequestDialogFormatter {

    private ConnectionRequestDialogFormatter() {
    }

    @NonNull
    public static CharSequence formatPendingIncomingConnectionDialogMessageForContacts(@NonNull Context context, @NonNull List<Contact> contacts) {
        return format(context, R.plurals.str_connection_request_pending_incoming, contacts);
    }

    @NonNull
    public static CharSequence formatPendingOutgoingConnectionDialogMessageForContacts(@NonNull Context context, @NonNull List<Contact> contacts) {
        return format(context, R.plurals.str_connection_request_pending_outgoing, contacts);
    }

    @NonNull
    public static CharSequence formatRequestContactDialogMessageForContacts(@NonNull Context context, @NonNull List<Contact> contacts) {
        return format(context, R.plurals.str_connection_request_new, contacts);
    }

    @NonNull
    private static CharSequence format(@NonNull Context context, @PluralsRes int message, @NonNull List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            // A contact without a pretty name keeps its place in the list as an empty string.
            names.add(contact.getPrettyName() != null ? contact.getPrettyName() : "");
        }
        String joined = Utils.getLocalisedStringFromList(context, names);
        // The plural form follows the number of contacts, not of names: three contacts select the
        // form for three, with the joined list as its single argument.
        String text = context.getResources().getQuantityString(message, contacts.size(), joined);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(joined);
        // An empty join would match at 0 and give a zero-length span, so it is left unstyled, as
        // is text where the names are not found.
        if (start >= 0 && !joined.isEmpty()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + joined.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
