package com.torrotra.android.conversations.rows;

/**
 * Told when a message row was swiped right far enough to start a reply.
 */
public interface OnMessageSwipeListener {
    void onMessageSwipeRight(int position);
}
