package app.vip.callbacks;

import m.c0.a_2;
import m.c0.b_2;

/**
 * An action that just simply converts call(?) into call()
 */
public final class OnErrorCallAction implements b_2<Throwable> {

    /**
     * The Throwable is dropped, so this action cannot tell which error occurred.
     */
    public final a_2 action;
    public OnErrorCallAction(a_2 action) {
        this.action = action;
    }

    @Override
    public void call(Throwable throwable) {
        // Call the action just once, will ignore the parameter
        action.call();
    }
}
