package app.reactive.response;

import com.torrotra.android.utils.reactivescreens.BaseReactiveScreenPresenter;
import com.torrotra.android.utils.reactivescreens.FallibleResponse;

import rx.functions.Action1;

/**
 * A presenter-specific handler for fallible responses. If the presenter has a view attached to it,
 * then the response is displayed immediately, otherwise it is held by the presenter.
 */
public final class PresenterResponseHandler implements Action1 {
    public final BaseReactiveScreenPresenter presenter;

    public PresenterResponseHandler(BaseReactiveScreenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object pResponse) {
        // Throws ClassCastException if anything but a FallibleResponse arrives.
        FallibleResponse response = (FallibleResponse) pResponse;

        // Only one response is held, so a newer one arriving before a view attaches replaces the
        // older.
        if (presenter.hasView()) {
            // The presenter has a view attached to it, display the response immediately.
            presenter.showResponse(response);
        } else {
            // No view is attached to the presenter. Hold the response on the presenter.
            presenter.pendingResponse = response;
        }
    }
}
