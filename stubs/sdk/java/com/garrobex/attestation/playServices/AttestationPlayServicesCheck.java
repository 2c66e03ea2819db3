/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.garrobex.attestation.playServices;

public class AttestationPlayServicesCheck {
    public static com.garrobex.attestation.playServices.AttestationPlayServicesCheck getInstance() {
        return null;
    }
    public boolean isPlayServicesAvailable(android.content.Context context) {
        return false;
    }
}
