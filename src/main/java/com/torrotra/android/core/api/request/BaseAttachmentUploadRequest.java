/*
 * Shared base for attachment uploads. It sends the encrypted bytes as the multipart field "file"
 * to the attachments endpoint for one stream and turns the reply into Attachment objects. The
 * constructor order matters: the body is made before super runs, then the encryption header is
 * set, then the subclass hook receives that same body. Last, the object id, size, stream id and
 * data proxy are stored as additional properties for use when the response arrives. Error replies
 * are classified into an AttachmentErrorType from the server's raw message.
 */
package com.torrotra.android.core.api.request;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.attachments.AttachmentDataProxy;
import com.torrotra.android.attachments.AttachmentUploadObserver;
import com.torrotra.android.core.api.converters.ServerAttachmentConverter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;

import java.util.List;
import java.util.Map;

public abstract class BaseAttachmentUploadRequest extends DataRequest {

    public static final String ATTACHMENT_DATA_PROXY = "dataProxy";

    public static final String ERROR_TYPE = "errorType";

    public final String mStreamId;

    public BaseAttachmentUploadRequest(@NonNull RequestType requestType,
                                       @NonNull String streamId,
                                       @NonNull AttachmentDataProxy dataProxy,
                                       @Nullable byte[] encryptedData) {
        // createBody is static because it must run before the instance exists; the body it returns
        // is what getRequestBody hands back below.
        super(requestType, createBody(dataProxy, encryptedData));

        this.mStreamId = streamId;
        setHeader("is-encrypted", "true");
        // The subclass hook is called during construction, before the subclass's own fields are
        // assigned, so overriders can rely only on state set by the base classes.
        configureRequestBody((Request.MultipartBody) getRequestBody());

        addAdditionalProperty("OBJECT_ID", dataProxy.getObjectId());
        addAdditionalProperty("size", dataProxy.getNumberOfDecryptedBytes());
        addAdditionalProperty("STREAM_ID", streamId);
        addAdditionalProperty(ATTACHMENT_DATA_PROXY, dataProxy);
    }

    private static Request.MultipartBody createBody(AttachmentDataProxy dataProxy, @Nullable byte[] encryptedData) {
        Request.MultipartBody body = new Request.MultipartBody();
        Request.FormFileData formFileData = new Request.FormFileData(dataProxy.getName(), dataProxy.getMimeType(), encryptedData);
        body.setFormFileData("file", formFileData);

        return body;
    }

    @NonNull
    @Override
    public String getApiPath() {
        // The Uri builder percent-encodes the stream id. For example, an id containing "/" is sent
        // as %2F instead of altering the path.
        return Uri.parse("maestro/api/v1/attachments").buildUpon()
                .appendQueryParameter("streamId", mStreamId)
                .build().toString();
    }

    /**
     * Process the error response. Add the errorType to the response.
     *
     * @param error    a map representation of the error message
     * @param response the error response
     * @return Data Response including error information and errorType
     */
    @NonNull
    @Override
    public DataResponse processErrorResponse(@Nullable Map<String, Object> error,
                                             @Nullable Response response) {
        DataResponse dataResponse = super.processErrorResponse(error, response);
        // Specialized the processing to include the Attachment Error Type
        if (error != null && response != null) {
            // The type starts as Unknown, and only the two exact raw strings below change it, so
            // other wording or case stays Unknown. Without both an error map and a response, no
            // type is put at all.
            AttachmentUploadObserver.AttachmentErrorType errorType = AttachmentUploadObserver.AttachmentErrorType.Unknown;
            Object raw = error.get("raw");
            if (raw != null) {
                String strRaw = raw.toString();
                if (strRaw.equals("File type not allowed")) {
                    errorType = AttachmentUploadObserver.AttachmentErrorType.FileType;
                } else if (strRaw.equals("Not allowed to send internal content")) {
                    errorType = AttachmentUploadObserver.AttachmentErrorType.MissingEntitlement;
                }
            }
            dataResponse.put(ERROR_TYPE, errorType);
        }
        return dataResponse;
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        // The file list may arrive under "fileMetaDatas" or, failing that, "data". Entries without
        // a fileId are skipped.
        List<Map> list = (List<Map>) returns.get("fileMetaDatas");
        if (list == null) {
            list = (List<Map>) returns.get("data");
        }
        if (list != null) {
            for (Map map : list) {
                if (map.get("fileId") != null) {
                    Attachment attachment = ServerAttachmentConverter.convertFromJson(map);
                    // Links the server's file to the local object through the id stored in the
                    // constructor.
                    attachment.objectId = (String) getAdditionalProperty("OBJECT_ID");
                    dataResponse.put(resultKey(), attachment);
                }
            }
        }
        return dataResponse;
    }

    public abstract void configureRequestBody(@NonNull Request.MultipartBody requestBody);

    @NonNull
    public abstract String resultKey();
}
