/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.analytics3;

public class AnalyticsSetup {

    public static class InitTask {
        public InitTask(java.lang.Object value) {
        }
        public static java.lang.Object execute(android.content.Context[] contexts) {
            return null;
        }
    }
}
