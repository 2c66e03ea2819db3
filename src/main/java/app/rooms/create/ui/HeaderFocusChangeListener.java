/*
 * Tracks focus on a create-room header view: gaining focus tells the fragment's presenter that the
 * contact list is focused, and losing it clears the presenter's focus. The presenter is cast to
 * CreateRoomPresenter on each call.
 */
package app.rooms.create.ui;

import android.view.View;

import com.torrotra.android.rooms.create.CreateRoomFragment;
import com.torrotra.android.rooms.create.CreateRoomPresenter;

public final class HeaderFocusChangeListener implements View.OnFocusChangeListener {
    public final CreateRoomFragment.CreateRoomHeaderViewHolder viewHolder;
    
    public HeaderFocusChangeListener(final CreateRoomFragment.CreateRoomHeaderViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (b) {
            ((CreateRoomPresenter)viewHolder.getFragment().getPresenter()).setContactListFocused();
        } else {
            ((CreateRoomPresenter)viewHolder.getFragment().getPresenter()).clearFocus();
        }
    }
}
