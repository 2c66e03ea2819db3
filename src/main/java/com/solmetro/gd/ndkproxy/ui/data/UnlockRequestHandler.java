/*
 * Contract for unlock requests: a timed client unlock from a login message that returns a result,
 * and a report of matched biometry for a block handle.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.messages.LoginMsg;
import com.solmetro.gd.ndkproxy.native2javabridges.utils.UIDataResult;

public interface UnlockRequestHandler {
    UIDataResult handleClientUnlockRequest(long timeoutMillis, LoginMsg loginMsg);
    void submitMatchingBiometry(long l);
}
