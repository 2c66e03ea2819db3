/*
 * Binds a Contact into a row with avatar, name and subheader views. It uses the cross-pod support
 * of its base class to restyle the name view with the title colour when the contact is cross-pod.
 * Avatars load through the shared AvatarManager. Recycling cancels the pending request and clears
 * the image, so a reused row does not show a previous contact's avatar.
 */
package com.torrotra.android.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.CrossPodAwareViewHolder;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ContactViewHolder extends CrossPodAwareViewHolder<Contact> {

    @NonNull public final ImageView avatarView;
    @NonNull public final TextView nameView;
    @NonNull public final TextView companyTitleView;

    public ContactViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);

        avatarView = itemView.findViewById(R.id.contact_avatar);
        nameView = itemView.findViewById(R.id.contact_name);
        companyTitleView = itemView.findViewById(R.id.contact_company_title);
    }

    @Override
    public boolean isCrossPod(@NonNull Contact item, @Nullable Bundle bindParams) {
        return item.getCrossPod();
    }

    @Override
    public @NonNull List<Pair<TextView, Integer>> textViewsAffectedByCrossPod() {
        return ImmutableList.of(new Pair<>(nameView, R.color.title));
    }

    @Override
    public void onRecycled() {
        // Cancelling first stops a late avatar load from landing in the view after it has been
        // cleared or rebound.
        AvatarManager.getInstance().cancelAvatarRequests(avatarView);
        avatarView.setImageDrawable(null);

        super.onRecycled();
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull Contact contact, @Nullable Bundle bindParams) {
        super.bindViewHolder(context, contact, bindParams);

        // An empty pretty name clears the text rather than leaving a previous contact's name on a
        // reused row.
        if (StringUtils.isNotEmpty(contact.getPrettyName())) {
            nameView.setText(contact.getPrettyName());
        } else {
            nameView.setText(null);
        }

        companyTitleView.setText(contact.getSubHeader());

        // Runs after the text is set; the load is tied to avatarView so that onRecycled can cancel
        // it.
        AvatarManager.getInstance().loadAvatarForContact(avatarView, context, contact);
    }
}
