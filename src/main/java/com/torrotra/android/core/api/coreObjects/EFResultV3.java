/*
 * Holds one entry of the response's v3Results list: its status, secure attachment metadata,
 * attribute type, and the result of each policy applied. create builds the policyResults list
 * first, then converts the status and attribute type strings through their fromString helpers and
 * passes the "secureAttachmentMeta" map to EFSecureAttachmentMeta.create. The four values are read
 * independently from the same map, so the order of these steps does not change the result.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EFResultV3 implements Serializable {

    @NonNull
    public final EFResultStatus status;
    @NonNull
    public final EFSecureAttachmentMeta secureAttachmentMeta;
    @NonNull
    public final EFAttributeType attributeType;
    @NonNull
    public final List<EFPolicyResult> policyResults;

    @VisibleForTesting
    public EFResultV3(@NonNull EFResultStatus status,
            @NonNull EFSecureAttachmentMeta secureAttachmentMeta,
            @NonNull EFAttributeType attributeType,
            @NonNull List<EFPolicyResult> policyResults) {
        this.status = status;
        this.secureAttachmentMeta = secureAttachmentMeta;
        this.attributeType = attributeType;
        this.policyResults = policyResults;
    }

    @NonNull
    public static EFResultV3 create(@NonNull MapParser v3ResultsMapParser) {
        ListParser policyResultsListParser = v3ResultsMapParser.getListParser(
                EFResponse.ATTR_POLICY_RESULTS);
        List<EFPolicyResult> efPolicyResults = new ArrayList<>();
        for (MapParser policyResultParser : policyResultsListParser) {
            efPolicyResults.add(EFPolicyResult.create(policyResultParser));
        }

        EFResultStatus status = EFResultStatus.fromString(
                v3ResultsMapParser.getStringValue(EFResponse.ATTR_STATUS));
        // The nested map itself, not a string, is handed on, so the attachment keys are read
        // within it.
        EFSecureAttachmentMeta secureAttachmentMeta = EFSecureAttachmentMeta.create(
                v3ResultsMapParser.getMapParserValue(EFResponse.ATTR_SECURE_ATTACHMENT_META));
        EFAttributeType attributeType = EFAttributeType.fromString(
                v3ResultsMapParser.getStringValue(EFResponse.ATTR_ATTRIBUTE_TYPE));
        // The constructor takes status, metadata, attribute type and policy list in that order,
        // which differs from the order they were parsed in.
        return new EFResultV3(status, secureAttachmentMeta, attributeType, efPolicyResults);
    }

    @NonNull
    public EFAttributeType getAttributeType() {
        return this.attributeType;
    }

    @NonNull
    public List<EFPolicyResult> getPolicyResults() {
        return this.policyResults;
    }

    @NonNull
    public EFSecureAttachmentMeta getSecureAttachmentMeta() {
        return this.secureAttachmentMeta;
    }

    @NonNull
    public EFResultStatus getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "EFResultV3{" +
                "status=" + this.status +
                ",secureAttachmentMeta=" + this.secureAttachmentMeta +
                ",attributeType=" + this.attributeType +
                ",policyResults=" + this.policyResults +
                '}';
    }
}
