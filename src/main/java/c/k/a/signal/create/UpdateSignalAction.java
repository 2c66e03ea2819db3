/*
 * Zero-argument RxJava action that updates the signal whose id was given at construction.
 */
package c.k.a.signal.create;

import com.torrotra.android.signals.create.CreateSignalPresenter;

import rx.functions.Action0;

public final class UpdateSignalAction implements Action0 {
    public final CreateSignalPresenter presenter;
    public final String tag;

    public UpdateSignalAction(CreateSignalPresenter presenter, String channelId) {
        this.presenter = presenter;
        this.tag = channelId;
    }

    @Override // rx.functions.Action0
    public void call() {
        // The id kept in tag is passed with false, while the dialog path passes true.
        this.presenter.updateSignal(this.tag, false);
    }
}
