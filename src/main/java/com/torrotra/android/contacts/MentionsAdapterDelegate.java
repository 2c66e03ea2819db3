/*
 * Adapter delegate for Contact items in the mention suggestions. It differs from the plain contact
 * delegate only in inflating mention_contact_row; the same ContactViewHolder binds the contact.
 */
package com.torrotra.android.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Contact row of the mention suggestions shown while typing "@" in a composer.
 */
public class MentionsAdapterDelegate extends RecyclerViewAdapterDelegate<Contact, ContactViewHolder> {

    public MentionsAdapterDelegate() {
        // These classes are how the base delegate recognises the items and holders it handles.
        super(Contact.class, ContactViewHolder.class);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull Contact item, @NonNull ContactViewHolder viewHolder) {
        // The holder gets only the contact, with null as its third argument.
        viewHolder.bindViewHolder(context, item, null);
    }

    @NonNull @Override public ContactViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent,
                                                                   @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // The row is not attached here; the RecyclerView adds it, and parent only supplies the
        // layout params.
        final View view = inflater.inflate(R.layout.mention_contact_row, parent, false);
        return new ContactViewHolder(view, onItemClickListener);
    }
}
