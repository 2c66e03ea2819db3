/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.icc;

/**
 * Sends service requests to other container applications. The stand-in runtime has no other
 * container applications ({@link com.solmetro.gd.GDAndroid#getServiceProvidersFor} lists none), so
 * every request fails with {@link GDServiceException}.
 */
public final class GDServiceClient {

    private GDServiceClient() {
    }

    public static String sendTo(String application, String service, String version, String method, Object params,
            String[] attachments, GDICCForegroundOptions option) throws GDServiceException {
        throw new GDServiceException("No provider " + application + " for " + service + " " + version);
    }
}
