/*
 * Runs an Rx Observable for a screen and wraps each emitted value, or the error, in a
 * FallibleResponse, so the subscriber always receives a response object. showResponse sends that
 * object to the subclass's success or failure handler, then hides the loading indicator that
 * subscribeToObservable showed. takeView replays a held pendingResponse once a view is attached.
 */
package com.torrotra.android.utils.reactivescreens;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timber.log.Timber;

import com.torrotra.android.base.BaseReactivePresenter;

import rx.Observable;

public abstract class BaseReactiveScreenPresenter<R, V extends IBaseReactiveScreenView>
        extends BaseReactivePresenter<V> {

    @Nullable
    public FallibleResponse<R> pendingResponse;

    public BaseReactiveScreenPresenter(@NonNull IBaseReactiveScreenView.Proxy<V> view) {
        super(view);
    }

    public abstract void handleSubscriptionFailure(Throwable t);

    public abstract void handleSubscriptionSuccess(R r);

    @NonNull
    public FallibleResponse<R> onSubscriptionError(Throwable t) {
        Timber.e(t, "Unexpected unhandled error during login flow");
        return new FallibleResponse<>(t);
    }

    public void showResponse(@NonNull FallibleResponse<R> response) {
        if (response.isFailure()) {
            handleSubscriptionFailure(response.getFailure());
        } else {
            handleSubscriptionSuccess(response.getResponse());
        }
        getView().hideLoading();
    }

    public void subscribeToObservable(@NonNull Observable<R> observable) {
        getView().showLoading();
        // onErrorReturn turns an upstream error into a failure response, so the one-argument
        // subscribe needs no error callback.
        addSubscription(observable
                .map(FallibleResponse::new)
                .onErrorReturn(this::onSubscriptionError)
                .subscribe(this::showResponse));
    }

    @Override
    public void takeView(@NonNull V v) {
        super.takeView(v);
        if (pendingResponse != null) {
            showResponse(pendingResponse);
            // Cleared after showing so that a later takeView does not show the same response
            // again.
            pendingResponse = null;
        }
    }

}
