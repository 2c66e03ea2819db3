package com.solmetro.gd.icc.transfer;

import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gd.icc.DeliveryOptions;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccCommandMarker;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.IccResponse;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gt.interdevice_icc.InterDeviceUtils;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;

/**
 * An ICC data command to be processed on a worker thread.
 */
public final class IccDataRunnable implements Runnable {

    /** Class name used for logging. */
    private static final String tag = IccDataRunnable.class.getSimpleName();

    /** Remote ICC peer. */
    private String peerAddress;

    /** ICC Command. **/
    private IccCommandType command;

    /** Received payload, Base64 encoded. */
    private String encodedPayload;

    /** Correlation ID used for this session. **/
    private String sessionId;

    /** Payload flags. */
    private int flags;

    /** Filename for Payload File Data. */
    private String fileName;

    /** Command Marker used for ICC Requests. **/
    private IccCommandMarker listener;

    /** Reply marker used for ICC Replies. **/
    private IccReplyMarker serviceListener;

    /** Response callback. **/
    private com.solmetro.gd.icc.IccResponseListener dispatcher;

    /** Inter-device connection. **/
    private com.solmetro.gt.interdevice_icc.InterDeviceConnection dataStore;

    /** Peer preference ordinal. **/
    private int peerPreference;

    /** Constructor. */
    public IccDataRunnable(String peerAddress, IccCommandType command, String sessionId, String encodedPayload, int flags, String fileName,
                           IccCommandMarker listener, IccReplyMarker serviceListener,
                           com.solmetro.gd.icc.IccResponseListener dispatcher, com.solmetro.gt.interdevice_icc.InterDeviceConnection dataStore, int peerPreference) {
        this.peerAddress = peerAddress;
        this.command = command;
        this.encodedPayload = encodedPayload;
        this.sessionId = sessionId;
        this.flags = flags;
        this.fileName = fileName;
        this.listener = listener;
        this.serviceListener = serviceListener;
        this.dispatcher = dispatcher;
        this.dataStore = dataStore;
        this.peerPreference = peerPreference;
    }

    @Override
    public void run() {

        GTLog.logWithTag(16, tag, " Receive ICC Data \n");

        // Only inter-device data commands are handled here; any other command is answered with
        // error 500 when a request listener is set, and is otherwise dropped.
        if (command != IccCommandType.INTER_DEVICE_DATA) {

            GTLog.logWithTag(16, tag, " Error - Non Data Command Received\n");

            if (listener != null) {
                ((com.solmetro.gd.ndkproxy.icc.IccRequestReceiver) listener).sendError(peerAddress, 500, " Error - Non Data Command Received", sessionId);
            }

            return;
        }

        // The payload is Base64 decoded first and then decrypted by the connection, so both steps
        // must succeed before any flag is acted on.
        byte[] payload = Base64.decode(encodedPayload, Base64.DEFAULT);

        byte[] decryptedPayload = dataStore.decryptData(payload);

        MessageFields message = null;

        // Flag 1: the payload carries the message parameters as JSON
        if ((flags & 1) == 1) {
            GTLog.logWithTag(16, tag, "processparams\n");
            // A null result from decryption leaves the message null, which is reported below as a
            // parse failure.
            if (decryptedPayload == null) {
                GTLog.logWithTag(16, tag, "processparams - null data received\n");
            } else {
                message = new MessageFields();
                try {
                    String json = new String(decryptedPayload, "UTF-8");
                    // The parser fills the holder fields of the message in place.
                    com.solmetro.gt.ndkproxy.icc.IccJsonCodec.parseMessage(json, message.requestId, message.address, message.message, message.text, message.detail, message.result, message.errorCode, message.success);
                } catch (UnsupportedEncodingException e) {
                    // A failed UTF-8 decode is treated the same way as malformed JSON.
                    message = null;
                } catch (JSONException e2) {
                    GTLog.logWithTag(12, IccDataRunnable.tag, "onReceiveMessage() caught JSONException in parsing: " + e2.getMessage() + "\n");
                    message = null;
                }
            }

            // Parsing the parameters did not work so send an error
            if (null == message) {
                GTLog.logWithTag(16, tag, " Error - Parameters couldn't be parsed\n");

                if (listener != null) {
                    ((com.solmetro.gd.ndkproxy.icc.IccRequestReceiver) listener).sendError(peerAddress, 500, " Error - Parameters couldn't be parsed", sessionId);
                }

                return;
            }

        } else {
            // Otherwise must be file data
            if (decryptedPayload == null) {
                GTLog.logWithTag(16, tag, " Error - File data couldn't be decrypted\n");

                if (listener != null) {
                    ((com.solmetro.gd.ndkproxy.icc.IccRequestReceiver) listener).sendError(peerAddress, 500, " Error - File data couldn't be decrypted", sessionId);
                }

                return;
            }
            processReceivedFileData(decryptedPayload, flags, fileName, listener, serviceListener, sessionId);
        }

        // Flag 8: deliver the message now, otherwise keep it on the connection
        if ((flags & 8) == 8) {

            // For file data, the message passed in is null, so the message stored on the
            // connection by an earlier parameter block is the one delivered.
            message = sendReceivedMessage(message, peerAddress, listener, serviceListener);

            // Now do any required callbacks

            if (DeliveryOptions.PeerPreference.fromValue(peerPreference).equals(DeliveryOptions.PeerPreference.PreferPeerInForeground)) {
                // The response version comes from the message text; an unknown or unparsable value
                // falls back to V1.
                IccVersion responseVersion = IccVersion.fromString(message.message.getValue());
                if (responseVersion == null) {
                    responseVersion = IccVersion.V1;
                }
                IccResponse r = new IccResponse(responseVersion);
                dispatcher.onResponse(r);
            }
        } else {
            // Without flag 8, the parsed message is kept as the connection's current message, so
            // later file blocks can find its type and delivery can happen later. File blocks store
            // nothing here.
            if (message != null) {
                DataMessage m = new DataMessage();
                m.setPayload(message);
                dataStore.setCurrentRxDataMessage(m);
            }
        }
    }

    /**
     * Process a ICC Message.
     *
     * @param message The ICC message, or null to take the one stored on the connection
     * @param peerAddress Address of the peer
     * @param listener Command marker listener
     * @param serviceListener Reply marker listener
     * @return The message that was delivered
     */
    private MessageFields sendReceivedMessage(MessageFields message, String peerAddress, IccCommandMarker listener, IccReplyMarker serviceListener) {

        GTLog.logWithTag(16, tag, " sendReceivedMessage\n");

        MessageType messageType = null;
        String[] headerValues = null;

        // The stored message is taken together with its header values and type, and the slot is
        // then cleared so a later delivery cannot send it twice.
        if (message == null) {
            DataMessage m = dataStore.getCurrentRxDataMessage();
            message = m.getPayload();
            Object[] objArr = m.getHeaderValues().toArray();
            // This turns the Object array into a String array; an element that is not a String
            // throws ArrayStoreException.
            headerValues = Arrays.copyOf((Object[]) objArr, objArr.length, String[].class);
            messageType = m.getType();
            dataStore.setCurrentRxDataMessage(null);
        } else {
            // Integer.MIN_VALUE means no error code. Any other code marks an error; otherwise a
            // request ID marks a response, and no request ID marks a request.
            if(message.errorCode.getValue().intValue()!=Integer.MIN_VALUE){
                messageType = MessageType.EError;
            }
            else if(message.requestId.getValue()!= null)
            {
                messageType = MessageType.EResponse;
            }
            else
            {
                messageType = MessageType.ERequest;

            }
        }

        // Errors always go to the reply receiver, with the error text, code and custom value set
        // under fixed bundle keys.
        if (messageType == MessageType.EError) {
            Bundle bundle = new Bundle();
            Serializable obj = com.solmetro.gt.ndkproxy.icc.IccMessages.toSerializable(message.result);
            bundle.putString("GDServicesBundleTypeKey", "GDBundleTypeError");
            bundle.putString("GDServicesErrorMessageKey", message.text.getValue());
            bundle.putSerializable("GDBundleErrorCode", message.errorCode.getValue());
            bundle.putSerializable("GDBundleCustomError", message.success.getValue());
            if (obj != null) {
                bundle.putSerializable("GDBundlePayLoad", obj);
            }
            ((com.solmetro.gd.ndkproxy.icc.IccReplyReceiver) serviceListener).sendReply(peerAddress, bundle, headerValues, message.address.getValue());
        } else {
            // The bundle stays null when the message carries no result payload.
            Bundle bundle = null;
            Serializable obj = com.solmetro.gt.ndkproxy.icc.IccMessages.toSerializable(message.result);
            if (obj != null) {
                bundle = new Bundle();
                bundle.putString("GDServicesBundleTypeKey", "GDBundleTypeObject");
                bundle.putSerializable("GDBundlePayLoad", obj);
            }
            // Only requests go to the request receiver; responses go to the reply receiver.
            if(messageType== MessageType.ERequest)
                ((com.solmetro.gd.ndkproxy.icc.IccRequestReceiver) listener).sendRequest(peerAddress, message.requestId.getValue(), message.message.getValue(), message.detail.getValue(), bundle, headerValues, message.address.getValue());
            else
                ((com.solmetro.gd.ndkproxy.icc.IccReplyReceiver) serviceListener).sendReply(peerAddress, bundle, headerValues, message.address.getValue());
        }
        // The delivered message is returned so the caller can read its version even when it came
        // from the connection.
        return message;
    }

    /**
     * Process ICC File Data.
     *
     * @param data Actual data received
     * @param flags Flags which determine how to process
     * @param fileName Name of the attachment the data belongs to
     * @param listener Marker listener
     * @param serviceListener Reply marker listener
     * @param sessionId Session associated with this payload
     *
     */
    private void processReceivedFileData(byte[] data, int flags, String fileName, IccCommandMarker listener, IccReplyMarker serviceListener, String sessionId) {

        GTLog.logWithTag(16, tag, " sendReceivedFileData\n");

        boolean isFinalBlock = false;
        boolean ok = false;

        // Flag 4: last block of the file
        if ((flags & 4) == 4) {
            isFinalBlock = true;
        }

        // The name is checked before any path is built, so a rejected block is never stored or
        // passed on.
        if (!staysInsideFolder(fileName)) {
            GTLog.logWithTag(12, tag, " sendReceivedFileData rejected file name outside the inbox folder\n");
            return;
        }

        // The connection maps each file name to one path, so every block of the same file is
        // written to the path chosen for its first block.
        String path = dataStore.getCurrentRxDataMessageAttachment(fileName);

        if (path == null) {
            // A timestamp down to milliseconds keeps separate transfers of the same file name from
            // the same peer in separate folders.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
            String timeStamp = dateFormat.format(Calendar.getInstance().getTime());
            path = "Inbox/" + InterDeviceUtils.createGenericAddress(peerAddress) + "/" + timeStamp + "/" + fileName;
            dataStore.setCurrentRxDataMessageAttachment(fileName, path);
        }

        // The receiver is chosen by the type of the connection's current message, so a parameter
        // block must already have been stored.
        if(dataStore.getCurrentRxDataMessage().getType() == MessageType.ERequest)
            ok = ((com.solmetro.gd.ndkproxy.icc.IccRequestReceiver) listener).receiveFileData(data, data.length, path, isFinalBlock, sessionId);
        else
           ok =  ((com.solmetro.gd.ndkproxy.icc.IccReplyReceiver) serviceListener).receiveFileData(data, data.length, path, isFinalBlock, sessionId);
        // The receiver's result is only logged and does not change the flow.
        GTLog.logWithTag(16, tag, " sendReceivedFileData final block = " + isFinalBlock + " ok = " + ok + "\n");
    }

    /**
     * Checks that a received file name, joined to its inbox folder, cannot leave that folder.
     *
     * @param name File name as received
     * @return true if no part of the name refers to a parent folder
     */
    private static boolean staysInsideFolder(String name) {
        // A null name passes this check.
        if (name == null) {
            return true;
        }
        // Both slash and backslash count as separators. For example, "a/../b" and "a\..\b" are
        // rejected, while "a..b" is allowed.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
