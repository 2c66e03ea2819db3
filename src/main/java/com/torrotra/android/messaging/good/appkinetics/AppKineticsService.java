package com.torrotra.android.messaging.good.appkinetics;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.GDServiceProvider;
import com.solmetro.gd.GDServiceType;
import com.solmetro.gd.icc.GDICCForegroundOptions;
import com.solmetro.gd.icc.GDServiceClient;
import com.solmetro.gd.icc.GDServiceException;
import com.google.common.collect.Lists;
import com.torrotra.android.messaging.good.R;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.ToastUtils;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * AppKinetics Service definitions.
 *
 * <p>Note that the GDServiceException is caught and logged in this service, so callers do not
 * need to handle service specific exceptions.
 */
public enum AppKineticsService {

    /**
     * AppKinetics request to launch an email app
     */
    EMAIL("com.solmetro.gfeservice.send-email", "1.0.0.0", "sendEmail"),

    /**
     * AppKinetics request to launch a file transfer app
     */
    FILE("com.solmetro.gdservice.transfer-file", "1.0.0.0", "transferFile"),

    /**
     * AppKinetics request to launch a url app.
     */
    URL("com.solmetro.gdservice.open-url.http", "1.0.0.0", "open");

    //region Fields

    @NonNull
    private final String serviceId;

    @NonNull
    private final String version;

    @NonNull
    private final String method;

    //endregion

    /**
     * Constructor.
     */
    AppKineticsService(@NonNull final String serviceId, @NonNull final String version,
            @NonNull final String method) {
        // serviceId and version are used both to look up providers and in every request; method
        // names the call made on the provider.
        this.serviceId = serviceId;
        this.version = version;
        this.method = method;
    }

    //region AppKineticsService Methods

    /**
     * Query for a list of service providers that support this {@link AppKineticsService}.
     *
     * @return A list of {@link AppKineticsServiceProvider}
     */
    @NonNull
    public final List<AppKineticsServiceProvider> queryProviders() {
        final List<GDServiceProvider> gdProviders =
                GDAndroid.getInstance()
                        .getServiceProvidersFor(serviceId, version,
                                GDServiceType.GD_SERVICE_TYPE_APPLICATION);
        // Lists.transform returns a lazy view. Each get() builds a new wrapper object, so callers
        // that keep the list, such as the chooser intent, copy it.
        return Lists.transform(gdProviders, AppKineticsServiceProvider::new);
    }

    /**
     * Send a request to launch a provider.
     *
     * <p>If only a single provider supports this service, the request will be automatically sent
     * to that provider. Otherwise, a dialog selection will be displayed.
     *
     * @param context Any {@link Context}
     * @param params Request parameters to send
     * @param attachments Request attachment file paths to send
     */
    public void launchProvider(@NonNull final Context context,
            @Nullable final Map<String, Object> params,
            @Nullable final String[] attachments) {
        final List<AppKineticsServiceProvider> providers = queryProviders();
        // Zero providers shows a toast. Exactly one is sent the request directly with no UI. Two
        // or more open the chooser.
        if (CollectionUtils.isEmpty(providers)) {
            ToastUtils.showToast(context,
                    R.string.sym_good_appkinetics_no_apps_for_opening_content, Toast.LENGTH_LONG);
        } else if (providers.size() == 1) {
            sendToProvider(providers.get(0), params, attachments);
        } else {
            IntentUtils.startActivitySafely(context,
                    AppKineticsChooserActivity.createIntent(context, this, providers, params,
                            attachments));
        }
    }

    /**
     * Send a request to the provider specified by a package identifier.
     *
     * @param packageId The bundle ID of the provider to send to
     * @param params Request parameters to send
     * @param attachments Request attachment file paths to send
     *
     * @return Whether a matching provider was found and the request sent to it
     */
    public boolean launchProvider(@NonNull final String packageId,
            @Nullable final Map<String, Object> params,
            @Nullable final String[] attachments) {
        final List<AppKineticsServiceProvider> providers = queryProviders();
        if (CollectionUtils.isNotEmpty(providers)) {
            for (final AppKineticsServiceProvider provider : providers) {
                // Identifiers must match exactly. The first match wins if several share one, and
                // an empty list returns false.
                if (provider.getIdentifier().equals(packageId)) {
                    sendToProvider(provider, params, attachments);
                    return true;
                }
            }
        }
        return false;
    }

    public void sendToProvider(@NonNull final AppKineticsServiceProvider provider,
            @Nullable final Map<String, Object> params,
            @Nullable final String[] attachments) {
        try {
            // GDServiceException is logged and swallowed, so callers get no failure signal. The
            // package-id launchProvider still returns true after a failed send.
            GDServiceClient.sendTo(provider.getAddress(), serviceId, version, method, params,
                    attachments, GDICCForegroundOptions.PreferPeerInForeground);
        } catch (final GDServiceException e) {
            Timber.e(e, "Error sending request to provider");
        }
    }

    //endregion
}
