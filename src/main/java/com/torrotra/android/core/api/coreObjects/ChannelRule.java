/*
 * Describes one rule of a channel: a connector, a definition kind, a creation time, an identifier
 * and text, with string codes mapped to the nested enums by fromValue. Two rules are equal when
 * their identifiers match, whatever their other fields, which is what lets a rule group reject
 * duplicates and remove rules by identifier.
 */
package com.torrotra.android.core.api.coreObjects;

public class ChannelRule {

    public ChannelConnectorType mConnector;
    public ChannelDefinitionType mDefinitionType;
    public Long mCreationDate;
    public String mIdentifier;
    public String mText;

    public ChannelRule(ChannelConnectorType connector, ChannelDefinitionType definitionType, Long creationDate,
                       String identifier, String text) {
        mConnector = connector;
        mDefinitionType = definitionType;
        mCreationDate = creationDate;
        mIdentifier = identifier;
        mText = text;
    }

    public ChannelConnectorType getConnector() {
        return mConnector;
    }

    public String getDisplayText() {
        String displayText = mText;
        // Follow rules are shown with an at sign, so text "news" gives "@news"; keyword and other
        // rules show the text as it is.
        if (mDefinitionType == ChannelDefinitionType.USER_FOLLOW) {
            displayText = "@" + mText;
        }
        return displayText;
    }

    public Long getCreationDate() {
        return mCreationDate;
    }

    public ChannelDefinitionType getDefinitionType() {
        return mDefinitionType;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getText() {
        return mText;
    }

    @Override
    public String toString() {
        return "ChannelRule{" +
                "mConnector=" + mConnector +
                ", mDefinitionType=" + mDefinitionType +
                ", mCreationDate=" + mCreationDate +
                ", mIdentifier='" + mIdentifier + '\'' +
                ", mText='" + mText + '\'' +
                '}';
    }

    /**
     * Equality and hashing use only mIdentifier, so both need a non-null identifier and stay
     * consistent with each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelRule rule = (ChannelRule) o;
        return mIdentifier.equals(rule.mIdentifier);
    }

    @Override
    public int hashCode() {
        return mIdentifier.hashCode();
    }

    public enum ChannelDefinitionType {
        NONE(""),
        KEYWORD("KEYWORD"),
        USER_FOLLOW("USER_FOLLOW");

        private String mValue = "";

        ChannelDefinitionType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Matches codes exactly and case-sensitively; null, "" and any unmatched code all give
         * NONE, since null never equals a code and NONE holds "".
         */
        public static ChannelDefinitionType fromValue(String value) {
            for (ChannelDefinitionType definitionType : values()) {
                if (definitionType.getValue().equals(value)) {
                    return definitionType;
                }
            }
            return NONE;
        }
    }

    public enum ChannelConnectorType {
        NONE(""),
        TW("tw"),
        LC("lc");

        private String mValue = "";

        ChannelConnectorType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Same lookup as for definition types: "tw" gives TW, while "TW" or an unknown code gives
         * NONE.
         */
        public static ChannelConnectorType fromValue(String value) {
            for (ChannelConnectorType connectorType : values()) {
                if (connectorType.getValue().equals(value)) {
                    return connectorType;
                }
            }
            return NONE;
        }
    }
}
