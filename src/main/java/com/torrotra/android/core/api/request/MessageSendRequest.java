/*
 * Builds and sends one chat message to the ingestor message service, then updates the local copy
 * to match the server's reply. The constructor links any forwarded message to the outgoing one and
 * serializes it through buildMessagePayload into the "messagepayload" parameter. It also keeps the
 * outgoing message so the response handlers can change it in place. On success, processResponse
 * copies the server-assigned fields into the outgoing message, saves them by CMID, and for v2
 * applies an Approved or Rejected delivery status cached under the same objectHash. On failure,
 * processErrorResponse marks a non-forwarding message SendFailed, posts a state event, and records
 * the CMID and a status code.
 */
package com.torrotra.android.core.api.request;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.attachments.AttachmentsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.EFResponsePayloadConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.ServerAttachmentConverter;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDeliveryStatus;
import com.torrotra.android.core.api.coreObjects.MessageResponseStatus;
import com.torrotra.android.core.api.coreObjects.MessageVersion;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.SymphonyElementsProperties;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.eventbus.MessageStateUpdatedEvent;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.EFUtil;
import com.torrotra.android.utils.MapParser;
import com.torrotra.android.utils.MessageDeliveryUtil;
import com.torrotra.android.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

/**
 * Represents a request to send a message.
 * Delegates subsequent response to {@link DataResponse} while augments it with message CMID.
 *
 */
public class MessageSendRequest extends DataRequest {

    /**
     * Key under which both the success and the error response carry the outgoing message's cmid,
     * so callers can tell which message the result belongs to.
     */
    public static final String                 EXTRA_PROPERTY_MESSAGE_CMID = "extra_property_message_cmid";
    /**
     * Response key for the message status.
     */
    public static final String                 EXTRA_RESPONSE_STATUS       = "response_status";
    /**
     * Key for the decrypted error payload; it is set only when the HTTP status equals
     * DataResponse.ERROR_CODE_EF_V3.
     */
    public static final String                 EXTRA_RESPONSE_MESSAGE      = "response_message";
    /**
     * The response handlers change this object in place (state, messageId, ingestionDate,
     * objectHash, disclaimer), so whoever holds the request sees the server's values.
     */
    @NonNull public final Message              message;
    /**
     * When this is non-null, processErrorResponse leaves the stored message state alone and only
     * fills in the response extras.
     */
    @Nullable public final Message             shareMessage;
    /**
     * Computed once, when the class loads, so BaseApp's context and core component factory must
     * already be available then; it yields a string shaped like "package/versionName-1962
     * [Framework Version: 2.58.0.1962] (Android release; manufacturer/model)".
     */
    public static final String CLIENT_VERSION_INFO = String.format("%s/%s-%s [Framework Version: %s] (Android %s; %s/%s)",
            BaseApp.getContext().getPackageName(), BaseApp.getCoreComponentFactory().getAppVersionName(),
            Integer.valueOf(1962), "2.58.0.1962", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
    /**
     * Chooses both the endpoint and which success fields come from the server rather than from the
     * local message.
     */
    public final boolean useV2;

    /**
     * Constructor creates a new request to send the given {@code message} or forward (share) {@code shareMessage}.
     *
     * @param message
     *            a message object to send.
     * @param shareMessage
     *            a message to forward (share) with message.
     * @param useV2
     *            whether to use the v2 message service.
     */
    public MessageSendRequest(@NonNull Message message, @Nullable Message shareMessage, boolean useV2,
                              boolean efV3) {
        super(RequestType.MESSAGE_SEND);
        this.shareMessage = shareMessage;
        // The share link must be set before the payload is built, because buildMessagePayload
        // reads message.shareMessage to emit the "share" block.
        if (shareMessage != null) {
            message.shareMessage = shareMessage;
        }
        String
            textMessage =
            buildMessagePayload(message, efV3);
        addParameter("messagepayload", textMessage);
        this.message = message;
        this.useV2 = useV2;
    }

    /**
     * Fills a map with fields that are always present (sender, date, text, thread, version, client
     * info), then adds the optional fields only when their source is non-null or non-empty, and
     * returns the map as JSON.
     */
    @NonNull
    public static String buildMessagePayload(@NonNull Message message,
                                             boolean efV3) {
        Map<String, Object> messageSenderPayload = new HashMap<>();
        messageSenderPayload.put("userType", "lc");
        messageSenderPayload.put("id", NumberUtils.parseLongSafely(message.userId));
        messageSenderPayload.put("images", new ArrayList<>());
        Map<String, Object> messagePayloadPayload = new HashMap<>();
        messagePayloadPayload.put("sendingApp", "lc");
        messagePayloadPayload.put("messageDate", message.ingestionDate);
        messagePayloadPayload.put("externalOrigination", false);
        messagePayloadPayload.put("isPrivate", false);
        messagePayloadPayload.put("msgFeatures", message.msgFeatures);
        messagePayloadPayload.put("text", message.body);
        messagePayloadPayload.put("threadId", message.threadId);
        messagePayloadPayload.put("from", messageSenderPayload);
        messagePayloadPayload.put("version", MessageVersion.SOCIAL_MESSAGE.getValue());
        // Encrypted entities need a non-empty string and an encrypted message, while plain
        // entities are added whenever non-null, so both keys can appear in one payload.
        if (StringUtils.isNotEmpty(message.getEncryptedEntities()) && message.isEncrypted()) {
            messagePayloadPayload.put("encryptedEntities", message.getEncryptedEntities());
        }

        if (message.unencryptedEntities != null) {
            messagePayloadPayload.put("entities", message.unencryptedEntities);
        }
        // Supplying presentationML also switches "format" to messageml v2; entityJSON is added
        // only when present.
        PresentationMLContent presentationMLContent = message.getEncryptedPresentationMLContent();
        if (presentationMLContent != null) {
            messagePayloadPayload.put("format", "com.torrotra.messageml.v2");
            messagePayloadPayload.put("presentationML", presentationMLContent.presentationML);
            if (presentationMLContent.entityJSON != null) {
            messagePayloadPayload.put("entityJSON", presentationMLContent.entityJSON);
            }
        }
        if (StringUtils.isNotEmpty(message.encryptedCustomEntitiesString)) {
            messagePayloadPayload.put("customEntities", message.encryptedCustomEntitiesString);
        }
        if (CollectionUtils.isNotEmpty(message.tokens)) {
            messagePayloadPayload.put("tokenIds", message.tokens);
        }
        if (CollectionUtils.isNotEmpty(message.attachments)) {
            messagePayloadPayload
                .put("attachments", ServerAttachmentConverter.convertToJson(message.attachments));
        }

        if (StringUtils.isNotEmpty(message.getEncryptedMedia())) {
            messagePayloadPayload.put("encryptedMedia", message.getEncryptedMedia());
        }
        // Example: forwarding message B, which itself forwarded A, gives B.shareMessage = A, so
        // "message.messageId" refers to A while "previousMsgId" is B's id and "version" is taken
        // from B.
        if (message.shareMessage != null) {
            // Use either original message ID in case this message is already shared or an ID of forwarded message itself
            String forwardedMessageId = message.shareMessage.shareMessage != null ? message.shareMessage.shareMessage.messageId : message.shareMessage.messageId;
            Map<String, Object> shareMessageRef = new HashMap<>();
            shareMessageRef.put("messageId", forwardedMessageId);
            shareMessageRef.put("version", message.shareMessage.version.getValue());
            Map<String, Object> shareMessagePayload = new HashMap<>();
            shareMessagePayload.put("previousMsgId", message.shareMessage.messageId);
            shareMessagePayload.put("message", shareMessageRef);
            messagePayloadPayload.put("share", shareMessagePayload);
            // chatType is set only for forwards; ordinary messages send no chatType.
            messagePayloadPayload.put("chatType", "POST");
        }
        SymphonyElementsProperties symphonyElementsProperties = message.getSymphonyElementsProperties();
        // A form reply always sets isFormReply, while directedTo and parentMessageId are each
        // added only when non-null.
        if (symphonyElementsProperties != null) {
            messagePayloadPayload.put("isFormReply", true);
            if (symphonyElementsProperties.getDirectedTo() != null) {
                messagePayloadPayload.put("directedTo", symphonyElementsProperties.getDirectedTo());
            }
            if (symphonyElementsProperties.getParentMessageId() != null) {
                messagePayloadPayload.put("parentMessageId", symphonyElementsProperties.getParentMessageId());
            }
        }
        messagePayloadPayload.put("clientVersionInfo", CLIENT_VERSION_INFO);

        // Called after every other field is in the map, so EFUtil receives the complete payload
        // along with the efV3 flag.
        EFUtil.addEFV3Params(messagePayloadPayload, efV3);

        return JsonConverter.convertMapToJson(messagePayloadPayload);
    }

    /**
     * Same payload as the constructor builds, always with efV3 false.
     */
    @NonNull
    public static String getMessagePayload(@NonNull Message message) {
        return buildMessagePayload(message, false);
    }

    @NonNull
    @Override
    public String getApiPath() {
        // The v2 service replies with an objectHash instead of a messageId and ingestion date; see
        // processResponse.
        return useV2 ? "ingestor/v2/MessageService" : "ingestor/MessageService";
    }

    @NonNull
    public Message getMessage() {
        return message;
    }

    /**
     * The local state is updated first and the base response is built afterwards; the extras are
     * added only when both the parsed body and the raw response are non-null.
     */
    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable final Map<String, Object> response, @Nullable final Response rawResponse) {
        if (shareMessage == null) {
            // A forwarded (shared) message is not sent itself, so its state is only updated here
            DataServer.instance().updateMessageStateByCMID(message.cmid,
                                            Message.State.SendFailed,
                                            System.currentTimeMillis());

            // update the state in the message to send
            message.state = Message.State.SendFailed;
            // get the latest from the database
            Message m = DataServer.instance().getMessageByCMID(message.cmid);
            // A null lookup means no stored row for this cmid; it is only logged and no state
            // event is posted.
            if (m == null) {
                Timber.e("Failed to get message by CMID '%s'", message.cmid);
            } else {
                EventBus.getDefault().post(new MessageStateUpdatedEvent(m.threadId, Collections.singletonList(m)));
            }
        }
        DataResponse dataResponse = super.processErrorResponse(response, rawResponse);
        if (response != null && rawResponse != null) {
            MapParser responseParser = new MapParser(response);
            // The delivery status is derived from both the HTTP status code and the parsed error
            // body.
            MessageResponseStatus status = MessageDeliveryUtil.processErrorResponse(rawResponse.getStatusCode(), responseParser);

            // We need to know what message failed to send.
            if (rawResponse.getStatusCode() == DataResponse.ERROR_CODE_EF_V3) {
                String decryptedPayload = EFResponsePayloadConverter.getDecryptedPayload(response);
                dataResponse.put(EXTRA_RESPONSE_MESSAGE, decryptedPayload);
            }

            // Retain it into the response
            dataResponse.put(EXTRA_PROPERTY_MESSAGE_CMID, message.cmid);
            dataResponse.put(EXTRA_RESPONSE_STATUS, status.getValue());
        }
        return dataResponse;
    }

    /**
     * Augments the response payload with the client message ID in case of success.
     *
     * @see DataRequest#processResponse(Map,
     *      Response)
     */
    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> response,
                                        @NonNull Response rawResponse) {
        // On success the base result is extended with the cmid, after the outgoing message and its
        // stored copy have been brought in line with the server's reply.
        DataResponse result = super.processResponse(response, rawResponse);
        MapParser responseParser = new MapParser(response);

        Message serverMessage = new Message();
        // The v2 reply supplies only objectHash, so messageId, ingestionDate and disclaimer are
        // copied from the local message and the state becomes Accepted rather than Sent.
        if (useV2) {
            serverMessage.objectHash = responseParser.getStringValue("objectHash");
            serverMessage.messageId = message.messageId;
            serverMessage.ingestionDate = message.ingestionDate;
            serverMessage.disclaimerText = message.disclaimerText;
            serverMessage.state = Message.State.Accepted;

            // Update objectHash in the message to send
            message.objectHash = serverMessage.objectHash;
        } else {
            // The v1 reply supplies the server messageId, ingestion date and disclaimer, and the
            // outgoing message takes all three.
            serverMessage.messageId = responseParser.getStringValue("messageId");
            serverMessage.ingestionDate = responseParser.getLongValue("ingestionDate");
            // Keep disclaimer in the server message
            serverMessage.disclaimerText =  responseParser.getStringValue("disclaimer");
            serverMessage.state = Message.State.Sent;

            // Keep disclaimer in message send request based on server message
            message.disclaimerText = serverMessage.disclaimerText;
            // Update messageId/ingestionDate in the message to send
            message.messageId = serverMessage.messageId;
            message.ingestionDate = serverMessage.ingestionDate;
        }
        // Keep server message state in the message send request
        message.state = serverMessage.state;

        // Update/save message in the database
        DataServer.instance().updateMessageByCMID(message.cmid, serverMessage);

        // For v2 the timestamp passed here is the local ingestionDate, because serverMessage
        // copied it from the outgoing message.
        DataServer.instance()
            .updateMessageStateByCMID(message.cmid, message.state, serverMessage.ingestionDate);

        // Only messages with attachments touch the attachment table; their file ids are cleared
        // from the tracked upload status.
        if (CollectionUtils.isNotEmpty(message.attachments)) {
            DataServer.instance().clearAttachmentStatus(AttachmentsManager.getFileIdList(message.attachments));
        }

        // Checking if we've already received delivery status for this message
        if (useV2) {
            String objectHash = serverMessage.objectHash;
            // A delivery status may already be cached under this objectHash; if none is found, the
            // message keeps the Accepted state.
            MessageDeliveryStatus messageDeliveryStatus = MessageDeliveryUtil.getCachedMessageDeliveryStatus(objectHash);
            if (messageDeliveryStatus != null) {
                Message.State deliveryState = messageDeliveryStatus.getState();
                // Only the final states Approved and Rejected are applied; any other cached state
                // stays in the cache untouched.
                if (deliveryState == Message.State.Approved ||
                        deliveryState == Message.State.Rejected) {

                    Timber.d("** Updating message delivery status from LRU cache **");

                    DataServer.instance().updateMessageDeliveryStatus(messageDeliveryStatus.getObjectHash(),
                            messageDeliveryStatus.getMessageId(),
                            deliveryState,
                            messageDeliveryStatus.getIngestionDate(),
                            System.currentTimeMillis(),
                            messageDeliveryStatus.getResponsePayload());

                    // Removed once applied so the same cached status is not applied a second time.
                    MessageDeliveryUtil.removeCachedMessageDeliveryStatus(objectHash);

                    // Re-read from the database so the outgoing message reflects the delivery
                    // status just saved; if the row is missing, the message keeps the values set
                    // above.
                    Message messageWithDeliveryStatus = DataServer.instance().getMessageByObjectHash(objectHash);
                    if (messageWithDeliveryStatus != null) {
                        message.state = messageWithDeliveryStatus.state;
                        message.messageId = messageWithDeliveryStatus.messageId;
                        message.ingestionDate = messageWithDeliveryStatus.ingestionDate;
                        message.messageDeliveryResponsePayload = messageWithDeliveryStatus.messageDeliveryResponsePayload;
                    }
                }
            }
        }

        // Retain it into the response
        result.put(EXTRA_PROPERTY_MESSAGE_CMID, message.cmid);
        return result;
    }
}
