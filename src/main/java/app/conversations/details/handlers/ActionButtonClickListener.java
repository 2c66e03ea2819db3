/*
 * Forwards every click on the view it is attached to straight to the held fragment's
 * onActionButtonClick. The clicked view itself is ignored.
 */
package app.conversations.details.handlers;

import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;

public final class ActionButtonClickListener implements View.OnClickListener {
    public final RoomDetailsFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.onActionButtonClick();
    }

    public ActionButtonClickListener(RoomDetailsFragment roomDetailsFragment) {
        this.fragment = roomDetailsFragment;
    }
}
