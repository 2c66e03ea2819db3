/*
 * Wraps one end of a channel held by a native handle: a server that opens a listening port, or a
 * client that connects to one. It carries JSON messages with optional file attachments. Outgoing
 * messages go through send(), which calls _send at once when nothing is being sent or received and
 * otherwise queues a PendingRequest; the finish callbacks then clear the busy flags or post an
 * IccQueueWorker on the main looper to drain the queue. Attachment bytes are sent by a FileSender
 * thread that pulls chunks from the IccCommsListener into the shared sendBuffer, while incoming
 * attachment names collect in the attachments list until the message finishes. The sending,
 * receiving, connected and closed flags are shared by these paths, and close() marks the
 * connection closed at once but releases the native handle on a separate thread.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.os.Handler;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.icc.IccCommandMarker;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.IntHolder;
import com.solmetro.gd.ndkproxy.icc.IccClientRouter;
import com.solmetro.gd.ndkproxy.icc.IccServiceRouter;
import com.solmetro.gd.util.GrowableByteBuffer;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Date;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expected call order: configure() to set the names, then createServer() on the server side or
 * connect(port) on the client side; connected becomes true only in onConnectedCallback, and send()
 * returns 500 until then.
 */
public final class IccConnection {

    private String name;
    private boolean flagged;
    private String serverName;
    private String clientName;
    /**
     * Role flag: createServer() runs only when it is false and connect() only when it is true, and
     * getAddress()/getServiceName() use it to choose between serverName and clientName.
     */
    private boolean client;
    /**
     * Set only by createServer(), and only to a value above zero.
     */
    private int port;
    /**
     * Set once by close() and never cleared in this class; send() refuses to run and FileSender
     * stops its loop once it is true.
     */
    private boolean closed;
    /**
     * Native handle from _createServer or _createClient; the close thread swaps it to zero before
     * releasing the old value.
     */
    private long handle;

    /**
     * Messages that arrived while a send or receive was in progress, kept in arrival order; the
     * finish callbacks drain it by posting an IccQueueWorker.
     */
    private LinkedBlockingQueue<PendingRequest> queue = new LinkedBlockingQueue<PendingRequest>();

    /**
     * True from an immediate send until onFinishedSendingDataCallback finds the queue empty; while
     * it is true, send() queues instead of calling _send.
     */
    private boolean sending = false;
    private boolean connected = false;
    /**
     * Cleared by onFinishedReceivingDataCallback and close(); while it is true, send() queues and
     * FileSender waits before each chunk.
     */
    private boolean receiving = false;
    /**
     * 32 KiB, matching the attachment buffer size given to the native create calls; passed to
     * listener.onReceiveAttachmentData for each chunk.
     */
    private final byte[] readBuffer = new byte[32 * 1024];

    /**
     * Passed to the routers' onFinishedSending and to the listener when FileSender asks for
     * attachment chunks.
     */
    public String requestTag;
    /**
     * Updated only when send() calls _send directly and it succeeds; reported by
     * onFinishedSendingDataCallback.
     */
    private String[] sentAttachments;
    /**
     * Snapshot of a finished message's attachment names; reset to null as soon as attachment data
     * for a later message arrives.
     */
    private String[] receivedAttachments;
    private final IccCommsListener listener;

    /**
     * Allocated at 8 KiB by the first send() that gets past the closed and connected checks;
     * FileSender fills it through the listener and hands it to _sendDataForFile.
     */
    byte[] sendBuffer;

    // "request", "response" or empty while no message type is known
    private String messageType = "";
    private boolean serviceClient = false;
    private String messageId = null;

    /**
     * Names of attachments completed so far for the message being received; copied into
     * receivedAttachments and cleared when the message finishes.
     */
    private Vector<String> attachments = new Vector<String>();
    private int attachmentIndex;
    /**
     * Milliseconds since the epoch of the last attempt allowAttempt() let through; zero, so the
     * first call always passes.
     */
    private long lastAttemptTime = 0;

    // synchronization locks for receiving and sending attachment
    private final Object sendLock = new Object();
    private final Object receiveLock = new Object();

    public byte[] clientFlag;
    public byte[] serverFlag;

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Security specifications from the auth listener, held between onReadyToConnectCallback and
     * onConnectedCallback, which sets them back to null.
     */
    private byte[] connectionData1;
    private byte[] connectionData2;

    /**
     * Sets only the server name, listener and role; clientName and name stay null until
     * configure(), and port and handle stay zero.
     */
    public IccConnection(String serverName, IccCommsListener commsListener, boolean isClient) {
        GTLog.logWithTag(16, "IccConnection::", "IccConnection ( " + serverName + " ) IN\n");
        this.serverName = serverName;
        listener = commsListener;
        client = isClient;
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public synchronized int getPort() {
        return port;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public String getServerName() {
        return serverName;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    // Return associated service name
    public String getServiceName() {
        String serviceName;
        // A client reports the server's name and a server reports the client's name; a null name
        // is returned unchanged.
        if (client) {
            serviceName = serverName;
        } else {
            serviceName = clientName;
        }
        // Drops the "com.solmetro.gd.service.GDIccService" suffix together with the one character
        // before it. For example, "com.example.app.com.good.gd.service.GDIccService" becomes
        // "com.example.app".
        if (serviceName != null && serviceName.indexOf("com.solmetro.gd.service.GDIccService") != -1) {
            serviceName = serviceName.substring(0, serviceName.indexOf("com.solmetro.gd.service.GDIccService") - 1);
        }
        return serviceName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getName() {
        return name;
    }

    public boolean isClient() {
        return client;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    /**
     * Picks the same name as getServiceName() without trimming the suffix; this is the address
     * given to the routers' onFinishedSending.
     */
    public String getAddress() {
        if (client) {
            return serverName;
        }
        return clientName;
    }

    public synchronized boolean isReceiving() {
        return receiving;
    }

    // Returns true on success
    public boolean createServer() {

        // The name passed to _createServer is clientName, so configure() must run first. The 32
        // KiB and 8 KiB sizes match readBuffer and the lazily made sendBuffer.
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection.createServer\n");
        if (client) {
            GTLog.logWithTag(12, "IccConnection::", "- IccConnection.createServer - client can't be created as server\n");
            return false;
        }

        long result = _createServer(clientName, 32 * 1024, 8 * 1024);

        if (_handleValid(result)) {
            synchronized (this) {
                handle = result;
                int newPort = _getPort(result);
                // A port must be positive; connect() on the client side rejects any port of zero
                // or below.
                if (newPort <= 0) {
                    GTLog.logWithTag(12, "IccConnection::", "- IccConnection.createServer Invalid port: " + port + "\n");
                    return false;
                }
                port = newPort;
            }

            GTLog.logWithTag(16, "IccConnection::", "- IccConnection.createServer port=" + port + "\n");
        } else {
            GTLog.logWithTag(12, "IccConnection::", "- IccConnection.createServer - SERVER CREATION FAILED error=" + result + "\n\n\n");
            return false;
        }

        return true;
    }

    // Returns connect result
    public boolean connect(int newPort) {
        // Success only means a valid native handle was created; the connection counts as connected
        // only after onConnectedCallback.
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection.connect port=" + newPort + "\n");
        if (!client) {
            GTLog.logWithTag(12, "IccConnection::", "- IccConnection.connect - client can't be created as server\n");
            return false;
        }

        if (newPort <= 0) {
            GTLog.logWithTag(12, "IccConnection::", "- IccConnection.connect - can't connect as port not set\n");
            return false;
        }

        long result = _createClient(newPort, serverName, 32 * 1024, 8 * 1024);
        if (_handleValid(result)) {
            synchronized (this) {
                handle = result;
            }
            GTLog.logWithTag(16, "IccConnection::", "- IccConnection.connect ok\n");
            return true;
        } else {
            GTLog.logWithTag(12, "IccConnection::", "- IccConnection.connect FAILED error=" + result + "\n");
        }
        return false;
    }

    /**
     * Must be called before createServer(), which uses the client name as the server name, and
     * before getServiceName() or getAddress() on a server.
     */
    public void configure(String server, String client, String name) {
        serverName = server;
        clientName = client;
        this.name = name;
    }

    /**
     * Used only to tag log lines: "c" for a client, "s" for a server.
     */
    private String getRole() {
        if (client) return "c";
        return "s";
    }

    /////// SEND API
    private boolean onReadyToConnectCallback() {
        // Both buffers start at 1024 bytes and are filled by callAuthListener; their contents are
        // kept only when the listener agrees to proceed, and the listener's answer is returned
        // unchanged.
        GTLog.logWithTag(16, "IccConnection::", "IccConnection(" + getRole() + ").onReadyToConnectCallback\n");

        GrowableByteBuffer incomingSecuritySpecification = new GrowableByteBuffer(1024);
        GrowableByteBuffer outgoingSecuritySpecification = new GrowableByteBuffer(1024);

        boolean shouldProceed = listener.callAuthListener(this, incomingSecuritySpecification, outgoingSecuritySpecification, null, client);
        if (shouldProceed) {
            synchronized (this) {
                connectionData1 = incomingSecuritySpecification.toByteArray();
                connectionData2 = outgoingSecuritySpecification.toByteArray();
            }
        }

        return shouldProceed;
    }

    /**
     * Returns 0 when the message was sent or queued, 500 for a null command or a closed or
     * unconnected connection, and 503 when _send fails or queuing throws.
     */
    public int send(JSONObject command, String[] filenames) {
        int errorLabel = 0;

        if (command == null) {
            GTLog.logWithTag(12, "IccConnection::", "- send failed - command is null\n");
            return 500;
        }
        GTLog.logWithTag(16, "IccConnection::", "+ send\n");

        if (isClosed()) {
            GTLog.logWithTag(12, "IccConnection::", "- send failed - connection/socket closed\n");
            return 500;
        }

        if (isConnected() == false) {
            GTLog.logWithTag(12, "IccConnection::", "- send failed - connection/socket not connected\n");
            return 500;
        }

        // Check if buffer is ready
        if (sendBuffer == null) {
            sendBuffer = new byte[8 * 1024];
        }

        // Can't send if receiving
        if (!sending && !isReceiving()) {
            GTLog.logWithTag(16, "IccConnection::", "****** Clear - process immediately\n");
            sending = true;
            // Set only for a command that goes out, so routing in onFinishedSendingDataCallback and
            // FileSender follows the message in flight.
            serviceClient = command.has("service-id");
            // On failure sending is reset so the next send() tries _send at once; sentAttachments
            // keeps its previous value.
            if (!_send(handle, command.toString(), filenames)) {
                errorLabel = 503;
                sending = false;
            } else {
                sentAttachments = filenames;
            }
        } else {
            if (sending) {
                GTLog.logWithTag(16, "IccConnection::", "***** Sending - put on queue\n");
            } else {
                GTLog.logWithTag(16, "IccConnection::", "***** Receiving - put on queue\n");
            }

            // The JSON is stored as text, so later changes to the command object do not alter the
            // queued message.
            PendingRequest request = new PendingRequest(command.toString(), filenames);

            try {
                // The queue has no capacity limit, so put() does not wait for space; any
                // exception, such as an interrupt, yields 503.
                queue.put(request);
            } catch (Exception e) {
                GTLog.logWithTag(12, "IccConnection::", "Exception on put: " + e.getMessage() + "\n");
                return 503;
            }
        }
        return errorLabel;
    }

    /**
     * Reports an error only once: a closed connection returns early, and close() runs before the
     * listener so the listener already sees isClosed() as true.
     */
    private void onErrorCallback(int errorCode, String errorMsg) {
        GTLog.logWithTag(12, "IccConnection::", "IccConnection(" + getRole() + ").onErrorCallback code=" + errorCode + " message=" + errorMsg + "\n");
        if (isClosed()) return;
        close();
        listener.onConnectionError(this, client, errorMsg);
    }

    /**
     * Lets one attempt through per 5000 ms. For example, after an allowed attempt at time T, a
     * call at T+3000 returns false and leaves the stamp at T, while a call at T+5000 returns true
     * and moves the stamp.
     */
    public boolean allowAttempt() {
        long currentTime = new Date().getTime();
        if (currentTime - lastAttemptTime < 5000) return false;
        lastAttemptTime = currentTime;
        return true;
    }

    /**
     * A message waiting in the queue; the attachment names are copied into a new array so later
     * changes by the caller do not reach it, and null stays null.
     */
    public final class PendingRequest {
        public String json;
        public String[] attachments;

        public PendingRequest(String json, String[] attachments) {
            this.json = json;
            if (attachments != null) {
                this.attachments = new String[attachments.length];
                System.arraycopy(attachments, 0, this.attachments, 0, attachments.length);
            }
        }
    }

    // Called when send is finished
    private void onFinishedSendingDataCallback() {

        GTLog.logWithTag(16, "IccConnection::", "IccConnection(" + getRole() + ").onFinishedSendingDataCallback\n");

        // serviceClient, set by the send that started this message, picks which router is told;
        // both receive the same address, requestTag and sentAttachments.
        synchronized (sendLock) {
            if (serviceClient) {
                GTLog.logWithTag(16, "IccConnection::", "+ onFinishedSendingDataCallback: routing to service client listener\n");
            } else {
                GTLog.logWithTag(16, "IccConnection::", "+ onFinishedSendingDataCallback: routing to service listener\n");
            }

            String address = getAddress();
            if (serviceClient) {
                IccReplyMarker clientListener = listener.serviceClientListener;
                if (clientListener != null) {
                    ((IccClientRouter) clientListener).onFinishedSending(address, requestTag, sentAttachments);
                }
            } else {
                IccCommandMarker serviceListener = listener.serviceListener;
                if (serviceListener != null) {
                    ((IccServiceRouter) serviceListener).onFinishedSending(address, requestTag, sentAttachments);
                }
            }

            GTLog.logWithTag(16, "IccConnection::", "+ onFinishedSendingDataCallback: process queue on main thread\n");
            // Check to see if another request has been queued
            if (!queue.isEmpty()) {
                if (!isReceiving()) {
                    // The worker runs on the main thread through the application context's main
                    // looper, not on the thread that delivered this callback.
                    Handler mainHandler = new Handler(ContextHolder.getInstance().getContext().getMainLooper());
                    Runnable doSend = new IccQueueWorker(this);
                    mainHandler.post(doSend);
                } else
                    GTLog.logWithTag(12, "IccConnection::", "+ onFinishedSendingDataCallback: receiving so defer send\n");
            } else {
                GTLog.logWithTag(16, "IccConnection::", "+ onFinishedSendingDataCallback: request queue empty setting false\n");
                GTLog.logWithTag(16, "IccConnection::", "+ onFinishedSendingDataCallback: isreceiving: " + isReceiving() + "\n");
                // Only an empty queue clears sending, so the next send() goes straight to _send.
                sending = false;
            }
        }
    }

    /**
     * Finishes an incoming message: moves the completed attachment names into receivedAttachments,
     * hands the JSON to the listener, then starts draining the queue if nothing is being sent.
     */
    private void onFinishedReceivingDataCallback(String json) {

        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection(" + getRole() + ").onFinishedReceivingDataCallback numAttachments=" + attachments.size() + "\n");

        synchronized (receiveLock) {
            // Save previous attachments
            int count = attachments.size();
            // A new array is built so getReceivedAttachments() still returns this message's names
            // after the list is cleared; for two completed attachments it has length two.
            receivedAttachments = new String[count];

            for (int scan = 0; scan < count; scan++) {
                receivedAttachments[scan] = attachments.elementAt(scan);
            }

            attachments.clear();
            // receiving is cleared before the listener runs, so a send() made from inside
            // onReceiveMessage can go out directly instead of being queued.
            receiving = false;
        }

        listener.onReceiveMessage(this, json);

        // Check to see if we can send something
        if (!sending) {
            if (!queue.isEmpty()) {
                GTLog.logWithTag(16, "IccConnection::", "+ onFinishedReceivingDataCallback: process queue\n");
                Handler mainHandler = new Handler(ContextHolder.getInstance().getContext().getMainLooper());
                Runnable doSend = new IccQueueWorker(this);
                mainHandler.post(doSend);
            }
        } else {
            GTLog.logWithTag(16, "IccConnection::", "+ onFinishedReceivingDataCallback: sending so defer send\n");
        }

        GTLog.logWithTag(16, "IccConnection::", "- IccConnection(" + getRole() + ").onFinishedReceivingDataCallback\n");

    }

    /**
     * Returns null between the first attachment chunk of a new message and the end of that
     * message.
     */
    public synchronized String[] getReceivedAttachments() {
        return receivedAttachments;
    }

    /**
     * Starts one FileSender thread per attachment and returns true at once; the file data goes out
     * on that thread.
     */
    private boolean onReadyToSendAttachmentDataCallback(String filename) {
        GTLog.logWithTag(16, "IccConnection::", "IccConnection(" + getRole() + ").onReadyToSendAttachmentDataCallback filename=<ELIDED>\n");

        FileSender fileSender = new FileSender(listener, filename, this);
        fileSender.start();

        return true;
    }

    /**
     * Sends one attachment in chunks: each pass asks the listener to fill sendBuffer and report
     * the byte count and total file size, checks the numbers, waits while receiving, then calls
     * _sendDataForFile. On any failure it reports a connection error once and closes the
     * connection.
     */
    public final class FileSender extends Thread {

        private String fileName;
        private IccCommsListener listener;

        private IccConnection connection;

        public FileSender(IccCommsListener listener, String fileName, IccConnection connection) {
            this.listener = listener;
            this.fileName = fileName;
            this.connection = connection;
        }

        @Override
        public void run() {
            int totalSent = 0;
            int fileSize = 0;
            int byteWritten = 0;
            boolean firstSend = true;

            // Starts at 8192, the size of sendBuffer, which the listener receives as the space it
            // may fill.
            IntHolder byteWrittenRef = new IntHolder(8192);
            IntHolder fileSizeRef = new IntHolder(0);
            boolean error = false;

            GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: entering loop for <ELIDED>\n");
            do {

                GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: fetching data\n");
                if (isServiceClient(IccConnection.this)) {
                    GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: routing to service client listener\n");
                } else {
                    GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: routing to service listener\n");
                }

                boolean code = listener.onReadyToSendAttachmentData(getSendBuffer(IccConnection.this), byteWrittenRef, fileName, fileSizeRef, isServiceClient(IccConnection.this), firstSend, requestTag);
                byteWritten = byteWrittenRef.getValue();
                GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: data size: " + byteWritten + " bytes \n");

                boolean localError = !code;

                int newFileSize = fileSizeRef.getValue();
                // check if file size has changed
                if (fileSize == 0) {
                    fileSize = newFileSize;
                }
                // For example, with a size of 20000 and chunks of 8192, 8192 and 3616 bytes,
                // totalSent reaches 20000 after the third pass and the loop ends; a size that
                // changes between passes, a negative size, or a chunk larger than the file counts
                // as an error.
                if (fileSize != newFileSize) {
                    GTLog.logWithTag(12, "IccConnection::", "+ FileDataSenderThread: file size has changed! was: " + fileSize + "now:" + newFileSize + "\n");
                    localError = true;
                } else if (fileSize < 0) {
                    GTLog.logWithTag(12, "IccConnection::", "+ FileDataSenderThread: error file size can not be negative" + "\n");
                    localError = true;
                } else if (byteWritten > fileSize) {
                    GTLog.logWithTag(12, "IccConnection::", "+ FileDataSenderThread: file size inconsistency error 0. byteWritten=" + byteWritten + " fileSize=" + fileSize + "\n");
                    localError = true;
                }
                error = localError;

                if (!error) {
                    GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: sending data for <ELIDED>\n");
                    if (!isClosed()) {
                        // Check if the other side is receiving data. If so then wait 100 ms
                        // before sending.
                        while (isReceiving()) {
                            GTLog.logWithTag(16, "IccConnection::", "+ FileDataSenderThread: receiving so wait 100ms\n");
                            try {
                                sleep(100);
                            } catch (Exception e) {
                            }
                        }
                        error = !_sendDataForFile(handle, fileName, getSendBuffer(IccConnection.this),
                                byteWritten, newFileSize);
                        // Added even when _sendDataForFile failed; the error flag then ends the
                        // loop.
                        totalSent += byteWritten;
                    } else {
                        GTLog.logWithTag(16, "IccConnection::", "- FileDataSenderThread: connection closed\n");
                        error = true;
                    }
                } else {
                    GTLog.logWithTag(12, "IccConnection::", "- FileDataSenderThread: FAILED TO SEND \n");
                }

                firstSend = false;
            } while (totalSent < fileSize && error == false && isClosed() == false);

            if (error) {
                GTLog.logWithTag(12, "IccConnection::", "+ FileDataSenderThread: error sending data\n");
                // The error listener is skipped when the connection was already closed, so a close
                // from elsewhere is not reported a second time.
                if (!isClosed()) {
                    getListener(IccConnection.this).onConnectionError(connection, isClientOf(connection), "error sending data");
                }
                close();
            }

            GTLog.logWithTag(16, "IccConnection::", "- FileDataSenderThread: finished\n");
        }
    }

    /////// RECEIVE API
    private boolean onReceiveAttachmentDataCallback(int status, String filename, boolean isComplete, String json) {
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection(" + getRole() + ").onReceiveAttachmentData\n");
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection(" + getRole() + ").onReceiveAttachmentData send state " + sending + "\n");
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection(" + getRole() + ").onReceiveAttachmentData receive state is " + receiving + "\n");

        boolean shouldContinue;
        // fail if we can't determine message type (request or response)
        if (messageType.length() == 0) {
            // Reset only here, so the id of the previous attachment stays in use until the type is
            // parsed again.
            messageId = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("id")) {
                    messageId = jsonObject.optString("id");
                }
                if (jsonObject.has("service-id")) {
                    messageType = "request";
                } else {
                    messageType = "response";
                }
            } catch (JSONException e) {
                GTLog.logWithTag(12, "IccConnection::", "Can't determine message type\n");
                // A JSON that cannot be parsed returns false without calling the listener or
                // touching the attachment state.
                return false;
            }
        }
        // A "service-id" key marks a request; anything else counts as a response.
        boolean response = !messageType.equals("request");

        synchronized (receiveLock) {
            // New attachment data drops the snapshot of the previous message, so
            // getReceivedAttachments() returns null until this message finishes.
            if (receivedAttachments != null) {
                receivedAttachments = null;
            }

            if (isComplete) {
                // Only a completed attachment is recorded, and clearing messageType makes the next
                // attachment parse its own JSON.
                attachments.add(filename);
                messageType = "";
            }

            attachmentIndex = status;
        }

        // The listener's answer is returned unchanged to the caller of this callback.
        shouldContinue = listener.onReceiveAttachmentData(readBuffer, filename, isComplete, status, response, messageId);

        GTLog.logWithTag(16, "IccConnection::", "-  IccConnection(" + getRole() + ").onReceiveAttachmentData " + shouldContinue + "\n");
        return shouldContinue;
    }

    /**
     * Parses the id and type from the JSON on every call; it does not use or set messageType. A
     * message without "service-id" counts as a response.
     */
    private void onWillStartReceivingAttachmentDataCallback(String filename, long fileSize, String json) {
        GTLog.logWithTag(16, "IccConnection::", "+  IccConnection(" + getRole() + ").onWillReceiveAttachmentDataCallback\n");

        String messageId = null;
        boolean serviceMessage;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("id")) {
                messageId = jsonObject.optString("id");
            }
            serviceMessage = jsonObject.has("service-id");
        } catch (JSONException e) {
            GTLog.logWithTag(12, "IccConnection::", "Can't determine message type\n");
            return;
        }
        boolean response = !serviceMessage;

        synchronized (receiveLock) {
            // Runs under receiveLock, so it does not interleave with the attachment list updates
            // made under the same lock.
            listener.onAttachmentProgress(this, filename, fileSize, response, messageId);
        }

        GTLog.logWithTag(16, "IccConnection::", "-  IccConnection(" + getRole() + ").onWillReceiveAttachmentDataCallback\n");
    }

    /**
     * Same JSON parsing as the single-attachment callback; passes the attachment count to
     * listener.onAttachmentError under receiveLock, and returns without calling the listener when
     * the JSON cannot be parsed.
     */
    private void onWillStartReceivingAttachmentsCallback(int numAttachments, String json) {
        GTLog.logWithTag(16, "IccConnection::", "+  IccConnection(" + getRole() + ").onWillReceiveAttachmentsCallback\n");

        String messageId = null;
        boolean serviceMessage;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("id")) {
                messageId = jsonObject.optString("id");
            }
            serviceMessage = jsonObject.has("service-id");
        } catch (JSONException e) {
            GTLog.logWithTag(12, "IccConnection::", "Can't determine message type\n");
            return;
        }
        boolean response = !serviceMessage;

        synchronized (receiveLock) {
            listener.onAttachmentError(this, numAttachments, response, messageId);
        }

        GTLog.logWithTag(16, "IccConnection::", "-  IccConnection(" + getRole() + ").onWillReceiveAttachmentsCallback\n");
    }

    /**
     * These static accessors expose private state and the native calls to code outside the
     * instance; unlike isClosed() and isConnected(), they take no lock.
     */
    public static boolean isClientOf(IccConnection connection) {
        return connection.client;
    }

    public static long getHandle(IccConnection connection) {
        return connection.handle;
    }

    public static IccCommsListener getListener(IccConnection connection) {
        return connection.listener;
    }

    public static boolean isServiceClient(IccConnection connection) {
        return connection.serviceClient;
    }

    /**
     * Returns the value just stored.
     */
    public static long setHandle(IccConnection connection, long val) {
        connection.handle = val;
        return val;
    }

    public static void closeHandle(IccConnection connection, long handle) {
        connection._close(handle);
    }

    public static byte[] getSendBuffer(IccConnection connection) {
        return connection.sendBuffer;
    }

    public static boolean sendDataForFile(IccConnection connection, long mHandle, String attachmentFileName, byte[] attachmentData, int sliceSize, int fileSize) {
        return connection._sendDataForFile(mHandle, attachmentFileName, attachmentData, sliceSize, fileSize);
    }

    public static LinkedBlockingQueue<PendingRequest> getQueue(IccConnection connection) {
        return connection.queue;
    }

    /**
     * Sets serviceClient from the JSON before _send so the send-finish routing and FileSender
     * match this message; if parsing fails, the old value stays and the message is still sent. It
     * changes neither sending nor sentAttachments.
     */
    public static boolean sendMessage(IccConnection connection, long mHandle, String json, String[] attachments) {
        try {
            connection.serviceClient = new JSONObject(json).has("service-id");
        } catch (JSONException e) {
            GTLog.logWithTag(12, "IccConnection::", "Can't determine message type\n");
        }
        return connection._send(mHandle, json, attachments);
    }

    private void onClosingCallback() {
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection(" + getRole() + ").onClosingCallback\n");
        // connected is cleared before the listener stores the connection and before close().
        synchronized (this) {
            connected = false;
        }

        IccCommsListener.storeConnection(this);

        close();

        GTLog.logWithTag(16, "IccConnection::", "- IccConnection(" + getRole() + ").onClosingCallback\n");
    }

    /**
     * Clears the stored security specifications, then marks the connection connected before
     * calling the listener, so the listener can already use send(). A refusal only resets
     * connected to false and does not close the connection; the answer is returned to the caller.
     */
    private boolean onConnectedCallback(byte[] connectionSpec) {
        GTLog.logWithTag(16, "IccConnection::", "IccConnection(" + getRole() + ").onConnectedCallback\n");
        boolean shouldContinue = true;

        synchronized (this) {
            connectionData1 = null;
            connectionData2 = null;
            connected = true;
        }

        if (client) {
            shouldContinue = listener.onClientConnected(this, connectionSpec);
        } else {
            shouldContinue = listener.onServerConnected(this, connectionSpec);
        }

        if (shouldContinue == false) {
            synchronized (this) {
                connected = shouldContinue;
            }
        }

        return shouldContinue;
    }

    /**
     * Idempotent: only the first call changes the flags and starts the release thread, and later
     * calls only log. The flags change under this object's lock so isClosed() and isConnected()
     * see the change at once, while _close runs on a separate thread so the caller does not wait
     * for it.
     */
    public void close() {
        GTLog.logWithTag(16, "IccConnection::", "+ IccConnection close\n");
        boolean wasOpen = false;
        synchronized (this) {
            if (!closed) {
                connected = false;
                receiving = false;
                closed = true;
                wasOpen = true;
            }
        }
        if (wasOpen) {

            Thread thread = new Thread() {
                @Override
                public void run() {
                    long myHandle;
                    synchronized (IccConnection.this) {
                        myHandle = getHandle(IccConnection.this);
                        setHandle(IccConnection.this, 0); // prevent anyone else from using the handle after we close it
                    }
                    closeHandle(IccConnection.this, myHandle);
                }
            };
            thread.start();
        }
        GTLog.logWithTag(16, "IccConnection::", "- IccConnection close\n");
    }

    ////////////////////////////////////
    // Native Methods
    ////////////////////////////////////

    private native void _close(long handle);

    /**
     * Returns a handle that _handleValid must accept; the sizes match readBuffer and sendBuffer.
     */
    private native long _createClient(int port, String servername, int attachmentBufferSize, int dataBufferSize);

    /**
     * Returns whether the message was accepted; send() maps false to 503.
     */
    private native boolean _send(long handle, String json, String[] attachments);

    /**
     * bytesWritten is the number of valid bytes at the start of buffer, and fileSize is the total
     * length of the attachment.
     */
    private native boolean _sendDataForFile(long handle, String filename, byte[] buffer, int bytesWritten, int fileSize);

    private native long _createServer(String servername, int attachmentBufferSize, int dataBufferSize);

    // Returns TRUE is handle is valid
    private native boolean _handleValid(long handle);

    //returns the port the server is listening on
    private native int _getPort(long handle);
}
