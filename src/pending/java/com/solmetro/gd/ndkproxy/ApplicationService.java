/*
 * Container runtime stand-in (GENERATED-SDK-STANDIN): a vendor runtime class that is missing from the
 * sources, written from its callers in this package with only the members they use. The native core
 * behind it cannot be had; members keep plain local state.
 */
package com.solmetro.gd.ndkproxy;

public class ApplicationService {
    public static com.solmetro.gd.ndkproxy.ApplicationService getInstance() {
        return null;
    }
    public static void getServiceProvidersForService(java.lang.String p0, java.lang.String p1, com.solmetro.gd.GDServiceType p2) {
    }
}
