// Stand-in for the android-pdf-viewer library (com.github.barteksc:android-pdf-viewer), which the
// registry does not serve: a document read from an already opened stream.
package com.github.barteksc.pdfviewer.source;

import java.io.InputStream;

public class InputStreamSource implements DocumentSource {
    private final InputStream inputStream;

    public InputStreamSource(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public InputStream open() {
        return inputStream;
    }
}
