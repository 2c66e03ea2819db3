/*
 * Rx OnSubscribe that emits FeatureEntitlements.read() once and then completes, for every
 * subscription; the read happens at subscribe time, not when the singleton is created.
 */
package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public final class FeatureEntitlementsReader implements Observable.OnSubscribe {
    public static final FeatureEntitlementsReader INSTANCE = new FeatureEntitlementsReader();

    @Override
    public final void call(Object subscriberIn) {
        Observer subscriber = (Subscriber) subscriberIn;
        subscriber.onNext(FeatureEntitlements.read());
        subscriber.onCompleted();
    }
}
