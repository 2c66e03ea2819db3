/*
 * Carries one saved channel as values fixed at construction: id, creation date, name, creator, the
 * editable and searchable flags and the rule group. Every field except the rule group is final,
 * and only the rule group has a setter, so it is the one part that can change or be attached
 * later.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A signal (a saved filter channel) with its rules.
 */
public class Channel implements Serializable {

    @Nullable
    private final String channelId;
    private final long creationDate;
    @Nullable
    private final String name;
    @Nullable
    private final String creatorName;
    @Nullable
    private final String creatorId;
    /**
     * Transient, so Java serialization skips it: a channel read back from its serialized form has
     * a null rule group until setRuleGroup is called again.
     */
    @Nullable
    private transient ChannelRuleGroup ruleGroup;
    private final boolean editable;
    private final boolean searchable;

    public Channel(@Nullable String channelId, long creationDate, @Nullable String name,
                   @Nullable String creatorName, @Nullable String creatorId,
                   @Nullable ChannelRuleGroup ruleGroup, boolean editable, boolean searchable) {
        this.channelId = channelId;
        this.creationDate = creationDate;
        this.name = name;
        this.creatorName = creatorName;
        this.creatorId = creatorId;
        this.ruleGroup = ruleGroup;
        this.editable = editable;
        this.searchable = searchable;
    }

    @Nullable
    public String getChannelId() { return channelId; }
    public long getCreationDate() { return creationDate; }
    @Nullable
    public String getName() { return name; }
    @Nullable
    public String getCreatorName() { return creatorName; }
    @Nullable
    public String getCreatorId() { return creatorId; }
    @Nullable
    public ChannelRuleGroup getRuleGroup() { return ruleGroup; }
    public void setRuleGroup(@Nullable ChannelRuleGroup ruleGroup) { this.ruleGroup = ruleGroup; }
    public boolean isEditable() { return editable; }
    public boolean isSearchable() { return searchable; }

    @NonNull
    @Override
    public String toString() {
        // Prints only the id and the name; the creator fields, flags and rule group are left out.
        return "Channel{id=" + channelId + ", name=" + name + "}";
    }
}
