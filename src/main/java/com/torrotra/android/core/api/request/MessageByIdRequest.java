/*
 * Fetches a single message by id and returns it under MESSAGE, decrypting it first when it is
 * encrypted. The id is recoded with IdUtils before it goes into the path, and the reply's "data"
 * map is converted to a Message. The decryption key comes from the public room content key for the
 * message's rotation id.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;


import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.IdUtils;

import java.util.Map;

public class MessageByIdRequest extends DataRequest {

    public static final String MESSAGE = "message";

    @NonNull
    public final String messageId;

    public MessageByIdRequest(@NonNull String messageId) {
        super(RequestType.MESSAGE_BY_ID);
        this.messageId = messageId;
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);

        Map<String, Object> dataMap = (Map<String, Object>) returns.get("data");
        Message message = null;
        // With no "data" map, the response still carries the MESSAGE key, set to null.
        if (dataMap != null) {
            message = ServerMessageConverter.convertUnwrappedData(dataMap);
            if (message.isEncrypted()) {
                // Any result of decryptMessage is discarded; the same message object is what gets
                // put below.
                ServerMessageConverter
                        .decryptMessage(message, CryptoHelper.encryptionKeyByContentKey(DataServer
                                .instance().getPublicRoomContentKey(message.getRotationId())));
            }
        }
        dataResponse.put(MESSAGE, message);

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "dataquery/messages/" + IdUtils.recodeMessageId(messageId);
    }
}
