/*
 * Listens for incoming SMS broadcasts while it is registered on a context. It joins the parts of
 * each received SMS into one body. When that body contains a marker string from the app's
 * resources, it passes the first run of six or more digits to the listener. Callers register with
 * registerReceiver, set a listener with setListener, and later call unregisterReceiver; with no
 * listener set, nothing is delivered.
 */
package com.torrotra.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.torrotra.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    public TwoFAListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            if (bundle != null) {
                // The "pdus" extra holds one raw PDU per message part, and each is decoded in
                // order so that a multi-part text can be joined back together.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                if (msgs.length > -1 && listener != null) {
                    String msgBody;
                    StringBuilder bodyBuilder = new StringBuilder();
                    // Parts are appended in the order they arrived, so a code split across two
                    // parts still forms one digit run.
                    for (SmsMessage msg : msgs) {
                        bodyBuilder.append(msg.getMessageBody());
                    }
                    msgBody = bodyBuilder.toString();

                    // Texts without the configured marker are ignored, so unrelated messages that
                    // contain numbers never reach the listener.
                    if (!msgBody.contains(context.getString(R.string.str_act_login_sms_symphony_string))) {
                        return;
                    }
                    String input = msgBody;
                    // Only the first match is used: for "code 1234567 expires" the token is
                    // "1234567", while a body with only five-digit numbers yields nothing.
                    Pattern p = Pattern.compile("\\d{6,}");
                    Matcher m = p.matcher(input);
                    if (m.find()) {
                        String twoFANumber = m.group();
                        listener.on2FAReceived(twoFANumber);
                    }
                }
            }
        }
    }

    public void registerReceiver(Context activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(this, intentFilter);
    }

    public void setListener(TwoFAListener listener) {
        this.listener = listener;
    }

    public void unregisterReceiver(Context activity) {
        activity.unregisterReceiver(this);
    }

    public interface TwoFAListener {
        void on2FAReceived(String twoFAToken);
    }
}
