/*
 * Holds the outcome of sending one message: its ids, its Message.State, the ingestion time, the
 * response status code, and the response payload with a separate payload status. All fields are
 * public and mutable. The constructor fills everything except responsePayloadStatus, which stays
 * null until setResponsePayloadStatus is called.
 */
package com.torrotra.android.core.api.coreObjects;

/**
 * Encapsulates the delivery status of a message that has been sent.
 */
public class MessageDeliveryStatus {

    public String messageId;

    public String objectHash;

    public long ingestionDate;

    public String responsePayload;

    /**
     * Not set by the constructor, so it stays null, and toString prints it as null, until
     * setResponsePayloadStatus assigns it.
     */
    public String responsePayloadStatus;

    public Message.State state;

    public int responseStatusCode;

    public MessageDeliveryStatus(String messageId, String objectHash,
                                 Message.State state,
                                 long ingestionDate, int responseStatusCode,
                                 String responsePayload){

        this.messageId = messageId;
        this.objectHash = objectHash;
        this.state = state;
        this.ingestionDate = ingestionDate;
        this.responseStatusCode = responseStatusCode;
        this.responsePayload = responsePayload;
    }

    public long getIngestionDate() {
        return ingestionDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getObjectHash() {
        return objectHash;
    }

    public String getResponsePayload() {
        return responsePayload;
    }

    public String getResponsePayloadStatus() {
        return responsePayloadStatus;
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public Message.State getState() {
        return state;
    }

    public void setResponsePayload(String responsePayload) {
        this.responsePayload = responsePayload;
    }

    public void setResponsePayloadStatus(String responsePayloadStatus) {
        this.responsePayloadStatus = responsePayloadStatus;
    }

    @Override
    public String toString() {
        // Prints every field, including responsePayloadStatus and the full responsePayload, as
        // MessageDeliveryStatus{messageId=...,objectHash=...,...}; a null String field appears as
        // the text null.
        return new StringBuilder("MessageDeliveryStatus")
                .append("{messageId=").append(messageId)
                .append(",objectHash=").append(objectHash)
                .append(",state=").append(state)
                .append(",ingestionDate=").append(ingestionDate)
                .append(",responseStatusCode=").append(responseStatusCode)
                .append(",responsePayloadStatus=").append(responsePayloadStatus)
                .append(",responsePayload=").append(responsePayload)
                .append('}').toString();    }
}
