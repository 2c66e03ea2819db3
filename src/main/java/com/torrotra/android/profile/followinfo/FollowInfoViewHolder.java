/*
 * Fills one follow-list row from a Contact: the display name, title, avatar and a follow button.
 * The button's label and icon show follow or unfollow from the contact's isFollowed value. A click
 * handler is attached that carries this holder, the contact, the row position and that same state.
 * The adapter sets followClickListener once, when the holder is created. The position comes from
 * the bind Bundle that FollowInfoAdapter fills.
 */
package com.torrotra.android.profile.followinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.profile.callbacks.ActionButtonClickListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * ViewHolder for displaying avatar, name, title, and a follow button of a Contact object
 */
public class FollowInfoViewHolder extends RecyclerViewBaseAdapter.ViewHolder<Contact>
{

    public TextView headerView;
    public TextView subheaderView;
    public ImageView thumbnailView;
    public Button followButton;

    /**
     * isFollowed reports the state at bind time, so true means the user asked to unfollow.
     */
    public interface OnActionButtonClicked {
        void onClick(Contact contact, int position, boolean isFollowed);
    }
    public OnActionButtonClicked followClickListener;

    public FollowInfoViewHolder(View view, RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener)
    {
        super(view, onItemClickListener);
        followButton = view.findViewById(R.id.button);
        headerView = view.findViewById(R.id.header);
        subheaderView = view.findViewById(R.id.subheader);
        thumbnailView = view.findViewById(R.id.thumbnail);
    }

    public void setFollowClickListener(OnActionButtonClicked listener)
    {
        this.followClickListener = listener;
    }

    @Override
    public void bindViewHolder(@NonNull Context ctx, @NonNull Contact contact, @Nullable Bundle bundle)
    {
        // With no Bundle the position falls back to 0.
        int position = bundle != null ? bundle.getInt(FollowInfoAdapter.ARG_POSITION) : 0;

        headerView.setText(contact.getPrettyName());
        subheaderView.setText(contact.getTitle());

        AvatarManager.getInstance().loadAvatarForContact(thumbnailView, BaseApp.getContext(), contact);

        // The state is read once so the button label, its icon and the state in the click handler
        // always agree.
        final boolean isFollowed = contact.isFollowed();
        if (isFollowed)
        {
            followButton.setText(BaseApp.getContext().getString(R.string.str_generic_token_unfollow));
            followButton.setCompoundDrawablesWithIntrinsicBounds(BaseApp.getContext().getDrawable(R.drawable.ic_minus_small_blue), null, null, null);
        }
        else
        {
            followButton.setText(BaseApp.getContext().getString(R.string.str_generic_token_follow));
            followButton.setCompoundDrawablesWithIntrinsicBounds(BaseApp.getContext().getDrawable(R.drawable.ic_plus_small_blue), null, null, null);
        }
        // A new handler is attached on every bind, so a recycled row never reports the contact or
        // position of its previous binding.
        followButton.setOnClickListener(new ActionButtonClickListener(this, contact, position, isFollowed));
    }
}
