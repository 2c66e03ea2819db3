package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageVersion;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.SymphonyElementsProperties;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.presentationml.PresentationMLManager;
import com.torrotra.android.utils.ContainerNullable;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads messages as the pod sends them, and decrypts them.
 *
 * <p>A message is the object MessageSendRequest sends, plus the server's fields: "messageId",
 * "threadId", "clientMessageId" (the cmid), "ingestionDate", "objectHash", "chatType",
 * "eventType" (a {@link Message.EventType} name, default Message), "state", "from" ({"id",
 * "prettyName", "screenName", "imageUrl", "podId"}), "text" (cipher text when msgFeatures has the
 * encryption bit), "encryptedEntities", "entities", "customEntities" (encrypted JSON), "tokenIds",
 * "attachments", "encryptedMedia", "presentationML", "entityJSON", "isFormReply",
 * "parentMessageId", "directedTo", "isPrivate", "isChime", "disclaimer".
 */
public final class ServerMessageConverter {

    private ServerMessageConverter() {
    }

    /**
     * A message of the response's "data" object, against the current user's pod.
     */
    @NonNull
    public static Message convertUnwrappedData(@NonNull Map<String, Object> dataMap) {
        return convert(dataMap, ContainerNullable.createPodIdContainer());
    }

    /**
     * @param podIdContainer the current user's pod id: a sender of another pod is external
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static Message convert(@NonNull Map<String, Object> map, @NonNull ContainerNullable<Integer> podIdContainer) {
        MapParser parser = new MapParser(map);
        Message message = new Message();
        message.messageId = parser.getStringValue("messageId");
        message.threadId = parser.getStringValue("threadId");
        message.cmid = parser.getStringValue("clientMessageId");
        message.ingestionDate = parser.getLongValue("ingestionDate");
        message.objectHash = parser.getStringValue("objectHash");
        message.threadType = ConversationThread.toThreadType(parser.getStringValue("chatType"));
        message.version = MessageVersion.fromString(parser.getStringValue("version"));
        message.msgFeatures = parser.getIntValue("msgFeatures");
        message.isPrivate = parser.getBoolValue("isPrivate");
        message.chime = parser.getBoolValue("isChime");
        message.disclaimerText = parser.getStringValue("disclaimer");
        message.eventType = Message.EventType.Message;
        String eventType = parser.getStringValue("eventType");
        if (eventType != null) {
            for (Message.EventType type : Message.EventType.values()) {
                if (type.name().equalsIgnoreCase(eventType)) {
                    message.eventType = type;
                }
            }
        }

        MapParser from = parser.getMapParserValue("from");
        Contact sender = new Contact();
        sender.setUserId(from.getStringValue("id"));
        sender.setPrettyName(from.getStringValue("prettyName"));
        sender.setScreenName(from.getStringValue("screenName"));
        sender.setImageUrl(from.getStringValue("imageUrl"));
        Integer podId = podIdContainer.get();
        sender.setCrossPod(from.containsKey("podId") && podId != null && from.getIntValue("podId") != podId);
        message.from = sender;
        message.userId = sender.getUserId();
        message.prettyName = sender.getPrettyName();
        message.setImageUrl(sender.getImageUrl());

        String currentUserId = DataServer.instance().getUserId();
        String state = parser.getStringValue("state");
        message.state = state != null ? Message.State.fromString(state)
                : (message.userId != null && message.userId.equals(currentUserId) ? Message.State.Sent : Message.State.NonOwnedDelivered);

        String text = parser.getStringValue("text");
        if (message.isEncrypted()) {
            message.setCipherText(text);
        }
        message.body = text;
        message.setEncryptedEntities(parser.getStringValue("encryptedEntities"));
        if (parser.containsKey("entities")) {
            message.entities = EntityConverter.parseEntities(parser.getMapValue("entities"));
        }
        message.encryptedCustomEntitiesString = parser.getStringValue("customEntities");
        List<String> tokens = new ArrayList<>();
        for (Object token : parser.getListValue("tokenIds")) {
            tokens.add(String.valueOf(token));
        }
        message.tokens = tokens;
        List<Attachment> attachments = new ArrayList<>();
        for (Object attachment : parser.getListValue("attachments")) {
            if (attachment instanceof Map) {
                attachments.add(ServerAttachmentConverter.convertFromJson((Map) attachment,
                        String.valueOf(message.threadId), String.valueOf(message.messageId)));
            }
        }
        message.attachments = attachments;
        message.setEncryptedMedia(parser.getStringValue("encryptedMedia"));
        String presentationML = parser.getStringValue("presentationML");
        if (presentationML != null) {
            PresentationMLContent content = new PresentationMLContent(presentationML, parser.getStringValue("entityJSON"));
            if (message.isEncrypted()) {
                message.setEncryptedPresentationMLContent(content);
            } else {
                message.setDecryptedPresentationMLContent(new PresentationMLContent(presentationML, content.entityJSON,
                        PresentationMLManager.isRich(presentationML, content.entityJSON, message.messageId)));
            }
        }
        if (parser.getBoolValue("isFormReply")) {
            List<Long> directedTo = new ArrayList<>();
            for (Object id : parser.getListValue("directedTo")) {
                if (id instanceof Number) {
                    directedTo.add(((Number) id).longValue());
                }
            }
            message.setSymphonyElementsProperties(new SymphonyElementsProperties(parser.getStringValue("parentMessageId"), directedTo));
        }
        return message;
    }

    /**
     * Decrypts the body, rich media, custom entities and presentation of a message with its
     * stream key. A message whose key is unknown (null) stays encrypted.
     */
    public static void decryptMessage(@NonNull Message message, @Nullable String key) {
        if (key == null) {
            return;
        }
        String cipherText = message.getCipherText() != null ? message.getCipherText() : message.body;
        if (cipherText != null) {
            message.body = CryptoHelper.decrypt(cipherText, key);
            message.unencryptedBody = message.body;
        }
        if (message.getEncryptedMedia() != null) {
            String media = CryptoHelper.decrypt(message.getEncryptedMedia(), key);
            if (media != null) {
                message.setRichMessageData(RichMessageDataConverter.convertFromJSON(media, message.messageId, message.threadId));
            }
        }
        if (message.encryptedCustomEntitiesString != null) {
            message.customEntitiesString = CryptoHelper.decrypt(message.encryptedCustomEntitiesString, key);
            message.customEntities = EntityConverter.toCustomEntities(message.customEntitiesString);
        }
        PresentationMLContent encrypted = message.getEncryptedPresentationMLContent();
        if (encrypted != null) {
            String presentationML = CryptoHelper.decrypt(encrypted.presentationML, key);
            String entityJSON = encrypted.entityJSON != null ? CryptoHelper.decrypt(encrypted.entityJSON, key) : null;
            if (presentationML != null) {
                // Rich content (beyond the text formatting a bubble shows) opens in its own screen.
                message.setDecryptedPresentationMLContent(new PresentationMLContent(presentationML, entityJSON,
                        PresentationMLManager.isRich(presentationML, entityJSON, message.messageId)));
            }
        }
    }

    /**
     * As {@link #decryptMessage(Message, String)}, and also reads the entities encrypted with the
     * key of their own rotation.
     */
    public static void decryptMessage(@NonNull Message message, @Nullable String key, @Nullable String entitiesKey) {
        decryptMessage(message, key);
        if (entitiesKey != null && message.getEncryptedEntities() != null) {
            String entities = CryptoHelper.decrypt(message.getEncryptedEntities(), entitiesKey);
            if (entities != null) {
                message.entities = EntityConverter.parseEntities(JsonConverter.convertJsonToMap(entities));
            }
        }
    }
}
