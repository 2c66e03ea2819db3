/*
 * Root of the parse tree for a policy check response. create opens the "message" map, builds one
 * EFResultV3 for each entry of its "v3Results" list, and converts its "version" and
 * "overallResult" strings to enums. Each EFResultV3 in turn builds policy results, rule results
 * and matches through the static create methods of those classes. The ATTR_ constants here are the
 * map keys all of those classes read, so changing one changes parsing across the whole tree.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EFResponse implements Serializable {
    /**
     * Set once in the constructor; the getters return these same references, including the results
     * list built in create.
     */
    @NonNull
    private final EFVersion mVersion;
    @NonNull
    private final EFResultStatus mOverallResultStatus;
    @NonNull
    private final List<EFResultV3> mResults;

    @VisibleForTesting
    public EFResponse(@NonNull EFVersion version,
            @NonNull EFResultStatus overallResultStatus,
            @NonNull List<EFResultV3> results) {

        mVersion = version;
        mOverallResultStatus = overallResultStatus;
        mResults = results;
    }

    @NonNull
    public static EFResponse create(@NonNull MapParser responseParser) {

        MapParser messageParser = responseParser.getMapParserValue(ATTR_MESSAGE);
        ListParser v3ResultsListParser = messageParser.getListParser(ATTR_V3_RESULTS);
        List<EFResultV3> v3ResultList = new ArrayList<>();
        for (MapParser v3ResultsMapParser : v3ResultsListParser) {
            v3ResultList.add(EFResultV3.create(v3ResultsMapParser));
        }

        return new EFResponse(
                EFVersion.fromString(messageParser.getStringValue(ATTR_VERSION)),
                EFResultStatus.fromString(messageParser.getStringValue(ATTR_OVERALL_RESULT)),
                v3ResultList
        );
    }

    /**
     * Keys used by all of the EF parsing classes; each is looked up in a particular nested map,
     * not in the root.
     */
    public static final String ATTR_V3_RESULTS = "v3Results";

    public static final String ATTR_MESSAGE = "message";
    public static final String ATTR_STREAM_ID = "streamId";
    public static final String ATTR_FILE_CONTENT = "fileContent";
    public static final String ATTR_CONTENT = "content";
    public static final String ATTR_DETAIL = "detail";
    public static final String ATTR_VERSION = "version";
    public static final String ATTR_OVERALL_RESULT = "overallResult";
    public static final String ATTR_STATUS = "status";
    public static final String ATTR_SECURE_ATTACHMENT_META = "secureAttachmentMeta";
    public static final String ATTR_ATTACHMENT_CONTAINER_NAME = "containerName";
    /**
     * Shares its value "name" with ATTR_MATCHED_POLICY_NAME; the two are kept apart only by the
     * map they are read from.
     */
    public static final String ATTR_ATTACHMENT_FILE_NAME = "name";
    public static final String ATTR_ATTRIBUTE_TYPE = "attributeType";
    public static final String ATTR_POLICY_RESULTS = "policyResults";
    /**
     * EFPolicyResult reads the policy name from inside this map, not from the policy result map
     * itself.
     */
    public static final String ATTR_MATCHED_POLICY = "matchedPolicy";
    public static final String ATTR_MATCHED_POLICY_NAME = "name";
    public static final String ATTR_RULE_RESULTS = "ruleResults";
    public static final String ATTR_KEY_TYPE = "keyType";
    /**
     * The ruleDescriptor keys are read from the JSON decoded out of a rule result's "detail"
     * string, not from the response map directly.
     */
    public static final String ATTR_RULE_DESCRIPTOR = "ruleDescriptor";
    public static final String ATTR_RULE_TYPE = "ruleType";
    public static final String ATTR_RULE_DESCRIPTION = "ruleDescription";
    /**
     * Text details read the matches list from the "content" map, or from "fileContent" when
     * "content" is empty.
     */
    public static final String ATTR_MATCHES = "matches";
    public static final String ATTR_MATCH = "match";
    public static final String ATTR_OFFSET_START = "offsetStart";
    public static final String ATTR_OFFSET_END = "offsetEnd";

    @NonNull
    public EFResultStatus getOverallResultStatus() {
        return mOverallResultStatus;
    }

    @NonNull
    public List<EFResultV3> getResults() {
        return mResults;
    }

    @NonNull
    public EFVersion getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        return "EFResponse{" +
                "version=" + mVersion +
                ",overallResultStatus=" + mOverallResultStatus +
                ",results=" + mResults +
                '}';
    }
}
