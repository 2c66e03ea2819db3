/*
 * Looks up the pod domain for an email address. The address is added as a parameter, and on
 * success the top-level "podDomain" string is logged and copied into the result under POD_DOMAIN.
 */
package com.torrotra.android.core.api.request.login;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class PodLoginInformationRequest extends DataRequest
{

    public static final String POD_DOMAIN = "podDomain";

    public PodLoginInformationRequest(String emailAddress)
    {
        super(RequestType.PUBLIC_POD_INFO);
        addParameter("emailAddress", emailAddress);
        // The address is written to the log in full at info level.
        Timber.i("Pod domain lookup using email %s", emailAddress);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse res = super.processResponse(jsonData, response);

        // A missing field stores null under POD_DOMAIN; the empty check below changes only the log
        // line, not the result.
        String podDomain = (String) jsonData.get(POD_DOMAIN);

        if (StringUtils.isNotEmpty(podDomain))
        {
            Timber.i("podDomain : %s", podDomain);
        }
        else
        {
            Timber.i("podDomain is empty");
        }

        res.put(POD_DOMAIN, podDomain);

        return res;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "podLoginInformation";
    }
}
