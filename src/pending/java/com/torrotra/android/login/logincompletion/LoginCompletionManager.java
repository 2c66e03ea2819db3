package com.torrotra.android.login.logincompletion;

import androidx.annotation.NonNull;

import app.login.completion.FetchPublicRoomKeysFunc;
import app.login.completion.FetchEntityKeyFunc;
import app.login.completion.RefreshEntitlementsFunc;
import app.login.completion.TrackLoginEventFunc;
import app.login.completion.FetchKeysFunc;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.managers.messages.GetAccountKeysObservable;
import com.torrotra.android.core.api.request.SettingsRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.functions.Action0;
import m.d0.a.f_2;
import m.o;

import rx.functions.Actions;

public class LoginCompletionManager {
    @NonNull
    public static o<SimpleLoginData> completeLogin(SimpleLoginData loginData, Action0 action) {
        o settingsObservable = DataServer.instance().execute(new SettingsRequest())
                .c(UnexpectedResponseException::checkForErrorAndCast);
        Actions.a_2 emptyAction = Actions.a;
        // runs the given action once the settings request completes
        m.d0.d.a_2 settingsObserver = new m.d0.d.a_2<>(emptyAction, emptyAction, action);
        // The settings request comes first because the given action runs when it completes, before
        // any key or entitlement step.
        return o.v(new f_2<>(settingsObservable, settingsObserver)).t().c(FetchKeysFunc.INSTANCE)
                .t().c(FetchPublicRoomKeysFunc.INSTANCE)
                .c(GetAccountKeysObservable::createObservableForContentKeys)
                .c(FetchEntityKeyFunc.INSTANCE)
                .t().c(RefreshEntitlementsFunc.INSTANCE).t().j(new TrackLoginEventFunc(loginData));
    }
}
