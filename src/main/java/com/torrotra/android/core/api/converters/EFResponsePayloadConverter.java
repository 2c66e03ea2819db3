/*
 * Decrypts the encrypted "detail" strings inside an EF response payload and serializes the payload
 * back to JSON. getDecryptedPayload walks message.v3Results and calls decryptDetail on each
 * result's secureAttachmentMeta and on every policyResults[].ruleResults[] entry. decryptDetail
 * overwrites the entry it is given. getOverallResult only reads message.overallResult. Keys come
 * from the DataServer singleton, chosen by keyType, the stream id and the rotation id carried in
 * the ciphertext.
 */
package com.torrotra.android.core.api.converters;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.EFEndUserKeyType;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class EFResponsePayloadConverter {

    /**
     * Decrypts the "detail" entry of the given result in place, using the key selected by its "keyType".
     */
    public static void decryptDetail(MapParser parser, String streamId) {
        String detail = parser.getStringValue("detail");
        // An absent or empty detail has nothing to decrypt, so the entry is left unchanged.
        if (StringUtils.isEmpty(detail)) {
            return;
        }

        String keyType = parser.getStringValue("keyType");
        EFEndUserKeyType efEndUserKeyType = EFEndUserKeyType.fromString(keyType);

        // Any other key type is logged and the detail stays encrypted, so one bad entry does not
        // abort the whole payload.
        if (efEndUserKeyType != EFEndUserKeyType.CONTENT_KEY && efEndUserKeyType != EFEndUserKeyType.PUBLIC_KEY) {
            Timber.e("Unknown key type value: %s", keyType);
            return;
        }

        // The rotation id is read from the ciphertext itself so that the key version matching that
        // ciphertext is looked up.
        long rotationId = CryptoHelper.getRotationId(detail);
        // PUBLIC_KEY uses the public room content key for this rotation; CONTENT_KEY uses this
        // stream's key for the same rotation.
        String key = (efEndUserKeyType == EFEndUserKeyType.PUBLIC_KEY) ?
                DataServer.instance().getPublicRoomContentKey(rotationId) : DataServer.instance().getKeyForStream(streamId, rotationId);

        String contentJsonStr = CryptoHelper.decrypt(detail, CryptoHelper.encryptionKeyByContentKey(key));

        // The decrypted JSON is parsed and serialized again with the shared Gson, and the result
        // is stored back as a string, not as a nested object.
        Map<String, Object> contentMap = JsonConverter.convertJsonToMap(contentJsonStr);

        String decryptedContent = JsonConverter.convertMapToJson(contentMap);
        parser.getOriginalMap().put("detail", decryptedContent);
    }

    public static String getDecryptedPayload(String payload) {
        Map<String, Object> payloadMap = JsonConverter.convertJsonToMap(payload);

        return getDecryptedPayload(payloadMap);
    }

    public static EFResultStatus getOverallResult(String payload) {
        if (StringUtils.isEmpty(payload)) {
            return EFResultStatus.OK;
        }

        // A non-empty payload must contain a "message" object, which is read for its
        // overallResult.
        Map<String, Object> payloadMap = JsonConverter.convertJsonToMap(payload);

        MapParser payloadParser = new MapParser(payloadMap);
        MapParser messageMap = payloadParser.getMapParserValue("message");
        String overallResultStr = messageMap.getStringValue("overallResult");

        return EFResultStatus.fromString(overallResultStr);
    }

    public static String getDecryptedPayload(Map<String, Object> payloadMap) {
        MapParser payloadParser = new MapParser(payloadMap);
        MapParser messageMap = payloadParser.getMapParserValue("message");

        ListParser efResults = messageMap.getListParser("v3Results");

        String streamId = messageMap.getStringValue("streamId");

        for (int i=0; i<efResults.size(); i++) {
            MapParser efResult = efResults.getMapParser(i);

            MapParser secureAttachmentMetaParser = efResult.getMapParserValue("secureAttachmentMeta");
            if (secureAttachmentMetaParser != null) {
                decryptDetail(secureAttachmentMetaParser, streamId);
            }

            ListParser policyResults = efResult.getListParser("policyResults");

            for(int j=0; j<policyResults.size(); j++) {
                MapParser policyResult = policyResults.getMapParser(j);
                ListParser ruleResults = policyResult.getListParser("ruleResults");

                for (int k=0; k<ruleResults.size(); k++) {
                    MapParser ruleResult = ruleResults.getMapParser(k);

                    decryptDetail(ruleResult, streamId);
                }
            }
        }

        // No other result is collected, so the returned JSON relies on decryptDetail having
        // written into maps that are part of payloadMap.
        return JsonConverter.convertMapToJson(payloadMap);
    }
}
