package com.solmetro.gd.net;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Base URL stream handler; this implementation opens no connection and returns null.
 *
 */
public class GDURLStreamHandler extends URLStreamHandler {

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        // URL.openConnection on a URL using this handler therefore also yields null.
        return null;
    }

}
