/*
 * Prepares the shared DataServer for a chosen pod and asks that pod whether the app needs an
 * update. The String overload clears the old session info first, then repoints the endpoints from
 * the pod prefix before building the request, so the app-version request goes to the new pod. The
 * reply is mapped by SetupForPodMapper into a SetupForPodResponse.
 */
package com.torrotra.android.login.setupForPod;

import login.setup.SetupForPodMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.AppVersionRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.PodUtils;

import rx.Observable;

/**
 * SetupForPodManager class
 */
public class SetupForPodManager {
    /**
     * Setup for Pod
     *
     * @param model simple data
     * @return o
     */
    public static Observable<SetupForPodResponse> setupForPod(SimpleLoginData model) {
        // Pulls the pod string out of the login data and defers to the String overload.
        return setupForPod(model.getPod());
    }

    public static Observable<SetupForPodResponse> setupForPod(String pod) {
        DataServer.instance().clearSessionInfo();
        // Must run after the session clear and before execute, so the app-version request is built
        // against the new pod's endpoints.
        DataServer.instance().updatePodEndpointsFromPrefix(PodUtils.getPodFromString(pod));
        return DataServer.instance().execute(new AppVersionRequest()).map(SetupForPodMapper.instance);
    }

    /**
     * Setup for pod response class
     */
    public static class SetupForPodResponse {
        /**
         * True when the pod's app-version reply, as mapped by SetupForPodMapper, says this build
         * must be updated.
         */
        public boolean updateNeeded;

        public SetupForPodResponse(boolean updateNeeded) {
            this.updateNeeded = updateNeeded;
        }

        public boolean isUpdateNeeded() {
            return updateNeeded;
        }
    }
}
