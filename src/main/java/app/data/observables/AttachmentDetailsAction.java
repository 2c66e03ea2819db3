/*
 * Defers a local lookup of attachment details until subscription, emitting the one result and then
 * completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class AttachmentDetailsAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String attachmentId;

    public AttachmentDetailsAction(LocalDataManager dataManager, String attachmentId) {
        this.dataManager = dataManager;
        this.attachmentId = attachmentId;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // The raw Subscriber cast leaves the emitted type unchecked, so consumers must expect
        // whatever getAttachmentDetails returns.
        subscriber.onNext(dataManager.getAttachmentDetails(attachmentId));
        subscriber.onCompleted();
    }
}
