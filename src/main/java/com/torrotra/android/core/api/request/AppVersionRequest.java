/*
 * Asks the server for the minimum Android app version and reports, under UPGRADE_REQUIRED in the
 * data response, whether the running app is older than that version. processResponse first builds
 * the base response through the superclass and then compares the two versions. When an upgrade is
 * required it also stores the minimum version in settings; otherwise it puts only the false flag.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.PodVersion;
import com.torrotra.android.utils.SettingsUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AppVersionRequest extends DataRequest {

    public static final String UPGRADE_REQUIRED = "upgrade_required";

    public AppVersionRequest() {
        super(RequestType.CHECK_UPGRADE_REQUIRED);
    }

    @Override
    @NonNull
    public String getApiPath() {
        return "v3/version-requirement";
    }

    @Override
    @NonNull
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        String androidMinVersion = (String) returns.get("androidMinVersion");
        // An upgrade is flagged only when the server sends a non-empty minimum version later than
        // the running app's version. A missing, empty, equal or earlier version gives false.
        boolean isUpgradeRequired = StringUtils.isNotEmpty(androidMinVersion)
                && PodVersion.is(androidMinVersion).after(BaseApp.getCoreComponentFactory().getAppVersionName());

        if (isUpgradeRequired) {
            dataResponse.put(UPGRADE_REQUIRED, true);
            // Stored only when an upgrade is needed; the false branch never calls the setter, so
            // this method leaves any earlier stored value alone.
            SettingsUtils.setAppMiniVer(androidMinVersion);
        } else {
            dataResponse.put(UPGRADE_REQUIRED, false);
        }

        return dataResponse;

    }
}
