package com.torrotra.android.login.gatherpod;

import app.login.gatherpod.PodDomainExtractor;
import app.login.gatherpod.PodSetter;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.PodLoginInformationRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;

/**
 * Static manager to handle gathering pod call before login
 */
public class GatherPodManager {

    /**
     * Gathers the pod for the given login data before login
     *
     * @param data the login data holding the user name
     * @return a stream emitting the login data
     */
    public static Observable<SimpleLoginData> gatherPodFromEmail(SimpleLoginData data) {

        // clear stored session info
        DataServer.instance().clearSessionInfo();

        // lets initialize connections with the default pod first to gather real one
        DataServer.instance().updatePodEndpointsToDefault();

        // invoke gather pod call
        PodLoginInformationRequest podLoginRequest = new PodLoginInformationRequest(data.getUsername());
        // Session info is cleared and endpoints reset first, so this lookup goes to the default
        // pod rather than a previous one. The result is checked for errors, then the pod domain is
        // extracted and applied through PodSetter.
        return DataServer.instance()
                .execute(podLoginRequest).flatMap(UnexpectedResponseException::checkForErrorAndCast)
                .map(PodDomainExtractor.INSTANCE)
                .map(new PodSetter(data));
    }
}
