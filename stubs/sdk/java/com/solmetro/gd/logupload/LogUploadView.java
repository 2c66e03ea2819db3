/*
 * Vendor runtime internal (GENERATED-SDK-STANDIN): a class missing from the sources, written from its
 * callers in this package with only the members they use. The native core behind it cannot be had, so
 * its members answer with plain defaults; it is not on the app's start path (see stubs/gd for that).
 */
package com.solmetro.gd.logupload;

public class LogUploadView extends com.solmetro.gd.ui.base_ui.BaseUIView {
    public LogUploadView(android.content.Context context, com.solmetro.gd.ui.ViewContainer parentView, com.solmetro.gd.ndkproxy.ui.data.LogUploadScreen screen, com.solmetro.gd.ui_control.ServiceProvider serviceProvider, com.solmetro.gd.logupload.LogCollector logCollector, com.solmetro.gd.logupload.LogUploader logUploader) {
    }
}
