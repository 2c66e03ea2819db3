/*
 * Groups channel rules under one operator, keeping an ordered list without duplicate identifiers
 * and rendering it as one line of display text.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChannelRuleGroup {

    public List<ChannelRule> mRules;
    public ChannelOperator mChannelOperator;

    public ChannelRuleGroup(ChannelOperator channelOperator, @NonNull List<ChannelRule> rules) {

        // Keeps the caller's list itself rather than a copy, so addRule and removeRule change that
        // same list.
        mRules = rules;
        mChannelOperator = channelOperator;
    }

    public void addRule(@NonNull ChannelRule rule) {
        // Duplicates are judged by identifier through ChannelRule.equals, so a second rule with
        // the same identifier is ignored even if its text differs.
        if (!mRules.contains(rule)) {
            mRules.add(rule);
        }
    }

    @Nullable
    public ChannelRule ruleAtIndex(int index) {
        if (index >= 0 && index < mRules.size()) {
            return mRules.get(index);
        } else {
            return null;
        }
    }

    public void removeRule(@NonNull ChannelRule rule) {
        // Removes the first rule with the same identifier; nothing happens if none matches.
        mRules.remove(rule);
    }

    public int ruleCount() {
        return mRules.size();
    }

    public ChannelOperator getChannelOperator() {
        return mChannelOperator;
    }

    public List<ChannelRule> getAllRules() {
        // Returns a copy, so callers can change it without touching the group.
        List<ChannelRule> allRules = new ArrayList<>(mRules);
        return allRules;
    }

    public String rulesText(String separator) {

        // maps each rule to its display text
        Function<ChannelRule, String> toDisplayText = new Function<ChannelRule, String>() {
            @Override
            public String apply(ChannelRule channelRule) {
                return channelRule.getDisplayText();
            }
        };

        // A space is added after the separator: with "," and rules "sale" (keyword) and "shop"
        // (user follow) the result is "sale, @shop"; an empty group gives an empty string.
        return StringUtils.join(Collections2.transform(mRules, toDisplayText)
, separator + " ");
    }

    public enum ChannelOperator {
        NONE(""),
        ANY("ANY"),
        ALL("ALL");

        private String mValue;

        ChannelOperator(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        public static ChannelOperator fromValue(String value) {
            for (ChannelOperator operator : values()) {
                if (operator.getValue().equals(value)) {
                    return operator;
                }
            }
            return NONE;
        }
    }
}
