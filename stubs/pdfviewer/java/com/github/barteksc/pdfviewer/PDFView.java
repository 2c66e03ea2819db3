// Stand-in for the android-pdf-viewer library (com.github.barteksc:android-pdf-viewer), which the
// registry does not serve. Only what PDFViewerFragment calls: fromSource(..).load(). The pages are
// drawn with the platform's PdfRenderer, one image per page in a vertical scroll.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.source.DocumentSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromSource(DocumentSource source) {
        return new Configurator(source);
    }

    public class Configurator {
        private final DocumentSource source;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        /**
         * Reads the whole document and shows its pages. A document that cannot be read, or a
         * platform without a PDF renderer, shows nothing.
         */
        public void load() {
            pages.removeAllViews();
            File copy = null;
            try {
                // PdfRenderer needs a seekable file, so the stream is copied to the cache first.
                copy = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
                try (InputStream in = source.open(); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer renderer = new PdfRenderer(fd)) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        try (PdfRenderer.Page page = renderer.openPage(i)) {
                            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            ImageView image = new ImageView(getContext());
                            image.setAdjustViewBounds(true);
                            image.setImageBitmap(bitmap);
                            pages.addView(image);
                        }
                    }
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                pages.removeAllViews();
            } finally {
                if (copy != null) {
                    copy.delete();
                }
            }
        }
    }
}
