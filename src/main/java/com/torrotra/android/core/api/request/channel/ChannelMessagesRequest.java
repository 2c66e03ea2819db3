/*
 * Builds a unified filter search over one or more channels and turns the reply into messages and
 * the streams they belong to. The constructor turns each channel's keyword rules into encrypted
 * token queries, one per public room content key, then puts them with the time range and row limit
 * into a JSON bag sent as a request parameter. processResponse reads the first query result,
 * converts each match into a Message and keeps one StreamData per distinct thread id, shared
 * messages included. It also reports whether every result has been fetched and, when the server
 * sends one, a count.
 */
package com.torrotra.android.core.api.request.channel;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.core.api.BaseChannelMessagesRequest;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.ServerMessageConverter;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ContainerNullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ChannelMessagesRequest extends BaseChannelMessagesRequest {
    public ChannelMessagesRequest(@NonNull List<Channel> channels, Long fromTime, Long toTime,
                                  Integer limit) {
        this(channels, fromTime, toTime, limit, false);
    }

    public ChannelMessagesRequest(@NonNull List<Channel> channels, Long fromTime, Long toTime,
                                  Integer limit, boolean countOnly) {
        super(RequestType.CHANNEL_MESSAGES);

        // Holds one entry per channel, in the order the channels are given.
        ArrayList<Map<String, Object>> unifiedListData = new ArrayList<>();

        for (Channel channel : channels) {
            // Every rule in the group is scanned, but only KEYWORD rules with non-empty text feed
            // the encrypted query; other rule types add nothing here.
            List<ChannelRule> rules = channel.getRuleGroup().getAllRules();

            ArrayList<String> plainTokens = new ArrayList<>();
            for (ChannelRule rule : rules) {
                if (rule.getDefinitionType() == ChannelRule.ChannelDefinitionType.KEYWORD &&
                        StringUtils.isNotEmpty(rule.getText())) {
                    plainTokens.add(rule.getText());
                }
            }

            // Stays null when there are no keyword tokens or no public content keys, and then the
            // channel's entry carries no eQuery field.
            String equery = null;
            if (!plainTokens.isEmpty()) {
                Collection<ContentKey> publicCKPlainTexts = DataServer.instance()
                        .getAllPublicRoomContentKeys();
                ArrayList<Map<String, List<List<String>>>> tokenListQuery = new ArrayList<>();
                // Each public content key adds one map to the query list, so with two keys the
                // list holds two maps, each built from that key's own encrypted tokens.
                for (ContentKey publicByte : publicCKPlainTexts) {
                    // The same derived key string is passed as both key arguments to tokenize,
                    // together with that content key's rotation id.
                    String publicCK = CryptoHelper.encryptionKeyByContentKey(publicByte.wrappedContentKey);
                    List<String> encyrptedTokens = CryptoHelper
                            .tokenize(" ", publicCK, publicCK, plainTokens, publicByte.rotationId);

                    Map<String, List<List<String>>> terms = new HashMap<>();
                    ArrayList<List<String>> tmp = new ArrayList<>();
                    for (String encryptedToken : encyrptedTokens) {
                        // Each encrypted token gets its own one-element list, and the whole list
                        // is stored under the LC connector value.
                        tmp.add(ImmutableList.of(encryptedToken));
                    }
                    terms.put(ChannelRule.ChannelConnectorType.LC.getValue(), tmp);
                    tokenListQuery.add(terms);
                }
                if (!tokenListQuery.isEmpty()) {
                    equery = JsonConverter.convertMapToJson(tokenListQuery);
                }
            }
            Map<String, Object> e = new HashMap<>();
            e.put("filterId", channel.getChannelId());
            e.put("connectorId", ChannelRule.ChannelConnectorType.LC.getValue());

            // isNotEmpty also covers the null left when no query was built.
            if (StringUtils.isNotEmpty(equery)) {
                e.put("eQuery", equery);
            }
            unifiedListData.add(e);
        }

        Map<String, Object> filterQuery = new HashMap<>();
        filterQuery.put("from", fromTime);
        // The caller's limit passes through the base class getLimit before it is stored as maxrow.
        filterQuery.put("maxrow", getLimit(limit));
        filterQuery.put("to", toTime);
        filterQuery.put("unifiedList", unifiedListData);

        String filterQueryBag = JsonConverter.convertMapToJson(filterQuery);
        final Boolean TRUE = Boolean.TRUE;
        // unifiedFilter is always sent as true, while countOnly is added only when requested and
        // is otherwise absent.
        addParameter("unifiedFilter", TRUE);
        addParameter("filterQueryBag", filterQueryBag);
        if (countOnly) {
            addParameter("countOnly", TRUE);
        }
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "search/FilterQuery";
    }

    @Override
    @NonNull
    public DataResponse processResponse(@NonNull Map<String, Object> response,
                                        @NonNull Response networkResponse) {
        // The base response is built first, and messages, streams and paging data are added to it.
        DataResponse dataResponse = super.processResponse(response, networkResponse);

        ArrayList<Message> messageList = new ArrayList<>();
        HashMap<String, StreamData> streamList = new HashMap<>();
        List<Map<String, Object>> queryResults =
                (List<Map<String, Object>>) response.get("queryResults");
        if (CollectionUtils.isNotEmpty(queryResults)) {
            // Only the first query result is read; any further entries in queryResults are
            // ignored.
            Map<String, Object> queryResult = queryResults.get(0);
            List<Map<String, Object>> matches =
                    (List<Map<String, Object>>) queryResult.get("results");
            // One pod id container is shared by every conversion in this response.
            ContainerNullable<Integer> podIdContainer = ContainerNullable.createPodIdContainer();
            for (Map<String, Object> match : matches) {
                Map<String, Object> messageMap =
                        (Map<String, Object>) match.get("match");
                Message msg = ServerMessageConverter.convert(messageMap, podIdContainer);

                messageList.add(msg);
                // create a StreamData for the message if not exists

                StreamData sd = streamList.get(msg.threadId);
                // Streams are keyed by thread id, so later messages in a thread reuse the
                // StreamData made for the first one.
                if (sd == null) {
                    sd = streamDataForMessage(msg);
                    streamList.put(msg.threadId, sd);
                }
                //create a StreamData for the share message if exists
                Message shareMessage = msg.shareMessage;
                // A shared message's thread also gets a StreamData, so streams can include threads
                // where no returned message sits directly.
                if (shareMessage != null) {
                    sd = streamList.get(msg.shareMessage.threadId);
                    if (sd == null) {
                        sd = streamDataForMessage(msg.shareMessage);
                        streamList.put(msg.shareMessage.threadId, sd);
                    }
                }
            }
            // JSON numbers arrive as Double; for example nextStartNumber 50.0 and totalNumberFound
            // 50.0 give all_requested true, while 20.0 against 50.0 gives false.
            Double nextStartNumber = (Double) queryResult.get("nextStartNumber");
            Double totalNumberFound = (Double) queryResult.get("totalNumberFound");
            boolean allRequested = (nextStartNumber.intValue() == totalNumberFound.intValue());
            dataResponse.put("all_requested", allRequested);
        }

        Double countData = (Double) response.get("count");
        // count is put in only when the server sends it, as with countOnly requests.
        if (countData != null) {
            dataResponse.put("count", countData.intValue());
        }

        // add all messages to the Data
        dataResponse.put("messages", messageList);

        // add all streams to the Data
        dataResponse.put("streams", streamList);

        // With no query results, messages is an empty list, streams an empty map, and
        // all_requested is absent.
        return dataResponse;
    }
}
