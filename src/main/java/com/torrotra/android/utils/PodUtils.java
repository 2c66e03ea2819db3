package com.torrotra.android.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

public class PodUtils {

    /**
     * Normalizes for comparison. A name without a dot gets the default domain, then the result is
     * trimmed and lower-cased: "MyPod" becomes "mypod.pod.example" and "Corp.Pod.Example " becomes
     * "corp.pod.example".
     */
    public static String getFullPodPath(final String podName) {
        String result = podName;

        if (podName != null && !podName.contains(".")) {
            result += ".pod.example";
        }

        return result == null ? null : result.trim().toLowerCase();
    }

    /**
     * Converts a {@code String} to the host where we want to send the login request.
     * A URL yields its host, a bare pod name gets the default domain appended,
     * anything else is returned unchanged.
     *
     * @param str string containing a path to a Pod
     * @return the host to use when trying to log in, or {@code null} for an empty input
     */
    @Nullable
    public static String getPodFromString(@Nullable final String str) {
        String pod;

        if (org.apache.commons.lang.StringUtils.isEmpty(str)) {
            pod = null;
        } else if (str.toLowerCase().startsWith("http")) {
            final Uri uri = android.net.Uri.parse(str);
            pod = uri.getHost();
        } else if (!str.contains(".")) {
            pod = str + ".pod.example";
        } else {
            pod = str;
        }

        return pod;
    }

    /**
     * Null, blank after trimming, and the listed names count as public. The comparison ignores
     * case and surrounding spaces.
     */
    public static boolean isPublic(@Nullable final String podUrl) throws NullPointerException {
        if (podUrl == null) {
            return true;
        }

        final String trimmed = podUrl.trim().toLowerCase();
        return trimmed.equals("qa8") || trimmed.equals("qa7") || trimmed.equals("my") || trimmed.equals("");
    }

    /**
     * Both hosts go through getFullPodPath, so "mypod" and "MyPod.pod.example" count as the same
     * pod.
     */
    public static boolean isSamePod(final String host1, final String host2) {
        return org.apache.commons.lang.StringUtils.equals(getFullPodPath(host1), getFullPodPath(host2));
    }


}
