package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;

/**
 * A notice the user must acknowledge, shown at sign-in.
 */
public class LegalNotice {

    private String noticeTitle;
    private String noticeText;
    private String noticeButtonText;
    private int noticeType;

    /**
     * The value sent to the server to acknowledge a notice of the given type.
     */
    @NonNull
    public static String getAcknowledgementKey(int noticeType) {
        return "legalNotice_" + noticeType;
    }

    public String getNoticeTitle() { return noticeTitle; }
    public void setNoticeTitle(String noticeTitle) { this.noticeTitle = noticeTitle; }
    public String getNoticeText() { return noticeText; }
    public void setNoticeText(String noticeText) { this.noticeText = noticeText; }
    public String getNoticeButtonText() { return noticeButtonText; }
    public void setNoticeButtonText(String noticeButtonText) { this.noticeButtonText = noticeButtonText; }
    public int getNoticeType() { return noticeType; }
    public void setNoticeType(int noticeType) { this.noticeType = noticeType; }
}
