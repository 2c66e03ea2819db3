/*
 * Immutable pair of a token and an IccVersion mode, which ResponseSendTask uses as the send
 * address and version.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gd.icc.IccVersion;

public final class IccSession {

    private String token;
    private IccVersion mode;

    public IccSession(String token, IccVersion mode) {
        this.token = token;
        this.mode = mode;
    }

    public IccVersion getMode() {
        return this.mode;
    }

    public String getToken() {
        return this.token;
    }

}
