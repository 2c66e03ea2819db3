/*
 * Turns itself into a follow/unfollow toggle by inflating a layout into this frame and caching its
 * icon, label and container views. It holds no follow state of its own, so callers must call
 * update after construction and again on each change; until then the inflated layout's defaults
 * show.
 */
package com.torrotra.android.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

public class FollowButton extends FrameLayout {
    public ImageView iconView;
    public TextView textView;
    public View containerView;

    public FollowButton(Context context) {
        super(context);
        CustomLayoutInflaterFactory.from(getContext())
                .inflate(R.layout.follow_button_layout, this);
        iconView = findViewById(R.id.follow_icon);
        textView = findViewById(R.id.follow_text);
        containerView = findViewById(R.id.container);
    }

    /**
     * Restyles all three views from the flags. When following, it shows ic_following in
     * symMediumLightColor with the unfollow string in colorPrimary, naming the action a tap would
     * take. Otherwise it shows ic_follow with the follow string, both in primary_midnight. GONE,
     * not INVISIBLE, so a hidden label gives up its space.
     */
    public void update(boolean isFollowing, boolean textHidden) {
        containerView.setBackgroundResource(R.drawable.button_bg_gray_outline);

        if (isFollowing) {
            iconView.setColorFilter(getResources().getColor(R.color.symMediumLightColor));
            iconView.setImageResource(R.drawable.ic_following);
        } else {
            iconView.setColorFilter(getResources().getColor(R.color.primary_midnight));
            iconView.setImageResource(R.drawable.ic_follow);
        }
        iconView.setContentDescription(isFollowing ? "following" : "not-following");

        textView.setText(isFollowing ? R.string.str_generic_token_unfollow : R.string.str_generic_token_follow);
        textView.setTextColor(getResources().getColor(isFollowing ? R.color.colorPrimary : R.color.primary_midnight));
        textView.setVisibility(textHidden ? GONE : VISIBLE);
    }
}
