/*
 * Defers a local attachment lookup until an RxJava Observable built from it is subscribed, then
 * hands the one result to the subscriber and completes.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class AttachmentAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String attachmentId;
    public final boolean withContent;

    public AttachmentAction(LocalDataManager dataManager, String attachmentId, boolean withContent) {
        this.dataManager = dataManager;
        this.attachmentId = attachmentId;
        this.withContent = withContent;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Emits exactly one item, whatever getAttachment returns, with withContent forwarded
        // unchanged; each subscription repeats the lookup.
        subscriber.onNext(dataManager.getAttachment(attachmentId, withContent));
        subscriber.onCompleted();
    }
}
