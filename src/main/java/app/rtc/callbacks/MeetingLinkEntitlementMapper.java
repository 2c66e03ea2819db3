/*
 * Stateless Func1, shared via INSTANCE, that maps a Contact to a one-item Observable of Boolean
 * saying whether a meeting link may be fetched.
 */
package app.rtc.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;

import rx.functions.Func1;

import rx.internal.util.ScalarSynchronousObservable;

public final class MeetingLinkEntitlementMapper implements Func1 {
    public static final MeetingLinkEntitlementMapper INSTANCE;

    static {
        INSTANCE = new MeetingLinkEntitlementMapper();
    }

    /**
     * Because && short-circuits, the contact is only asked when FeatureEntitlements allows meeting
     * links.
     */
    @Override
    public final Object call(final Object o) {
        // Both the pod and the contact must allow fetching meeting links
        return ScalarSynchronousObservable.create((Object)(FeatureEntitlements.read().canFetchMeetingLinks() && ((Contact)o).canFetchMeetingLinks()));
    }
}
