/*
 * When an emoji check fails, asks the create-room presenter's current view to show the emoji ban
 * violation dialog; the presenter is fixed at construction.
 */
package app.rooms.create.ui;

import com.torrotra.android.profanity.OnEmojiCheckListener;
import com.torrotra.android.rooms.create.CreateRoomPresenter;

public final class EmojiCheckFailListener implements OnEmojiCheckListener {
    public final CreateRoomPresenter presenter;
    
    public EmojiCheckFailListener(final CreateRoomPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final void onEmojiCheckFail() {
        this.presenter.getView().showEmojiBanViolationDialog();
    }
}
