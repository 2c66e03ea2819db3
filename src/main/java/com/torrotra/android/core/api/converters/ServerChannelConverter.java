package com.torrotra.android.core.api.converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gs.ti.wpt.lc.security.Base64;
import com.gs.ti.wpt.lc.security.clientsdk.entity.EntityCryptoHandler;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a signal (channel) in the shape CreateChannelRequest sends, plus the server's "_id",
 * "creationDate", "creatorName" and "editable". The channel may come wrapped in "data"; keywords
 * are read back in plain text.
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
                    rule.getLongValue("creationDate"), rule.getStringValue("id"), plainText(rule.getStringValue("text"))));
        }
        ChannelRuleGroup ruleGroup = new ChannelRuleGroup(
                ChannelRuleGroup.ChannelOperator.fromValue(group.getStringValue("operator")), rules);
        return new Channel(parser.getStringValue("_id"), parser.getLongValue("creationDate"),
                parser.getStringValue("name"), parser.getStringValue("creatorName"), parser.getStringValue("userId"),
                ruleGroup, parser.getBoolValue("editable", Boolean.TRUE), parser.getBoolValue("searchable"));
    }

    /**
     * A keyword is stored encrypted with the entity key ("?" in front, CryptoHelper.encryptEntity):
     * its plain text, or the text as it is when it is not encrypted or can't be read.
     */
    @Nullable
    private static String plainText(@Nullable String text) {
        if (text == null || !text.startsWith("?")) {
            return text;
        }
        try {
            return EntityCryptoHandler.decrypt(text, Base64.decodeBase64(DataServer.instance().getEntityKey()));
        } catch (Exception e) {
            return text;
        }
    }

    @Nullable
    public static Channel convertFromJSONOrNull(@Nullable Map<String, Object> map) {
        return map != null ? convertFromJSON(map) : null;
    }
}
