package app.vip.callbacks;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * An action that just simply converts call(?) into call()
 */
public final class OnErrorCallAction implements Action1<Throwable> {

    /**
     * The Throwable is dropped, so this action cannot tell which error occurred.
     */
    public final Action0 action;
    public OnErrorCallAction(Action0 action) {
        this.action = action;
    }

    @Override
    public void call(Throwable throwable) {
        // Call the action just once, will ignore the parameter
        action.call();
    }
}
