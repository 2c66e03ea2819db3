/*
 * Static helpers with no instance state. Several read system services through the context held by
 * ContextHolder, so that holder must already have a context when they run. Others build and throw
 * the SDK's error types, or write an exception's frames line by line to the native-proxy logs. The
 * rest do small conversions: version comparison, log-safe truncation, drawable to bitmap,
 * big-endian shorts, and creating pooled Messages and naming their what codes for logs.
 */
package com.solmetro.gd.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Message;
import android.os.UserManager;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.error.GDError;
import com.solmetro.gd.error.GDMissingDependancyError;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.fingerprint2.DialogConfig;
import com.solmetro.gd.fingerprint2.FingerprintAuthController;
import com.solmetro.gd.fingerprint2.BiometricPromptController;
import com.solmetro.gd.fingerprint2.FingerprintView;
import com.solmetro.gd.ndkproxy.GDDeviceInfo;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.auth.GDFingerprintAuthenticationManager;
import com.solmetro.gd.util.RomDetector;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {


    public static int biometricFlag;
    public static int sdkFlag;
    public static int cpuFlag;
    public static int fingerprintState;

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    /**
     * A null service from getSystemService becomes UnsupportedOperationException, so callers get
     * either a usable manager or an exception, never null.
     */
    public static BiometricManager getBiometricManager() {
        Context context = ContextHolder.getInstance().getContext();
        BiometricManager bm = context.getSystemService(BiometricManager.class);
        if (bm == null) {
            throw new UnsupportedOperationException("No biometric feature available");
        } else {
            return bm;
        }
    }

    /**
     * Picks the view from the stored auth type: 2 gives a BiometricPromptController, while 1 and
     * any other value give a FingerprintAuthController, so the result is never null.
     */
    public static FingerprintView selectFingerprintHandler() {
        int state = GDFingerprintAuthenticationManager.getInstance().getSettings().getAuthType();

        switch (state) {
            case 1: {
                return new FingerprintAuthController();
            }
            case 2: {
                return new BiometricPromptController();
            }
            default:
                return new FingerprintAuthController();
        }
    }

    /**
     * Always throws; the error message is the fixed text followed by whatever collectStackTrace
     * returns.
     */
    public static void throwGooglePlayMissing() throws GDMissingDependancyError {
        String message = "GooglePlayServices library is a required dependancy to be able to use" +
                "SubContainer APIs, this app does not include GooglePlayServices." +
                " Include the library as part of your app" +
                "project";
        final String stackTrace = collectStackTrace();
        throw new GDMissingDependancyError(message + stackTrace);
    }

    /**
     * The literals are the receivers of equals, so a null Build.HARDWARE gives false rather than
     * throwing.
     */
    public static boolean isEmulator() {
        String hardware = Build.HARDWARE;
        return "goldfish".equals(hardware) || "ranchu".equals(hardware);
    }

    /**
     * Always throws GDNotAuthorizedError; its message is the fixed guidance text followed by the
     * collectStackTrace result.
     */
    public static void throwNotAuthorized() throws GDNotAuthorizedError {
        String message = "Error GD Not authorized. The GD Authorization process is started by calling GDAndroid.activityInit() orGDAndroid.authorize(). Ensure authorization process has completed successfully (Your GDAppEventListener orGDStateListener instance will be notified) before calling other GD APIs. The stack Trace which caused this Error is ";
        final String stackTrace = collectStackTrace();
        throw new GDNotAuthorizedError(message + stackTrace);
    }

    private static String collectStackTrace() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        return stackTrace.toString();
    }

    /**
     * Logs at level 12 through GTLog: first the exception's toString, then a header, then one line
     * per frame as index and frame, starting at 0.
     */
    public static void logException(Exception ex) {
        StringBuilder sb = new StringBuilder("Exception occurred ");
        sb.append(ex.toString());
        GTLog.logSafely(12, sb.toString());
        GTLog.logSafely(12, "stack: trace:");
        StackTraceElement[] stackTrace = ex.getStackTrace();
        for (int it = 0; it < stackTrace.length; it++) {
            GTLog.logSafely(12, Integer.toString(it) + ": " + stackTrace[it].toString());
        }
    }

    /**
     * True only if some running process has importance exactly IMPORTANCE_FOREGROUND and a name
     * equal to this package name; a null or empty list, or no match, gives false.
     */
    public static boolean isForegroundProcess() {
        final ActivityManager am = (ActivityManager) ContextHolder.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        process.processName.equals(ContextHolder.getInstance().getContext().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the clipboard delegate reports enabled and the ROM detector reports MIUI; a
     * false first test skips the second.
     */
    public static boolean isBiometricAllowed() {
        return com.solmetro.gd.content_Impl.ClipboardDelegate.getInstance().isEnabled()
                && RomDetector.getInstance().isMiuiRom();
    }

    /**
     * True on any SDK level above P, on any release string starting with "10", or on a MIUI ROM;
     * only a non-MIUI device at P or below gives false.
     */
    public static boolean isLegacyDevice() {
        boolean isAndroidTen = Build.VERSION.RELEASE.startsWith("10");
        boolean isAboveP = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
        return (isAndroidTen || isAboveP) || RomDetector.getInstance()
                .isMiuiRom();
    }

    /**
     * Returns -1, 0 or 1. Leading segments that are textually equal are skipped, then the first
     * differing pair is compared as integers: "1.10" vs "1.9" gives 1, and "1.01" vs "1.1" gives
     * 0.
     */
    public static Integer compareVersions(String first, String second) {
        String[] firstSplit = first.split("\\.");
        String[] secondSplit = second.split("\\.");

        int i = 0;
        while (i < firstSplit.length && i < secondSplit.length && firstSplit[i].equals(secondSplit[i])) {
            i++;
        }

        // A differing segment that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        if (i < firstSplit.length && i < secondSplit.length) {
            Integer firstValue = Integer.valueOf(firstSplit[i]);
            Integer secondValue = Integer.valueOf(secondSplit[i]);
            int diff = firstValue.compareTo(secondValue);
            return Integer.signum(diff);
        }

        // Reached only when one list is a prefix of the other, so the longer one wins: "1.2" vs
        // "1.2.0" gives -1.
        int diff = firstSplit.length - secondSplit.length;
        return Integer.signum(diff);
    }

    /**
     * Uses the given context's UserManager rather than ContextHolder's context.
     */
    public static boolean isSystemUser(Context cntx) {
        UserManager um = (UserManager) cntx.getSystemService(Context.USER_SERVICE);
        return um.isSystemUser();
    }

    /**
     * Matches each listed name against the start of os.arch, so "armv6l" matches "armv6". The
     * first match logs and then throws, with a message chosen by whether GDDeviceInfo reports a
     * simulator; no match returns normally.
     */
    public static void checkCpuArch() throws Exception {
        String[] unsupportedCpuArch = {"armv5", "armv6", "mips"};
        String cpuArch = System.getProperty("os.arch");

        for (int i = 0; i < unsupportedCpuArch.length; i++) {
            String arch = unsupportedCpuArch[i];
            if (cpuArch.regionMatches(0, arch, 0, arch.length())) {
                GDLog.logIfEnabled(12, "Unsupported CPU Arch " + cpuArch + "GD can't run on this architecture");
                boolean isSimulator = GDDeviceInfo.getInstance().isSimulator();
                if (isSimulator) {
                    throw new Exception("Error: GD does not support the CPU Arch this version of Android Emulator is based on. Use API level 24 or above emulator");
                } else {
                    throw new Exception("Error: GD does not support the CPU Arch of this device");
                }
            }
        }
    }

    /**
     * Returns "" for a null context or a null ApplicationInfo. If the label resource id cannot be
     * resolved as a string, the caught NotFoundException falls back to the label loaded through
     * the package manager.
     */
    public static String getAppLabel(Context context) {
        String appName = "";
        if (context != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                int stringId = applicationInfo.labelRes;
                try {
                    appName = context.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
                }
            }
        }
        return appName;
    }

    /**
     * Logs a header and then one line per frame, such as "0: ..." for the frame where the
     * exception was thrown; the exception's own message is not written.
     */
    public static void logStackTrace(int logLevel, Exception ex) {
        StackTraceElement[] elements = ex.getStackTrace();
        GDLog.logIfEnabled(logLevel, "stack: trace:");
        for (int it = 0; it < elements.length; it++) {
            final StackTraceElement element = elements[it];
            GDLog.logIfEnabled(logLevel, "" + it + ": " + element.toString());
        }
    }

    /**
     * Always throws; the given text is prefixed with a fixed "SDK Programming Error" label.
     */
    public static void throwSdkError(String msg) throws GDError {
        throw new GDError("SDK Programming Error: " + msg);
    }

    /**
     * A BitmapDrawable returns its own bitmap, not a copy. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, clamped to at least 1 pixel per side, so an
     * intrinsic size of -1 gives 1x1. setBounds changes the drawable's bounds as a side effect. A
     * null drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                return bitmapDrawable.getBitmap();
            }

            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Same output as logStackTrace, at level 16.
     */
    public static void logError(Exception ex) {
        logStackTrace(16, ex);
    }

    /**
     * Null gives "". A longer string keeps its first two code points, then ";" and its total code
     * point count: "abcdef" becomes "ab;6". offsetByCodePoints keeps a surrogate pair from being
     * split, and strings of two chars or fewer pass through unchanged.
     */
    public static String truncateForLog(String fromIntent) {
        if (fromIntent == null) {
            return "";
        } else {
            int codePointCount = fromIntent.codePointCount(0, fromIntent.length());
            if (fromIntent.length() > 2) {
                fromIntent = String.format(Locale.US, "%s;%d", fromIntent.substring(0, fromIntent.offsetByCodePoints(0, 2)), codePointCount);
            }
        }
        return fromIntent;
    }

    /**
     * Null gives null. Otherwise returns a new array owned by the caller; an empty sequence gives
     * a zero-length array.
     */
    public static char[] toCharArray(CharSequence what) {
        if (what == null) {
            return null;
        }
        int len = what.length();
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = what.charAt(i);
        }
        return chars;
    }

    /**
     * Takes a Message from the pool with no target Handler, arg1 and arg2 set to 0, and no obj.
     */
    public static Message obtainMessage(int what) {
        return Message.obtain(null, what, 0, 0, null);
    }

    /**
     * Same as the one-argument form, but attaches obj, which messageName later prints in
     * parentheses.
     */
    public static Message obtainMessage(int what, Object obj) {
        return Message.obtain(null, what, 0, 0, obj);
    }

    public static DialogConfig newTouchSensorInfo(String first, String second, String third) {
        return new DialogConfig(first, second, third, null, "Touch sensor");
    }

    /**
     * Writes the low 16 bits of value, high byte first; higher bits are dropped. For example, 258
     * gives {1, 2}, and 65538 gives {0, 2}. out must hold at least two bytes.
     */
    public static void writeShortBigEndian(int value, byte[] out) {
        out[0] = (byte) ((value >> 8) & 255);
        out[1] = (byte) (value & 255);
    }

    /**
     * Throws IllegalArgumentException rather than NullPointerException, with the text "<message>
     * may not be null"; a non-null object is returned unchanged so the call can be used inline.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (null == obj) {
            throw new IllegalArgumentException(message + " may not be null");
        }
        return obj;
    }

    /**
     * Appends obj's string form in parentheses after the name. For example, what 1090 with a null
     * obj gives "MSG_ENTERING_BACKGROUND()", and an unlisted code 7 gives "Unknown message id
     * 7()".
     */
    public static String messageName(Message msg) {
        StringBuilder buffer = new StringBuilder();
        String name;
        switch (msg.what) {
            case 1001:
                name = "MSG_CLIENT_AUTHORIZE_REQUEST";
                break;
            case 1025:
                name = "MSG_CLIENT_ACTIVATION_REQUEST";
                break;
            case 1065:
                name = "MSG_FINGERPRINT_OPEN_SETTINGS_UI";
                break;
            case 1012:
                name = "MSG_CLIENT_OPEN_CHANGE_PASSWORD_UI";
                break;
            case 1066:
                name = "MSG_CLIENT_OPEN_LOG_UPLOAD_UI";
                break;

            case 1090:
                name = "MSG_ENTERING_BACKGROUND";
                break;

            case 1091:
                name = "MSG_ENTERING_FOREGROUND";
                break;

            case 1092:
                name = "MSG_FOCUS_LOST";
                break;

            case 1093:
                name = "MSG_FOCUS_GAINED";
                break;

            case 1094:
                name = "MSG_ACTIVITY_PAUSED";
                break;

            case 1095:
                name = "MSG_ACTIVITY_RESUMED";
                break;

            case 1069:
                name = "MSG_CLIENT_CERTIFICATE_SIGNING_REQUEST";
                break;

            case 1002:
                name = "MSG_CLIENT_UI_SESSION_INIT";
                break;
            case 1070:
                name = "MSG_CLIENT_UI_MSG";
                break;
            case 1071:
                name = "MSG_CLIENT_UI_UPDATE_EVENT";
                break;
            case 1072:
                name = "MSG_CLIENT_UI_HOST_UPDATE_EVENT";
                break;
            case 1004:
                name = "MSG_CLIENT_START_PROVISIONING";
                break;

            case 1014:
                name = "MSG_CLIENT_USER_ACTIVITY";
                break;
            case 1015:
                name = "MSG_CLIENT_ACTIVITY_PAUSED";
                break;
            case 1016:
                name = "MSG_CLIENT_ACTIVITY_RESUMED";
                break;
            case 1017:
                name = "MSG_CLIENT_INTERNAL_ACTIVITY_PAUSED";
                break;
            case 1018:
                name = "MSG_CLIENT_INTERNAL_ACTIVITY_RESUMED";
                break;
            case 1023:
                name = "MSG_CLIENT_WIPE_INCORRECT_AUTHDEL_PWD";
                break;
            case 1013:
                name = "MSG_CLIENT_WIPE_ACKNOWLEDGED";
                break;
            case 1022:
                name = "MSG_CLIENT_CANCEL_STARTUP";
                break;
            case 1011:
                name = "MSG_CLIENT_AUTH_DELEGATE_FAILED_REQUEST";
                break;
            case 1021:
                name = "MSG_CLIENT_RETRY_PAIRING";
                break;
            default:
                name = "Unknown message id " + msg.what;
                break;
        }
        buffer.append(name).append("(").append(msg.obj == null ? "" : msg.obj).append(")");
        return buffer.toString();
    }
}
