/*
 * Static helpers that send error and response messages over the side channel, plus small crypto
 * and conversion wrappers. The senders put code, message and an optional requestId into an extras
 * map and pass it with an IccTarget to sendSideChannelData under the name "sc2". sendMessage and
 * sendMessageWithAuth only pick flag combinations for sendRemoteErrorMessage, whose flags choose
 * the command type.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.util.Base64;

import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.icc.ValueHolder;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IccMessages {

    public static void sendMessage(SideChannelSignalling sideChannel, String serverName, String target, String targetClass, int error, String errorMessage, boolean isConnectionMessage) {

        // auth becomes isConnectionMessage, with activation and setup false, giving CON_RESP when
        // it is true and INTER_DEVICE_CON_RESP otherwise.
        sendRemoteErrorMessage(sideChannel, serverName, target, targetClass, error, errorMessage, null, true, isConnectionMessage, false, false);
    }

    public static void sendMessageWithAuth(SideChannelSignalling sideChannel, String serverName, String target, String targetClass, int error, String errorMessage, boolean auth, boolean setup) {
        // activation is the negation of setup. With auth true, setup false sends ACT_RESP and
        // setup true sends CSR_RESP.
        sendRemoteErrorMessage(sideChannel, serverName, target, targetClass, error, errorMessage, null, true, auth, !setup, setup);
    }

    public static void sendErrorMessage(SideChannelSignalling sideChannel, String serverName, String targetPackage, String targetClass, IccVersion version, int error, String errorMessage, String requestIdentifier) {

        GTLog.logWithTag(12, "ssc", "sendErrorMessage() " + error + " " + errorMessage + "\n");

        Map<String, Object> extras = new HashMap<String, Object>(2);
        extras.put("code", Integer.valueOf(error));
        extras.put("message", errorMessage);
        if (null != requestIdentifier) {
            extras.put("requestId", requestIdentifier);
        }
        // Sends an ERROR command with the caller's version, and uses targetClass for two IccTarget
        // fields.
        sideChannel.sendSideChannelData(serverName, new IccTarget(true, targetPackage, targetClass, targetClass, version, serverName), "sc2", version, IccCommandType.ERROR, extras);
    }

    public static void sendRemoteErrorMessage(SideChannelSignalling sideChannel, String serverName, String targetPackage, String targetClass, int error, String errorMessage, String requestIdentifier, boolean doNotDisplay, boolean auth, boolean activation, boolean setup) {

        GTLog.logWithTag(12, "ssc", "sendRemoteErrorMessage() " + error + " " + errorMessage + "\n");
        Map<String, Object> extras = new HashMap<String, Object>(3);
        extras.put("code", Integer.valueOf(error));
        extras.put("message", errorMessage);
        extras.put("authError", Boolean.valueOf(doNotDisplay));

        if (null != requestIdentifier) {
            extras.put("requestId", requestIdentifier);
        }

        IccTarget msg = new IccTarget(true, targetPackage, targetClass, null, null, serverName);

        // Only auth true with at most one of activation and setup set picks a specific response.
        // Any other mix, such as auth false or both flags true, falls through to
        // INTER_DEVICE_CON_RESP, and every branch uses V1.
        if ((auth) && (!activation) && (!setup)) {
            sideChannel.sendSideChannelData(serverName, msg, "sc2", IccVersion.V1, IccCommandType.CON_RESP, extras);
        } else if ((auth) && (activation) && (!setup)) {
            sideChannel.sendSideChannelData(serverName, msg, "sc2", IccVersion.V1, IccCommandType.ACT_RESP, extras);
        } else if ((auth) && (!activation) && (setup)) {
            sideChannel.sendSideChannelData(serverName, msg, "sc2", IccVersion.V1, IccCommandType.CSR_RESP, extras);
        } else {
            sideChannel.sendSideChannelData(serverName, msg, "sc2", IccVersion.V1, IccCommandType.INTER_DEVICE_CON_RESP, extras);
        }
    }

    public static byte[] extractAuthKey(byte[] activationData) {

        byte[] key = null;
        // The bytes are read with the platform default charset as a JSON object holding a Base64
        // "authKey" string. A parse error or a missing key is logged and returns null.
        String activationString = new String(activationData);
        try {
            JSONObject json = new JSONObject(activationString);
            key = Base64.decode(json.getString("authKey").getBytes(), Base64.DEFAULT);
        } catch (JSONException e) {
            GTLog.logWithTag(12, "ssc", "extractAuthKey(): exception extracting auth key: " + e.getMessage() + "\n");
        }

        return key;
    }

    public static boolean setRemotePublicDHKey(GTContainerCrypto crypto, byte[] key) {

        // Any exception from the crypto object is logged and reported as false instead of
        // propagating.
        try {
            crypto.setRemotePublicKey(key);
        } catch (Exception e) {
            GTLog.logWithTag(12, "ssc", "setRemotePublicDHKey() - failed with exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    public static String encryptString(GTContainerCrypto crypto, String data) {
        return crypto.createPublicKeySignature(data);
    }

    public static Serializable toSerializable(ValueHolder<Object> requestData) {
        // Returns null when the held value is null or not Serializable.
        return (requestData.getValue() instanceof Serializable ? (Serializable) requestData.getValue() : null);
    }
}
