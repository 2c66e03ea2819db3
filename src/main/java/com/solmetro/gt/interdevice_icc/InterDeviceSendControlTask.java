/*
 * Sends one outgoing side-channel message as a Runnable, preparing its Bundle for the command type
 * first. A control message of type 401 gets a signature added. A policy message has its body
 * encrypted and Base64-encoded, and its destination recorded. Other commands are sent as given.
 * The signalling object's send status is then passed to the result listener together with the
 * command.
 */
package com.solmetro.gt.interdevice_icc;

import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.util.GTLog;

public final class InterDeviceSendControlTask implements Runnable {
    private static final String logTag = InterDeviceSendControlTask.class.getSimpleName();

    private String destination;
    private IccCommandType command;
    private Bundle messageData;
    private SideChannelSignalling sender;
    /**
     * Optional. When it is null, control messages go unsigned and policy bodies unencrypted.
     */
    private InterDeviceConnection policyProcessor;
    private ResultCallback resultListener;

    public InterDeviceSendControlTask(String destination, IccCommandType command, Bundle messageData,
                SideChannelSignalling sender, InterDeviceConnection policyProcessor, ResultCallback resultListener) {
        GTLog.logWithTag(16, logTag, "InterDeviceSendControlTask() \n");

        this.destination = destination;
        this.command = command;
        // The Bundle is stored as given, so run edits the caller's Bundle object.
        this.messageData = messageData;
        this.sender = sender;
        this.policyProcessor = policyProcessor;
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        GTLog.logWithTag(16, logTag,
                new StringBuilder("InterDeviceSendControlTask run () command = ")
                        .append(this.command)
                        .append("\n")
                        .toString());

        if (this.command == IccCommandType.INTER_DEVICE_CONTROL) {
            if (policyProcessor != null) {
                if (messageData.getInt("interd_Control_Message_Type") == 401) {
                    String contents = policyProcessor.createSignature();
                    messageData.putString("interd_Control_Message_Payload", contents);
                }
            }
        } else if (command == IccCommandType.INTER_DEVICE_POLICY) {
            if (policyProcessor != null) {
                String policyBody = messageData.getString("interd_policy_body");
                // getBytes uses the platform default charset. The policy body key must be present
                // in the Bundle.
                byte[] encryptedData = policyProcessor.encryptData(policyBody.getBytes());
                // A null result makes run return without sending and without calling the listener,
                // so the caller receives no status.
                if (encryptedData == null) {
                    return;
                }
                String encryptedPolicy = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                messageData.putString("interd_policy_body", encryptedPolicy);
                messageData.putString("interd_destination_addr", destination);
            }
        }

        int status = sender.sendBundleMessage(destination, command, messageData);
        GTLog.logWithTag(16, logTag, "InterDeviceSendControlTask run () result = " + status + "\n");
        // The listener gets the raw status. The activation handler treats 1 as success.
        resultListener.onResult(command, status);
    }
}
