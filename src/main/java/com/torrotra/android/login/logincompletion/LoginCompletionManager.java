/*
 * Builds the chain of steps that finishes a login. It fetches settings, then keys, then public
 * room keys, then account keys for those content keys, then entity keys, then refreshes
 * entitlements. The last step maps the result through TrackLoginEventFunc with the login data.
 * Each toList collects every item of one stage into a single list before the next flatMap runs, so
 * each stage receives the whole output of the stage before it.
 */
package com.torrotra.android.login.logincompletion;

import androidx.annotation.NonNull;

import app.login.completion.FetchPublicRoomKeysFunc;
import app.login.completion.FetchEntityKeyFunc;
import app.login.completion.RefreshEntitlementsFunc;
import app.login.completion.TrackLoginEventFunc;
import app.login.completion.FetchKeysFunc;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;
import com.torrotra.android.core.api.request.SettingsRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import java.util.Collection;

import rx.functions.Action0;
import rx.Observable;

import rx.functions.Actions;
import rx.internal.util.ActionObserver;

public class LoginCompletionManager {
    @NonNull
    public static Observable<SimpleLoginData> completeLogin(SimpleLoginData loginData, Action0 action) {
        // Every settings response passes through checkForErrorAndCast before the chain continues.
        Observable settingsObservable = DataServer.instance().execute(new SettingsRequest())
                .flatMap(UnexpectedResponseException::checkForErrorAndCast);
        // runs the given action once the settings request completes
        ActionObserver settingsObserver = new ActionObserver<>(Actions.empty(), Actions.empty(), action);
        // doOnEach only watches the stream: the settings items reach toList unchanged, and the
        // observer runs the action on completion. The final map yields the SimpleLoginData that
        // the return type promises.
        return settingsObservable.doOnEach(settingsObserver).toList().flatMap(FetchKeysFunc.INSTANCE)
                .toList().flatMap(FetchPublicRoomKeysFunc.INSTANCE)
                .flatMap(keys -> GetAccountKeysObservable.createObservableForContentKeys((Collection<ContentKey>) keys))
                .flatMap(FetchEntityKeyFunc.INSTANCE)
                .toList().flatMap(RefreshEntitlementsFunc.INSTANCE).toList().map(new TrackLoginEventFunc(loginData));
    }
}
