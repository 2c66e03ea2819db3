package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a signal (channel) in the shape CreateChannelRequest sends, plus the server's "_id",
 * "creationDate", "creatorName" and "editable". The channel may come wrapped in "data".
 */
public final class ServerChannelConverter {

    private ServerChannelConverter() {
    }

    @NonNull
    public static Channel convertFromJSON(@Nullable Map<String, Object> response) {
        MapParser parser = new MapParser(response);
        if (parser.containsKey("data")) {
            parser = parser.getMapParserValue("data");
        }
        MapParser group = parser.getMapParserValue("ruleGroup");
        List<ChannelRule> rules = new ArrayList<>();
        for (MapParser rule : group.getListParser("rules")) {
            rules.add(new ChannelRule(ChannelRule.ChannelConnectorType.fromValue(rule.getStringValue("connectorId")),
                    ChannelRule.ChannelDefinitionType.fromValue(rule.getStringValue("definitionType")),
                    rule.getLongValue("creationDate"), rule.getStringValue("id"), rule.getStringValue("text")));
        }
        ChannelRuleGroup ruleGroup = new ChannelRuleGroup(
                ChannelRuleGroup.ChannelOperator.fromValue(group.getStringValue("operator")), rules);
        return new Channel(parser.getStringValue("_id"), parser.getLongValue("creationDate"),
                parser.getStringValue("name"), parser.getStringValue("creatorName"), parser.getStringValue("userId"),
                ruleGroup, parser.getBoolValue("editable", Boolean.TRUE), parser.getBoolValue("searchable"));
    }

    @Nullable
    public static Channel convertFromJSONOrNull(@Nullable Map<String, Object> map) {
        return map != null ? convertFromJSON(map) : null;
    }
}
