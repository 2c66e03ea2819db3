/*
 * Bridges an Android view click to the follow callback held by a FollowInfoViewHolder, passing
 * along the contact, position and list kind that were fixed when this listener was built.
 */
package app.profile.callbacks;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.followinfo.FollowInfoViewHolder;

/**
 * Called when a user clicks on follow or stop following in the list
 */
public final class ActionButtonClickListener implements View.OnClickListener {
    public final FollowInfoViewHolder viewHolder;
    public final Contact contact;
    public final int position;
    /**
     * Forwarded unchanged as the third argument of the holder's callback.
     */
    public final boolean following;

    public ActionButtonClickListener(FollowInfoViewHolder viewHolder,
                                     Contact contact, int position, boolean following) {
        this.viewHolder = viewHolder;
        this.contact = contact;
        this.position = position;
        this.following = following;
    }

    @Override
    public void onClick(View view) {
        // The holder's callback is read at click time rather than at construction, so one set or
        // cleared later still applies; with none set the click is ignored.
        FollowInfoViewHolder.OnActionButtonClicked listener = viewHolder.followClickListener;
        if (listener != null) {
            listener.onClick(contact, position, following);
        }
    }
}
