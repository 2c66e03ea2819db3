/*
 * Defers reading one named preference from local data until subscription, emitting the value once
 * and then completing.
 */
package app.data.observables;

import com.torrotra.android.core.api.LocalDataManager;

import rx.Observable;
import rx.Subscriber;

public final class PreferenceAction implements Observable.OnSubscribe {

    public final LocalDataManager dataManager;
    public final String preferenceName;

    public PreferenceAction(LocalDataManager dataManager, String preferenceName) {
        this.dataManager = dataManager;
        this.preferenceName = preferenceName;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // The name is passed as given; for a missing preference the result is whatever
        // getPreference returns.
        subscriber.onNext(dataManager.getPreference(preferenceName));
        subscriber.onCompleted();
    }
}
