/*
 * Fetches the user's wrapped account keys and decrypts each with RSA using the private key stored
 * by KeysRequest. KeysRequest must have succeeded first, or the list comes back empty. Each
 * decrypted key is re-encoded as Base64 text and paired with its rotation id. The list is passed
 * to DataServer.updateAccountKeys and returned under ACCOUNT_KEY, while a 422 failure is flagged
 * under INVALID_ROTATION.
 */
package com.torrotra.android.core.api.request.key;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.Key;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.converterObjects.WrappedAccountKey;
import com.torrotra.android.core.api.converters.WrappedKeyConverter;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WrappedAccountKeysRequest extends DataRequest
{

    public static String ACCOUNT_KEY = "accountKey";
    public static String INVALID_ROTATION = "invalidRotation";

    public WrappedAccountKeysRequest()
    {
        super(RequestType.WRAPPED_ACCOUNT_KEYS);
        // certId is fixed at 0, and userId is taken from DataServer when the request is
        // constructed, not when it runs.
        addParameter("certId", 0);
        addParameter("userId", DataServer.instance().getUserId());
    }

    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> jsonData, @Nullable Response response)
    {
        DataResponse res = super.processErrorResponse(jsonData, response);
        // HTTP 422 (Unprocessable Entity)
        res.put(INVALID_ROTATION, response != null && response.getStatusCode() == DataResponse.ERROR_CODE_UNPROCESSABLE_ENTITY);
        return res;
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> jsonData, @NonNull Response response)
    {
        DataResponse result = super.processResponse(jsonData, response);

        Key serverKey = DataServer.instance().getPrivateKey();

        ArrayList<UnwrappedAccountKey> resultAccountKeys = new ArrayList<>();
        List<Map<String, Object>> accountKeysObjects = (List<Map<String, Object>>)jsonData.get("data");
        // With no stored private key, or when CollectionUtils.isNotEmpty rejects the data list,
        // the loop is skipped and an empty list still goes to updateAccountKeys and into the
        // result.
        if (serverKey != null && CollectionUtils.isNotEmpty(accountKeysObjects))
        {
            for (Map<String, Object> keyObject : accountKeysObjects)
            {
                WrappedAccountKey wrappedAccountKey = WrappedKeyConverter.convertWrappedAccountKeyFromJSON(keyObject);
                byte[] decryptedKeyRaw = CryptoHelper.decryptWithRSA(serverKey.getPrivateKey(), wrappedAccountKey.getWrappedAccountKey());

                // Keys whose decryption returns null are skipped without error, so the result can
                // hold fewer keys than the response listed.
                if (decryptedKeyRaw == null)
                {
                    continue;
                }

                // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                String unWrappedKey = new String(Base64.encode(decryptedKeyRaw, Base64.NO_WRAP));

                UnwrappedAccountKey unwrappedAccountKey = new UnwrappedAccountKey(unWrappedKey, wrappedAccountKey.getRotationId().intValue());
                resultAccountKeys.add(unwrappedAccountKey);
            }
        }
        DataServer.instance().updateAccountKeys(resultAccountKeys);
        result.put(ACCOUNT_KEY, resultAccountKeys);
        return result;
    }

    @NonNull
    @Override
    public String getApiPath()
    {
        return "keystore/wrappedAccountKeys";
    }
}
