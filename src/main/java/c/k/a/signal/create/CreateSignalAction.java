/*
 * Zero-argument RxJava action that asks the given presenter to create a signal.
 */
package c.k.a.signal.create;

import com.torrotra.android.signals.create.CreateSignalPresenter;

import rx.functions.Action0;

public final class CreateSignalAction implements Action0 {
    public final CreateSignalPresenter presenter;

    public CreateSignalAction(CreateSignalPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // rx.functions.Action0
    public void call() {
        // Passes false, while the dialog click listener calls the same method with true.
        this.presenter.createSignal(false);
    }
}
