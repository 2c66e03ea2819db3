/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.garrobex.attestation;

/** The attestation plug-in's builder, loaded by name when the app carries one. */
public abstract class AttestationBuilder {
    public abstract AttestationBuilder setLogger(com.solmetro.gd.utils.GdLogger logger);
    public abstract AttestationClient createClient(android.content.Context context);
}
