/*
 * Text rule detail carrying the matches found in the checked content. create picks the map to read
 * from, takes its "matches" list and builds one EFMatch per entry in list order, keeping the rule
 * type and description passed in from EFRuleResultDetail.create.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.utils.ListParser;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;

public class EFRuleResultTextDetail extends EFRuleResultDetail {

    /**
     * Always a fresh list when built by create, so it is empty rather than null when the chosen
     * map lists no matches.
     */
    @NonNull
    public final List<EFMatch> matches;

    @VisibleForTesting
    public EFRuleResultTextDetail(@NonNull EFRuleType ruleType,
            @Nullable String ruleDescription,
            @NonNull List<EFMatch> matches) {
        super(ruleType, ruleDescription);
        this.matches = matches;
    }

    @NonNull
    public static EFRuleResultTextDetail create(@NonNull EFRuleType ruleType,
            @Nullable String ruleDescription,
            @NonNull MapParser parser) {
        // Matches are read from 'content', falling back to 'fileContent' when 'content' is empty.
        MapParser matchContentParser = parser.getMapParserValue(EFResponse.ATTR_CONTENT);
        // Falls back only when the content map is empty: {"content": {}, "fileContent":
        // {"matches": [...]}} reads from fileContent, while a non-empty content map with no
        // matches key does not fall back and gives an empty list.
        if (matchContentParser.getOriginalMap().isEmpty()) {
            matchContentParser = parser.getMapParserValue(EFResponse.ATTR_FILE_CONTENT);
        }
        ListParser matchesList = matchContentParser.getListParser(EFResponse.ATTR_MATCHES);
        List<EFMatch> efMatches = new ArrayList<>();
        for (MapParser matchParser : matchesList) {
            efMatches.add(EFMatch.create(matchParser));
        }

        return new EFRuleResultTextDetail(ruleType, ruleDescription, efMatches);
    }

    @NonNull
    public List<EFMatch> getMatches() {
        return this.matches;
    }

    @Override
    public String toString() {
        // Reads the inherited fields through their getters.
        return "EFRuleResultTextDetail{" +
                "ruleType=" + this.getRuleType() +
                ",ruleDesc=" + this.getRuleDescription() +
                ",matches=" + this.matches +
                '}';
    }
}
