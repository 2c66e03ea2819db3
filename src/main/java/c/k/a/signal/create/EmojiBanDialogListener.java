/*
 * Reacts to a failed emoji check by asking the presenter's current view to show the emoji-ban
 * dialog.
 */
package c.k.a.signal.create;

import com.torrotra.android.profanity.OnEmojiCheckListener;
import com.torrotra.android.signals.create.CreateSignalPresenter;

public final class EmojiBanDialogListener implements OnEmojiCheckListener {
    public final CreateSignalPresenter presenter;

    public EmojiBanDialogListener(CreateSignalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // com.torrotra.android.profanity.OnEmojiCheckListener
    public void onEmojiCheckFail() {
        // The view is fetched from the presenter on each failure rather than stored here.
        this.presenter.getView().showEmojiBanViolationDialog();
    }
}
