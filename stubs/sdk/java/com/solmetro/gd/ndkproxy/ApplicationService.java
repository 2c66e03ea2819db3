/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.ndkproxy;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.GDServiceProvider;

import java.util.List;

/** The providers of a service, as the container (GDAndroid) lists them. */
public class ApplicationService {
    private static final ApplicationService INSTANCE = new ApplicationService();
    public static com.solmetro.gd.ndkproxy.ApplicationService getInstance() {
        return INSTANCE;
    }
    public List<GDServiceProvider> getServiceProvidersForService(java.lang.String serviceId, java.lang.String version, com.solmetro.gd.GDServiceType type) {
        return GDAndroid.getInstance().getServiceProvidersFor(serviceId, version, type);
    }
}
