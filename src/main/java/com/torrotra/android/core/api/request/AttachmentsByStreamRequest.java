/*
 * Builds an attachments query for one stream with before and after bounds and a limit. It then
 * turns each map entry of the response's "data" list into an Attachment. The converter is given
 * the stream id this request was made for, plus the entry's own messageId.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.ServerAttachmentConverter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the attachments shared in a stream, newest first, before a date (GET
 * attachments?streamId=&before=&after=&limit=): "data" is a list of attachments, put under
 * "attachments".
 */
public class AttachmentsByStreamRequest extends DataRequest {

    /**
     * Kept so processResponse can pass the requested stream to the converter for every attachment.
     */
    @NonNull
    public final String streamId;

    public AttachmentsByStreamRequest(@NonNull String streamId, long before, long after, int limit) {
        super(RequestType.ATTACHMENTS_BY_STREAM);
        this.streamId = streamId;
        addParameter("streamId", streamId);
        addParameter("before", before);
        addParameter("after", after);
        addParameter("limit", limit);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "attachments";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        List<Attachment> attachments = new ArrayList<>();
        for (Object attachment : new MapParser(returns).getListValue("data")) {
            // Entries that are not maps are skipped, so the list may be shorter than "data".
            if (attachment instanceof Map) {
                MapParser parser = new MapParser((Map) attachment);
                // If getStringValue yields null, String.valueOf passes the text "null" to the
                // converter instead of null.
                attachments.add(ServerAttachmentConverter.convertFromJson(parser.getOriginalMap(), streamId, String.valueOf(parser.getStringValue("messageId"))));
            }
        }
        // An empty data list still puts an empty list under "attachments".
        dataResponse.put("attachments", attachments);
        return dataResponse;
    }
}
