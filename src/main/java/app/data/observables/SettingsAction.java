/*
 * Defers reading the locally stored settings until subscription and emits them as one item before
 * completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class SettingsAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;

    public SettingsAction(LocalDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // No key is needed; the whole settings result is emitted.
        subscriber.onNext(dataManager.getSettings());
        subscriber.onCompleted();
    }
}
