/*
 * Holds one rule's regex list, a name and an integer type. It keeps its own copy of the list and
 * exposes it read-only. toString prints the type, name and patterns, using LocalizedStrings fields
 * as labels.
 */
package com.solmetro.gd.integrity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Pojo class holding the patterns of a malware detection rule
 */
public class PatternRule {
    private String name;
    private int type;
    private List<Pattern> patterns;
    private LocalizedStrings labels;

    public PatternRule(LocalizedStrings labels, int type) {
        this.type = type;
        this.labels = labels;
    }

    public List<Pattern> getPatterns() {
        // Returns null until setPatterns is given a non-null list; otherwise returns a read-only
        // view of this rule's internal copy.
        return patterns == null ? null : Collections.unmodifiableList(patterns);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("type").append('=').append(type).append(' ');
        if (null != name) {
            // The name and pattern parts are omitted when null, so a rule with neither prints as
            // "type=1 ".
            ret.append(labels.contentProviderTitle).append('=').append(name).append(' ');
        }
        if (null != patterns) {
            ret.append(labels.contentProviderErrorText).append('=').append(patterns.toString()).append(' ');
        }
        return ret.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatterns(List<Pattern> patterns) {
        // Copies the caller's list, so later changes to it do not affect the rule.
        this.patterns = patterns == null ? null : new ArrayList<Pattern>(patterns);
    }
}
