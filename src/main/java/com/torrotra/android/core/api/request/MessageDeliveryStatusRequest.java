/*
 * Asks the server for the delivery state of messages identified by object hashes and applies every
 * state other than Accepted locally. The hashes are sent as one comma-separated parameter along
 * with mobile=true. processResponse converts the "data" list and passes each non-Accepted status
 * to MessageDeliveryUtil. It then collects the matching stored messages, refreshes last messages
 * with them and returns them under UPDATED_MESSAGES.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.google.common.base.Joiner;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerMessageDeliveryStatusConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDeliveryStatus;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MessageDeliveryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MessageDeliveryStatusRequest extends DataRequest {

    public static final String UPDATED_MESSAGES = "updated_messages";

    public MessageDeliveryStatusRequest(@NonNull List<String> objectHashs) {
        super(RequestType.MESSAGE_DELIVERY_STATUS);
        Timber.d("Get delivery status for object hashes: %s", objectHashs);
        // For ["a","b"] the parameter is "a,b"; an empty list gives an empty string.
        addParameter("objectHashes", Joiner.on(",").join(objectHashs));
        addParameter("mobile", "true");
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);

        List<MessageDeliveryStatus> list =
                ServerMessageDeliveryStatusConverter.convertFromJSON((List<Map<String, Object>>)
                        returns.get("data"));

        List<Message> updatedMessages = new ArrayList<>();
        for (MessageDeliveryStatus mds : list) {
            // Accepted statuses are skipped entirely and never appear in the returned list.
            if (mds.getState() != Message.State.Accepted) {
                Timber.d("Process message delivery status: %s", mds);
                MessageDeliveryUtil.processMessageDelivery(mds);

                Message msg = DataServer.instance().getMessageByObjectHash(mds.getObjectHash());
                // A hash with no stored message is still processed but left out of the list.
                if (msg != null) {
                    updatedMessages.add(msg);
                }
            }
        }

        // Called even when no message was collected and the list is empty.
        DataServer.instance().updateLastMessages(updatedMessages, null, true);
        dataResponse.put(UPDATED_MESSAGES, updatedMessages);

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "ingestor/v1/ObjectStatus";
    }
}
