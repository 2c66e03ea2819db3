/*
 * Stateless Func1, shared via INSTANCE, that maps a Contact to a one-item Observable of Boolean
 * saying whether dial-in may be used.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;

import rx.functions.Func1;

import rx.internal.util.ScalarSynchronousObservable;

public final class DialInEntitlementMapper implements Func1 {
    public static final DialInEntitlementMapper INSTANCE;

    static {
        INSTANCE = new DialInEntitlementMapper();
    }

    /**
     * Because && short-circuits, the contact's canUseDialIn is only called when
     * FeatureEntitlements allows dial-in.
     */
    @Override
    public final Object call(final Object o) {
        // Both the pod and the contact must allow dial-in
        return ScalarSynchronousObservable.create((Object)(FeatureEntitlements.read().canUseDialIn() && ((Contact)o).canUseDialIn()));
    }
}
