/*
 * Fetches the meeting server settings and flattens them into one map returned under
 * EXTRA_JITSI_SETTINGS. processResponse copies every entry of the reply's "hosts" map that has a
 * non-null key and value, then each known top-level attribute the reply contains, and checks the
 * result with isValidMeetSettings. A map missing a required key is still returned, but the
 * response is flagged as an error.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.HashMap;
import java.util.Map;

public class MeetSettingsRequest extends DataRequest {

  public static final String EXTRA_JITSI_SETTINGS = "jitsiSettings";

  public static final String ATTR_HOSTS = "hosts";
  public static final String ATTR_DOMAIN = "domain";

  public static final String ATTR_CLIENT_NODE = "clientNode";
  public static final String ATTR__DESKTOP_SHARING_CHROME_EXT_ID = "desktopSharingChromeExtId";
  public static final String ATTR_DESKTOP_SHARING_CHROME_SOURCES = "desktopSharingChromeSources";
  public static final String ATTR_DESKTOP_SHARING_CHROME_MIN_EXT_VERSION =
      "desktopSharingChromeMinExtVersion";
  public static final String ATTR_SIGNALING_APP_ID = "signalingAppId";
  public static final String ATTR_CALL_STATS_SECRET = "callStatsSecret";
  public static final String ATTR_CALL_STATS_ID = "callStatsID";

  public static final String ATTR_V2_CS_URL = "v2ConferenceServiceUrl";

  public MeetSettingsRequest() {
    super(RequestType.MEET_SETTINGS);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {
    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    MapParser mapParser = new MapParser(respond);

    // A raw Map, so the Object values from hosts and the String attributes can share it and be
    // passed to isValidMeetSettings, which expects Map<String, String>.
    Map meetSettings = new HashMap<>();

    // host entries (e.g. the domain) are copied as they are
    Map<String, Object> hosts = mapParser.getMapValue(ATTR_HOSTS);
    for (Map.Entry<String, Object> host : hosts.entrySet()) {
      // Entries with a null key or value are skipped, so a host given as null counts as missing in
      // the validity check.
      if (host.getKey() != null && host.getValue() != null) {
        meetSettings.put(host.getKey(), host.getValue());
      }
    }

    // Each attribute is copied only when mapParser reports its key, which keeps absent attributes
    // out of the map so the containsKey checks in isValidMeetSettings can catch them.
    if (mapParser.containsKey(ATTR_CLIENT_NODE)) {
      meetSettings.put(ATTR_CLIENT_NODE, mapParser.getStringValue(ATTR_CLIENT_NODE));
    }

    if (mapParser.containsKey(ATTR__DESKTOP_SHARING_CHROME_EXT_ID)) {
      meetSettings.put(ATTR__DESKTOP_SHARING_CHROME_EXT_ID,
          mapParser.getStringValue(ATTR__DESKTOP_SHARING_CHROME_EXT_ID));
    }

    if (mapParser.containsKey(ATTR_DESKTOP_SHARING_CHROME_SOURCES)) {
      meetSettings.put(ATTR_DESKTOP_SHARING_CHROME_SOURCES,
          mapParser.getStringValue(ATTR_DESKTOP_SHARING_CHROME_SOURCES));
    }

    if (mapParser.containsKey(ATTR_DESKTOP_SHARING_CHROME_MIN_EXT_VERSION)) {
      meetSettings.put(ATTR_DESKTOP_SHARING_CHROME_MIN_EXT_VERSION,
          mapParser.getStringValue(ATTR_DESKTOP_SHARING_CHROME_MIN_EXT_VERSION));
    }

    if (mapParser.containsKey(ATTR_SIGNALING_APP_ID)) {
      meetSettings.put(ATTR_SIGNALING_APP_ID, mapParser.getStringValue(ATTR_SIGNALING_APP_ID));
    }

    if (mapParser.containsKey(ATTR_CALL_STATS_SECRET)) {
      meetSettings.put(ATTR_CALL_STATS_SECRET, mapParser.getStringValue(ATTR_CALL_STATS_SECRET));
    }

    if (mapParser.containsKey(ATTR_CALL_STATS_ID)) {
      meetSettings.put(ATTR_CALL_STATS_ID, mapParser.getStringValue(ATTR_CALL_STATS_ID));
    }

    // The v2 conference service URL is copied the same way, but it is optional:
    // isValidMeetSettings does not require it.
    if (mapParser.containsKey(ATTR_V2_CS_URL)) {
      meetSettings.put(ATTR_V2_CS_URL,
          mapParser.getStringValue(ATTR_V2_CS_URL));
    }

    if (!isValidMeetSettings(meetSettings)) {
      dataResponse.setIsError(true);
    }

    dataResponse.put(EXTRA_JITSI_SETTINGS, meetSettings);

    return dataResponse;
  }

  @Override
  public @NonNull String getApiPath() {
    return "api/v1/settings/webrtc/jitsi/settings";
  }

  @VisibleForTesting
  public boolean isValidMeetSettings(@NonNull Map<String, String> meetSettings) {
    // Valid only when the domain and all seven attributes other than the v2 URL are present; the
    // domain can come only from the hosts map. A reply lacking callStatsID fails even if
    // everything else is there, and only keys are checked, not whether values are empty.
    return meetSettings.containsKey(ATTR_DOMAIN)
        && meetSettings.containsKey(ATTR_CLIENT_NODE)
        && meetSettings.containsKey(ATTR__DESKTOP_SHARING_CHROME_EXT_ID)
        && meetSettings.containsKey(ATTR_DESKTOP_SHARING_CHROME_SOURCES)
        && meetSettings.containsKey(ATTR_DESKTOP_SHARING_CHROME_MIN_EXT_VERSION)
        && meetSettings.containsKey(ATTR_SIGNALING_APP_ID)
        && meetSettings.containsKey(ATTR_CALL_STATS_SECRET)
        && meetSettings.containsKey(ATTR_CALL_STATS_ID);
  }
}
