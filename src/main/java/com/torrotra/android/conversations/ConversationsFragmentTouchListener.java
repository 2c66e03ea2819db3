/*
 * Tells the presenter that the user touched the message list on every intercepted touch event. It
 * returns false so the RecyclerView still handles scrolling, clicks and swipes; the other two
 * callbacks do nothing.
 */
package com.torrotra.android.conversations;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ConversationsFragmentTouchListener implements RecyclerView.OnItemTouchListener {
    private final ConversationsFragment fragment;

    public ConversationsFragmentTouchListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        fragment.getPresenter().userInteractedWithScroll();
        // Returning false means the listener only watches touches and never takes them over.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Stub
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Stub
    }
}
