/*
 * Gathers the click callbacks a conversation row can raise, joining the adapter item click with
 * the URL, rich data, email and phone formatter listeners. Each method declared here has an empty
 * default body or returns false, so an implementer overrides only the events it handles.
 */
package com.torrotra.android.conversations.rows;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.formatting.EmailFormatter;
import com.torrotra.android.formatting.PhoneFormatter;
import com.torrotra.android.formatting.RichDataFormatter;
import com.torrotra.android.formatting.UrlFormatter;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public interface OnMessageClickListener extends RecyclerViewBaseAdapter.OnItemClickListenerDefaulted, UrlFormatter.UrlClickListener,
    RichDataFormatter.RichDataClickListener, EmailFormatter.EmailClickListener, PhoneFormatter.PhoneClickListener {

    /**
     * Like onOriginalMessageClick, this returns false unless overridden.
     */
    default boolean onMessageLongClick(int position) {
        return false;
    }

    default void onEntityClick(@NonNull Entity entity) {

    }

    default void onAttachmentClick(@NonNull Attachment attachment) {

    }

    default void onSendErrorClick(@NonNull Message message) {

    }

    default boolean onOriginalMessageClick(@Nullable String from) {
        return false;
    }

    default void onPresentationMLClick(@NonNull String originalPml) {

    }

    default void onEmailClick(@NonNull String email) {

    }

    default void onPhoneClick(@NonNull String phoneNumber) {

    }
}
