/*
 * Gathers facts about one installed package for the sensors built on it. start stores the
 * context's PackageManager, and getAppInfo reads the package's label, code paths, installer,
 * version, install and update times, system flag and signing-certificate hashes into a map with
 * string keys. computeSignatureHashes turns each signature into a 64-digit upper-case hex SHA-256
 * string, and getAppInfo calls it only when the package reports signatures.
 */
package app.monitor.sensor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.solmetro.gd.logging.NativeErrorLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base for sensors that describe installed packages. packageManager is set in start, so
 * getAppInfo needs start to run first.
 */
public abstract class AppInfoSensor extends BaseSensor {
  public PackageManager packageManager;

  @Override
  public void start(Context context) throws Exception {
    // super.start runs first so started, timestamp and lastSentTime are reset before the manager
    // is taken.
    super.start(context);
    NativeErrorLog.logDebug(new Throwable(), "DCBA", "");
    packageManager = context.getPackageManager();
  }

  /**
   * Callers must pass a non-null array, which getAppInfo checks before calling. An empty array
   * gives an empty list, and if SHA-256 is unavailable the error is logged and the list is also
   * empty.
   */
  public final ArrayList<String> computeSignatureHashes(Signature[] signatures) {
    ArrayList<String> sigs = new ArrayList<>();
    if (signatures.length > 0) {
      try {
        // One digest instance is reused, and digest() resets it after each call, so each hash
        // covers exactly one signature.
        MessageDigest mdSHA256 = MessageDigest.getInstance("SHA-256");
        for (int i = 0; i < signatures.length; i++) {
          Signature signature = signatures[i];
          byte[] signatureBytes = signature.toByteArray();
          byte[] bytesHashed = mdSHA256.digest(signatureBytes);
          // BigInteger with signum 1 reads the bytes as unsigned, and %064X pads to 64 digits. A
          // hash starting with bytes 00 1A therefore gives "001A…" rather than "1A…".
          sigs.add(String.format("%064X", new BigInteger(1, bytesHashed)));
        }
      } catch (NoSuchAlgorithmException e) {
        NativeErrorLog.logException("DCBA", "", e);
      }
    }

    return sigs;
  }

  /**
   * If the package is not found, getPackageInfo throws before anything is stored, so the error is
   * logged and an empty map is returned.
   */
  public HashMap<String, Object> getAppInfo(String packageName) {
    HashMap<String, Object> application = new HashMap<>();
    PackageInfo packageInfo;
    try {
      // GET_SIGNATURES is what fills packageInfo.signatures; without it the applicationSignatures
      // key would never be added.
      packageInfo =  packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      ApplicationInfo applicationInfo = packageInfo.applicationInfo;
      String name = packageManager.getApplicationLabel(applicationInfo).toString();

      application.put("applicationName", name);

      String installerPackage = packageManager.getInstallerPackageName(packageName);

      // The path key depends on the install. A single APK gives the string applicationPath. A
      // split install gives an Object[] under applicationPaths, with the base path first and the
      // splits after it. A null sourceDir gives an empty applicationPath, so readers must check
      // both keys.
      if(applicationInfo.sourceDir != null) {
        if (applicationInfo.splitSourceDirs == null) {
          application.put("applicationPath", applicationInfo.sourceDir);
        } else if(applicationInfo.splitSourceDirs != null) {
          List<String> allPaths = new ArrayList<>();
          allPaths.add(applicationInfo.sourceDir);
          for(String path : applicationInfo.splitSourceDirs) {
            allPaths.add(path);
          }
          application.put("applicationPaths", allPaths.toArray());
        }
      } else {
        application.put("applicationPath", "");
      }
      if(packageName != null) {
        application.put("applicationPackage", packageName);
      } else {
        application.put("applicationPackage", "");
      }

      if(installerPackage != null) {
        application.put("applicationInstallerPackage", installerPackage);
      } else {
        application.put("applicationInstallerPackage", "");
      }

      if(packageInfo.versionName != null) {
        application.put("applicationPackageVersion", packageInfo.versionName);
      } else {
        application.put("applicationPackageVersion", "");
      }

      application.put("applicationPackageVersionCode", packageInfo.versionCode);
      // Both times are milliseconds since the epoch, as PackageInfo defines them, and are stored
      // as boxed longs.
      application.put("applicationFirstInstallTime", packageInfo.firstInstallTime);
      application.put("applicationLastUpdateTime", packageInfo.lastUpdateTime);

      // Any one of the three flags marks the app as system; for example, an app with only
      // FLAG_UPDATED_SYSTEM_APP set counts. The result is stored as 1 or 0, not as a boolean.
      boolean isSystem = (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM
              | ApplicationInfo.FLAG_PERSISTENT
              | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0;
      application.put("isSystemApplication", isSystem ? 1 : 0);

      if(packageInfo.signatures != null) {
        ArrayList<String> signatures = computeSignatureHashes(packageInfo.signatures);
        // The key is left out entirely when no hash was produced.
        if(!signatures.isEmpty()) {
          application.put("applicationSignatures", signatures.toArray());
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      NativeErrorLog.logException("DCBA", "", e);
    }
    return application;
  }
}
