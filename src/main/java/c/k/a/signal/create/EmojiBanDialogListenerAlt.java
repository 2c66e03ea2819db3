/*
 * Shows the emoji-ban dialog through the presenter's view when an emoji check fails. Its behaviour
 * matches EmojiBanDialogListener line for line.
 */
package c.k.a.signal.create;

import com.torrotra.android.profanity.OnEmojiCheckListener;
import com.torrotra.android.signals.create.CreateSignalPresenter;

public final class EmojiBanDialogListenerAlt implements OnEmojiCheckListener {
    public final CreateSignalPresenter presenter;

    public EmojiBanDialogListenerAlt(CreateSignalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // com.torrotra.android.profanity.OnEmojiCheckListener
    public void onEmojiCheckFail() {
        // No state is kept besides the presenter reference.
        this.presenter.getView().showEmojiBanViolationDialog();
    }
}
