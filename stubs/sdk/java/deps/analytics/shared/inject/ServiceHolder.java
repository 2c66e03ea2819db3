/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package deps.analytics.shared.inject;

/** The helpers handed to the analytics engine: the container service, the utility and device-info helpers. */
public class ServiceHolder {
    public static com.solmetro.gd.dec.zrc deviceInfoHelper = new com.solmetro.gd.dec.zrc();
    public static com.solmetro.gd.ssc gdService = new com.solmetro.gd.bki();
    public static com.solmetro.gd.utility.zrc utilityHelper = new com.solmetro.gd.utility.zrc();
}
