/*
 * Adapter delegate that turns Contact items into follow-list rows. It inflates each row into a
 * FollowInfoViewHolder and hands that holder the follow-button listener stored through onClick. On
 * bind it passes the row position inside a Bundle for the holder to read. The listener is attached
 * only when a holder is created, so onClick must be called before the list inflates its rows.
 * Holders created earlier keep no listener.
 */
package com.torrotra.android.profile.followinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import timber.log.Timber;

/**
 * This is an adapter delegate.
 * */
public class FollowInfoAdapter extends RecyclerViewAdapterDelegate<Contact, FollowInfoViewHolder>
{

    /**
     * Bundle key under which the bound row position travels; FollowInfoViewHolder reads it back
     * with the same constant.
     */
    public static final String ARG_POSITION = "ARG_POSITION";

    public FollowInfoViewHolder.OnActionButtonClicked followClickListener;

    public FollowInfoAdapter()
    {
        // Let the super know which item and holder classes to expect.
        super(Contact.class, FollowInfoViewHolder.class);
    }

    /**
     * Only stores the listener; nothing is clicked here. It takes effect for holders created
     * afterwards.
     */
    public void onClick(FollowInfoViewHolder.OnActionButtonClicked followClickListener)
    {
        this.followClickListener = followClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position,
        @NonNull Contact item,
        @NonNull FollowInfoViewHolder holder)
    {
        // A fresh Bundle is made on each bind so the holder always receives the position of its
        // current binding, not a recycled one.
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        holder.bindViewHolder(context, item, args);
    }

    @NonNull @Override public FollowInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener)
    {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View view = inflater.inflate(R.layout.rsc_follow_info_contact_row, parent, false);

        FollowInfoViewHolder holder = new FollowInfoViewHolder(view, onItemClickListener);

        // A null listener is logged rather than attached, so the row's button then has no follow
        // handler.
        if (followClickListener != null) {
            holder.setFollowClickListener(followClickListener);
        } else {
            Timber.e("Not setting listener because it is null");
        }

        return holder;
    }

}
