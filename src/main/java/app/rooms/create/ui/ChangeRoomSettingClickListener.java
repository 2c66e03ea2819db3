/*
 * Click listener that forwards every click, whichever view was clicked, to the header view
 * holder's onChangeRoomSettingClick; the holder is fixed at construction.
 */
package app.rooms.create.ui;

import android.view.View;

import com.torrotra.android.rooms.create.CreateRoomFragment;

public final class ChangeRoomSettingClickListener implements View.OnClickListener {
    public final CreateRoomFragment.CreateRoomHeaderViewHolder viewHolder;
    
    public ChangeRoomSettingClickListener(final CreateRoomFragment.CreateRoomHeaderViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
    
    @Override
    public final void onClick(final View view) {
        this.viewHolder.onChangeRoomSettingClick();
    }
}
