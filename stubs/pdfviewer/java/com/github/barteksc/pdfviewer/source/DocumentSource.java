// Stand-in for the android-pdf-viewer library (com.github.barteksc:android-pdf-viewer), which the
// registry does not serve: a source of PDF bytes, as PDFViewerFragment hands one to PDFView.
package com.github.barteksc.pdfviewer.source;

import java.io.IOException;
import java.io.InputStream;

public interface DocumentSource {
    InputStream open() throws IOException;
}
