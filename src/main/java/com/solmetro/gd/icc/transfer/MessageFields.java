package com.solmetro.gd.icc.transfer;

import android.os.Bundle;

import com.solmetro.gd.icc.DeliveryOptions;
import com.solmetro.gd.icc.ValueHolder;

/** Data fields of a message
 *
 */
public class MessageFields {
    public ValueHolder<String> address       = new ValueHolder<String>(null);
    /**
     * A non-null requestId makes TransferMessage treat the message as a response.
     */
    public ValueHolder<String> requestId     = new ValueHolder<String>(null);
    /**
     * Integer.MIN_VALUE means no error; TransferMessage treats any other value as an error.
     */
    public ValueHolder<Integer> errorCode    = new ValueHolder<Integer>(Integer.MIN_VALUE);
    public ValueHolder<Boolean> success      = new ValueHolder<Boolean>(true);
    public ValueHolder<Object> result        = new ValueHolder<Object>(null);
    public ValueHolder<String> message       = new ValueHolder<String>(null);
    public ValueHolder<String> detail        = new ValueHolder<String>(null);
    public ValueHolder<String> text          = new ValueHolder<String>(null);
    public DeliveryOptions.PeerPreference handle = null;
    public String sessionId = null;
    public Bundle extras = null;
    /**
     * Null or empty means there are no attachments.
     */
    public String []attachments; //Attachments to be sent
}
