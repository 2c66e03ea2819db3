package com.torrotra.android.eventbus;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.LegalNotice;

/**
 * A legal notice must be shown to the user.
 */
public class LegalNoticeEvent {

    @Nullable
    private LegalNotice legalNotice;

    @Nullable
    public LegalNotice getLegalNotice() {
        return legalNotice;
    }

    public void setLegalNotice(@Nullable LegalNotice legalNotice) {
        this.legalNotice = legalNotice;
    }
}
