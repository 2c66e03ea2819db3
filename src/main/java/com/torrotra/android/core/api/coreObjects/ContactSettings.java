/*
 * Holds the signed-in user's account details as plain mutable fields filled in through setters:
 * the user id, pod id, the id of the user's own post stream, the following and mentions channels,
 * and the user's own contact.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.Nullable;

/**
 * The signed-in user's account: id, pod, own post stream and system channels.
 */
public class ContactSettings {

    private String userId;
    /**
     * An int, so it reads 0 until setPodId is called.
     */
    private int podId;
    private String myCurrentThreadId;
    @Nullable
    private Channel followingChannel;
    @Nullable
    private Channel mentionsChannel;
    @Nullable
    private Contact contact;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * Returns an empty string in place of a null id, for callers that need a non-null value.
     */
    public String getUserIdAsString() { return userId != null ? userId : ""; }
    public int getPodId() { return podId; }
    public void setPodId(int podId) { this.podId = podId; }
    /** The id of the user's own post stream. */
    public String getMyCurrentThreadId() { return myCurrentThreadId; }
    public void setMyCurrentThreadId(String myCurrentThreadId) { this.myCurrentThreadId = myCurrentThreadId; }
    @Nullable
    public Channel getFollowingChannel() { return followingChannel; }
    public void setFollowingChannel(@Nullable Channel followingChannel) { this.followingChannel = followingChannel; }
    @Nullable
    public Channel getMentionsChannel() { return mentionsChannel; }
    public void setMentionsChannel(@Nullable Channel mentionsChannel) { this.mentionsChannel = mentionsChannel; }
    @Nullable
    public Contact getContact() { return contact; }
    public void setContact(@Nullable Contact contact) { this.contact = contact; }
}
