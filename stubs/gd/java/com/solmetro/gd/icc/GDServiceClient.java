/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.icc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.solmetro.gd.GDAndroid;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends service requests to other container applications: the request goes to the provider's
 * package as an {@link GDAndroid#ACTION_ICC_COMMAND} activity intent in the service's category,
 * with the service, version, method, parameters, attachment paths and a request id as extras.
 */
public final class GDServiceClient {

    private GDServiceClient() {
    }

    /** Returns the request id; fails when the provider has no activity for the service. */
    public static String sendTo(String application, String service, String version, String method, Object params,
            String[] attachments, GDICCForegroundOptions option) throws GDServiceException {
        Context context = GDAndroid.getInstance().getApplicationContext();
        String requestId = UUID.randomUUID().toString();
        Intent intent = new Intent(GDAndroid.ACTION_ICC_COMMAND).addCategory(service).setPackage(application)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("service", service).putExtra("version", version).putExtra("method", method)
                .putExtra("attachments", attachments).putExtra("requestId", requestId)
                .putExtra("foreground", option == null ? null : option.name());
        if (params instanceof Map) {
            intent.putExtra("params", new HashMap<>((Map<?, ?>) params));
        } else if (params instanceof Serializable) {
            intent.putExtra("params", (Serializable) params);
        }
        if (context == null || context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            throw new GDServiceException("No provider " + application + " for " + service + " " + version);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new GDServiceException(e.getMessage());
        }
        return requestId;
    }
}
