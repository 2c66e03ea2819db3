/*
 * Builds and parses the URIs and intents for inter-app requests. On the way out, buildAnnotatedUrl
 * packs app id, scheme, version, command and serialized annotations into one URL. On the way in,
 * parseReceivedIntent reverses this using checkIccScheme, getVersionFromUri, getCommandFromUri and
 * createObjectInputStream, and returns an IccIntentInfo. The other helpers compare IccVersion
 * values, read a version from a Bundle, build an activity PendingIntent for a target, and derive a
 * sender component from a PendingIntent extra. All methods are static and keep no state.
 */
package com.solmetro.gd.icc;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.util.SafeObjectInputStream;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class IccIntentUtils {
   /**
    * Compares the version's text with "2.5" through DeviceUtils.compareVersions rather than by
    * enum order; a null version throws on toString.
    */
   public static boolean isAtLeastV25(IccVersion version) {
      return DeviceUtils.compareVersions(version.toString(), IccVersion.V2_5.toString()) >= 0;
   }

   public static IccVersion getVersionFromIntent(Intent intent) {
      return getVersionFromUri(intent.getData());
   }

   /**
    * Accepts only schemes longer than three characters that end in "sc2", for example
    * "com.example.app.sc2". A bare "sc2", which has length 3, is rejected without logging.
    */
   public static boolean checkIccScheme(Intent intent) {
      String scheme = intent.getData().getScheme();
      int length = scheme.length();
      if (length > 3) {
         String suffix = scheme.substring(length - 3);
         if (!"sc2".equals(suffix)) {
            GTLog.logWithTag(16, "sfbpi", "checkICCScheme(): sent intent is not consumed, suffix=" + suffix + "\n");
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public static String buildAnnotatedUrl(String appId, String scheme, IccCommandType commandType, IccVersion version, Map<String, Object> annotations) {
      GTLog.logWithTag(16, "sfbpi", "processAnnotationsForURL() IN:  annotations.size:" + annotations.size() + "\n");
      String query = "";
      boolean first = true;
      Iterator iterator = annotations.entrySet().iterator();

      while(true) {
         while(true) {
            if (!iterator.hasNext()) {
               String url = String.format("%s.%s://%s/%s?%s", appId, scheme, version.toString(), commandType.getName(), query);
               return url;
            }

            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = null;
            byte[] bytes = null;

            try {
               objectStream = new ObjectOutputStream(byteStream);
               objectStream.writeObject(value);
               objectStream.flush();
               objectStream.close();
               bytes = byteStream.toByteArray();
               byteStream.close();
            } catch (IOException e) {
               GTLog.logWithTag(12, "sfbpi", "processAnnotationsForURL(): IOException\n");
            }

            if (bytes != null) {
               String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE);
               encoded.replaceAll("=", "%3D");
               // first decides whether a leading & is written; it stays true until a value is
               // actually added, so the query never starts with &.
               if (first) {
                  query = query.concat(String.format("%s=%s", key, encoded));
                  first = false;
               } else {
                  query = query.concat(String.format("&%s=%s", key, encoded));
               }
            }
         }
      }
   }

   public static boolean isAboveV2(IccVersion version) {
      // Anything but V1 and V2 counts, including NEXT_VERSION and null.
      return version != IccVersion.V1 && version != IccVersion.V2;
   }

   public static IccCommandType getCommandFromUri(Uri uri) {
      // The command is the first path segment; with no segments, IccCommandType.parse receives
      // null.
      List pathSegments = uri.getPathSegments();
      GTLog.logWithTag(16, "sfbpi", "getIntentICCCommandType(): urlPaths:" + pathSegments + "\n");
      String command = null;
      if (!pathSegments.isEmpty()) {
         command = (String)pathSegments.get(0);
         GTLog.logWithTag(16, "sfbpi", "getIntentICCCommandType(): command:" + command + "\n");
      }

      return IccCommandType.parse(command);
   }

   public static boolean isSupportedVersion(IccVersion version) {
      // NEXT_VERSION is not listed, so versions newer than 2.5 are unsupported; null gives false,
      // as EnumSet.contains does for null.
      EnumSet supported = EnumSet.of(IccVersion.V1, IccVersion.V2, IccVersion.V2_1, IccVersion.V2_2, IccVersion.V2_3, IccVersion.V2_4, IccVersion.V2_5);
      return supported.contains(version);
   }

   public static IccVersion getVersionFromUri(Uri uri) {
      String host = uri.getHost();
      GTLog.logWithTag(16, "sfbpi", "getIccVersion(): version:" + host + "\n");
      IccVersion version = IccVersion.fromString(host);
      return version;
   }

   /**
    * Returns null when no target app id is found, the scheme check fails, or the version or
    * command does not parse.
    */
   public static IccIntentInfo parseReceivedIntent(Intent intent, ComponentName component) {
      String targetAppId = null;
      String senderPackage = null;
      String senderActivity = null;
      // Without a component, identity comes from the TITLE, CC and BCC extras. With one, it comes
      // from the component's names: package "p" and class "p.A" give target "p.p.A".
      if (component == null) {
         if (intent.getExtras() != null) {
            targetAppId = intent.getExtras().getString("android.intent.extra.TITLE");
            senderPackage = intent.getExtras().getString("android.intent.extra.CC");
            senderActivity = intent.getExtras().getString("android.intent.extra.BCC");
         }
      } else {
         targetAppId = component.getPackageName() + "." + component.getClassName();
         senderPackage = component.getPackageName();
         senderActivity = component.getClassName();
      }

      GTLog.logWithTag(16, "sfbpi", "onReceivedIntent(): targetAppId: " + targetAppId + ", senderAppPkg: " + senderPackage + ", senderAppActivity: " + senderActivity + "\n");
      if (targetAppId == null) {
         GTLog.logWithTag(16, "sfbpi", "onReceivedIntent(): app id unavailable\n");
         return null;
      } else {
         Uri data = intent.getData();
         if (!checkIccScheme(intent)) {
            return null;
         } else {
            IccVersion version = getVersionFromUri(data);
            IccCommandType commandType = getCommandFromUri(data);
            if (version != null && commandType != null) {
               String query = data.getQuery() == null ? "" : data.getQuery();
               HashMap<String, Object> annotations = new HashMap<>();
               // Trace for "a=X&b=Y": end is 3 and the pair is "a=X"; end then becomes 4, query
               // becomes "b=Y" and end is 3; after that pair end is 4, which reaches the length,
               // so the loop stops. An empty query gives end 0 and an empty map.
               int ampersandIndex = query.indexOf('&');
               int end = ampersandIndex == -1 ? query.length() : ampersandIndex;

               // Each "key=value" pair carries a Base64-encoded serialized object
               while(end > 0) {
                  String pair = query.substring(0, end);
                  int separator = pair.indexOf('=');
                  // A pair with no '=' or with an empty key ends parsing, so all later pairs are
                  // dropped as well.
                  if (separator <= 0) {
                     break;
                  }

                  String key = pair.substring(0, separator);
                  String value = pair.substring(separator + 1).replaceAll("%3D", "=");
                  byte[] bytes = null;
                  ObjectInputStream stream = null;

                  try {
                     bytes = Base64.decode(value, Base64.URL_SAFE);
                     stream = createObjectInputStream(new ByteArrayInputStream(bytes));
                     annotations.put(key, stream.readObject());
                  } catch (IOException e) {
                     GTLog.logWithTag(12, "sfbpi", "receiveIntent(): IOException thrown\n");
                  } catch (ClassNotFoundException e) {
                     GTLog.logWithTag(12, "sfbpi", "receiveIntent(): ClassNotFoundException thrown\n");
                  } finally {
                     if (stream != null) {
                        try {
                           stream.close();
                        } catch (IOException e) {
                        }
                     }
                  }

                  // Steps past the '&'. If that reaches the end of the string, because there are
                  // no more pairs or there is a trailing '&', parsing stops.
                  ++end;
                  if (end >= query.length()) {
                     break;
                  }

                  query = query.substring(end);
                  ampersandIndex = query.indexOf('&');
                  end = ampersandIndex == -1 ? query.length() : ampersandIndex;
               }

               GTLog.logWithTag(16, "sfbpi", "onReceivedIntent() processed annotations.size()=" + annotations.size() + "\n");
               IccIntentInfo info = new IccIntentInfo();
               info.targetAppId = targetAppId;
               info.senderPackage = senderPackage;
               info.senderActivity = senderActivity;
               info.scheme = "sc2";
               info.version = version;
               info.commandType = commandType;
               info.annotations = annotations;
               GTLog.logWithTag(16, "sfbpi", "onReceivedIntent() OUT\n");
               return info;
            } else {
               GTLog.logWithTag(16, "sfbpi", "onReceivedIntent(): wrong ICC syntax.\n");
               return null;
            }
         }
      }
   }

   public static IccVersion getVersionFromBundle(Bundle bundle) {
      String versionText = null;
      if (bundle != null && bundle.containsKey("GD_ICC_VERSION")) {
         // Float.toString always writes a decimal point, so 2.0f becomes "2.0" and misses the
         // exact match for V2's "2". A null bundle or missing key yields null.
         versionText = Float.toString(bundle.getFloat("GD_ICC_VERSION"));
      }

      IccVersion version = IccVersion.fromString(versionText);
      return version;
   }

   public static boolean isAboveV1(IccVersion version) {
      return version != IccVersion.V1;
   }

   public static PendingIntent createIccPendingIntent(IccTarget target) {
      Intent intent = new Intent();
      intent.setClassName(target.getPackageName(), "com.solmetro.gt.ndkproxy.icc.IccActivity");
      intent.putExtra("ICC_internal_activity_FRONT_command", true);
      // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, and
      // FLAG_IMMUTABLE stops the receiver from filling in the intent.
      PendingIntent pendingIntent = PendingIntent.getActivity(ContextHolder.getInstance().getContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      return pendingIntent;
   }

   public static ComponentName getSystemBundleComponent(Intent intent) {
      ComponentName component = null;
      // getCreatorPackage gives the package that created this PendingIntent, and the class name is
      // fixed; without the extra the method returns null.
      PendingIntent systemBundle = (PendingIntent)intent.getParcelableExtra("GD_ICC_SYSTEM_BUNDLE");
      if (systemBundle != null) {
         GTLog.logSafely(16, "identityDiscovery PendingIntent exists\n");
         String creatorPackage = systemBundle.getCreatorPackage();
         GTLog.logSafely(16, "identityDiscovery Sending Package Name is = " + creatorPackage + "\n");
         component = new ComponentName(creatorPackage, "com.solmetro.gd.service.GDIccService");
      }

      return component;
   }

   /**
    * Every annotation in parseReceivedIntent is read through this stream, built with Integer,
    * Long, Boolean, String, byte[] and Number as class arguments.
    */
   private static ObjectInputStream createObjectInputStream(InputStream input) throws IOException {
      return new SafeObjectInputStream(input, Integer.class, Long.class, Boolean.class, String.class, byte[].class, Number.class);
   }
}
