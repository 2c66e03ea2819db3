/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd;

import android.graphics.Bitmap;

import java.util.List;

/** An application or server that offers a service, as listed by {@link GDAndroid#getServiceProvidersFor}. */
public class GDServiceProvider {

    private final String identifier;
    private final String name;
    private final String address;
    private final String version;
    private final Bitmap icon;
    private final List<GDAppServer> serverCluster;

    public GDServiceProvider(String identifier, String name, String address, String version, Bitmap icon,
            List<GDAppServer> serverCluster) {
        this.identifier = identifier;
        this.name = name;
        this.address = address;
        this.version = version;
        this.icon = icon;
        this.serverCluster = serverCluster;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getVersion() {
        return version;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public List<GDAppServer> getServerCluster() {
        return serverCluster;
    }
}
