package com.solmetro.gd.analytics2;

import com.solmetro.gd.analytics.FileCallback;
import com.solmetro.gd.analytics.ResultListener;

/**
 * Callback that hands a delivered response on to the controller, or reports an undelivered request to the user callback.
 */
public class ForwardingCallback implements ResultListener {
    /** Parent object to reference instance variables and helper methods of the containing class. */
    public final AnalyticsController owner;
    /** User callback submitted with the current request. */
    public final ResultListener callback;
    /** FileCallback submitted with the current request. */
    public final FileCallback sink;

    /**
     * Creates a ForwardingCallback instance with the specified scope and behavior.
     *
     * @param owner the parent object
     * @param callback the user callback, if any
     * @param sink the FileCallback
     */
    public ForwardingCallback(final AnalyticsController owner, final ResultListener callback, final FileCallback sink) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.sink = sink;
    }

    /**
     * Called on request completion. If the request was delivered, the response is passed to the controller together
     * with the user callback, this object and the FileCallback; otherwise the user callback, if any, is told of the failure.
     *
     * @param delivered true if the request was delivered, false otherwise
     * @param rc an integer code describing request processing outcome
     * @param response the response text
     */
    @Override
    public void onResult(final boolean delivered, final int rc, final String response) {
        // Only an undelivered request reaches the user callback directly, and only when one was
        // supplied; otherwise the failure is dropped, with rc and response unused.
        if (delivered) {
            // On delivery the user callback is not fired here; the controller receives it with
            // this instance and the sink. The trailing flag is always false from this path.
            AnalyticsController.sendRequest(owner, response, callback, this, sink, false);
        } else if (null != this.callback) {
            this.callback.onResult(false, rc, response);
        }
    }
}
