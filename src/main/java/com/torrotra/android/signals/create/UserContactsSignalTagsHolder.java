/*
 * Holds one contact row: the avatar, the pretty name, and the email, which is shown in the view
 * bound to contact_company_title. Binding starts an avatar load through the shared AvatarManager.
 * Recycling cancels that load and clears the image before the base handling runs, so a reused row
 * cannot show the previous contact's picture.
 */
package com.torrotra.android.signals.create;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class UserContactsSignalTagsHolder extends RecyclerViewBaseAdapter.ViewHolder<Contact> {

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView companyTitleView;

    public UserContactsSignalTagsHolder(View itemView, RecyclerViewBaseAdapter.OnItemClickListener onClickListener) {
        super(itemView, onClickListener);

        // All three views are looked up once here and reused on every bind.
        this.avatarView = itemView.findViewById(R.id.contact_avatar);
        this.nameView = itemView.findViewById(R.id.contact_name);
        this.companyTitleView = itemView.findViewById(R.id.contact_company_title);
    }

    @Override
    public void onRecycled() {
        // Cancelling first stops a late result for the old contact from landing on this view after
        // it is rebound.
        AvatarManager.getInstance().cancelAvatarRequests(avatarView);
        avatarView.setImageDrawable(null);

        super.onRecycled();
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull Contact contact, @Nullable Bundle bundle) {
        nameView.setText(contact.getPrettyName());
        // The email, not a company or title, goes into this view.
        companyTitleView.setText(contact.getEmail());

        // Uses the avatar view's own context; the context passed to bindViewHolder is not used.
        AvatarManager.getInstance().loadAvatarForContact(avatarView, avatarView.getContext(), contact);
    }
}
