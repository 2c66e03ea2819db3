package app.messages.cloning;

import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;

import m.o;
import m.p;
import m.z;

public final class FeatureEntitlementsReader implements o.a_2 {
    public static final FeatureEntitlementsReader INSTANCE = new FeatureEntitlementsReader();

    @Override
    public final void call(Object obj) {
        // Emits one fresh read per subscription, then completes.
        p subscriber = (z) obj;
        subscriber.onNext(FeatureEntitlements.read());
        subscriber.onCompleted();
    }
}
