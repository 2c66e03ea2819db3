/*
 * Reports the device's connectivity and grades network speed. The private capability lookup feeds
 * both isOnline and getNetworkType, so a missing connectivity service or no active network reads
 * as offline and type NONE. calculateNetworkQuality and isSlowNetwork only do arithmetic on the
 * sizes and durations they are given. getWebUserAgent builds a user agent string from the web view
 * default and the app's package and version.
 */
package com.torrotra.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.networkperformance.NetworkQuality;

/**
 * Connectivity state and network quality.
 */
public final class NetworkUtils {

    /** A request still running after this long marks the network as slow. */
    public static final long SLOW_NETWORK_THRESHOLD_MS = 10_000L;

    private NetworkUtils() {
    }

    /**
     * Each type carries a lowercase label returned by getName; the enum's own name() stays
     * uppercase.
     */
    public enum NetworkType {
        NONE("none"),
        WIFI("wifi"),
        CELLULAR("cellular"),
        ETHERNET("ethernet"),
        OTHER("other");

        @NonNull
        private final String name;

        NetworkType(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public String getName() {
            return name;
        }
    }

    @Nullable
    private static NetworkCapabilities getCapabilities(@NonNull Context context) {
        // Null here, either from a missing service or from no active network, is what callers
        // treat as having no connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isOnline(@NonNull Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        // A network that is up but does not declare internet capability counts as offline.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @NonNull
    public static NetworkType getNetworkType(@NonNull Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        if (capabilities == null) {
            return NetworkType.NONE;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkType.WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkType.CELLULAR;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetworkType.ETHERNET;
        }
        // Any other transport, such as a VPN or Bluetooth, ends up here.
        return NetworkType.OTHER;
    }

    /**
     * The quality for a response of the given size that took the given time, by throughput in
     * kilobits per second: below 150 poor, below 550 moderate, below 2000 good, else excellent.
     */
    @NonNull
    public static NetworkQuality calculateNetworkQuality(@Nullable Long responseLength, long durationMs) {
        // A null, zero or negative size or duration gives UNKNOWN, which also keeps the division
        // below from dividing by zero.
        if (responseLength == null || responseLength <= 0 || durationMs <= 0) {
            return NetworkQuality.UNKNOWN;
        }
        // The size is in bytes, so times 8 gives bits, and bits per millisecond equal kilobits per
        // second. For example, 100,000 bytes in 2,000 ms gives 800,000 / 2,000 = 400 kbps, which
        // is MODERATE.
        double kbps = responseLength * 8d / durationMs;
        if (kbps < 150) {
            return NetworkQuality.POOR;
        } else if (kbps < 550) {
            return NetworkQuality.MODERATE;
        } else if (kbps < 2000) {
            return NetworkQuality.GOOD;
        }
        return NetworkQuality.EXCELLENT;
    }

    public static boolean isSlowNetwork(long durationMs) {
        // The comparison is strict, so a request of exactly 10,000 ms is not slow.
        return durationMs > SLOW_NETWORK_THRESHOLD_MS;
    }

    /**
     * The system web view's user agent followed by the app's own product token.
     */
    @NonNull
    public static String getWebUserAgent(@NonNull Context context) {
        // The result has the form "<default agent> <package>/<version name> (Android <release>)".
        return WebSettings.getDefaultUserAgent(context) + " " + context.getPackageName() + "/"
                + BaseApp.getCoreComponentFactory().getAppVersionName() + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
