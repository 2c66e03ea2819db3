/*
 * Placeholder for an empty list: inflates an image and text layout into this LinearLayout.
 * setTemplate maps each Templates value to a string and a drawable. Its loading flag chooses a
 * loading message or an empty message, while the image stays the same in both cases. Every
 * text-and-image setter makes the view visible again, and hide sets it to GONE.
 */
package com.torrotra.android.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.torrotra.android.R;

public class EmptyCollectionView extends LinearLayout {

    public enum Templates { EMPTY_CHATS, EMPTY_SIGNALS, EMPTY_NOTIFICATIONS, EMPTY_FOLLOWERS, EMPTY_POSTS, EMPTY_ATTACHMENTS, EMPTY_BOOKMARKS }

    public ImageView image;
    public TextView text;


    public EmptyCollectionView(Context context) {
        super(context);

        initViews();
    }

    public EmptyCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public EmptyCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public EmptyCollectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    public final void initViews() {
        // Inflating with this as the root attaches the layout here, so image and text come from
        // this view's own children.
        View view = inflate(getContext(), R.layout.rsc_util_empty_list, this);
        image = view.findViewById(R.id.empty_list_image);
        text = view.findViewById(R.id.empty_list_text);
    }

    // interface

    public void hide() {
        // GONE also frees the space this view took in the layout.
        setVisibility(GONE);
    }

    public void setImage(@DrawableRes int drawable) {
        image.setImageResource(drawable);
    }

    /**
     * loading is a boxed Boolean that is unboxed in each ternary, so passing null throws
     * NullPointerException. Example: EMPTY_SIGNALS with true shows the generic loading string,
     * with false the no-signals message, and both use the signals icon. Attachments and bookmarks
     * use their own loading strings.
     */
    public void setTemplate(Templates template, Boolean loading) {
        show();
        switch (template) {
            case EMPTY_CHATS:
                setTextAndImage(
                    loading ? R.string.str_generic_token_loading : R.string.str_act_main_you_have_not_part_of_any_chat_yet,
                        R.drawable.ic_empty_list_chat_black);
                break;
            case EMPTY_SIGNALS:
                setTextAndImage(
                        loading ? R.string.str_generic_token_loading : R.string.str_act_main_you_have_no_signals,
                        R.drawable.ic_empty_list_signals);
                break;
            case EMPTY_NOTIFICATIONS:
                setTextAndImage(
                        loading ? R.string.str_generic_token_loading : R.string.str_act_main_you_do_not_have_any_notification_yet,
                        R.drawable.ic_empty_list_notifications);
                break;
            case EMPTY_FOLLOWERS:
                setTextAndImage(
                        loading ? R.string.str_generic_token_loading : R.string.str_act_main_you_have_not_following_anyone_yet,
                        R.drawable.ic_empty_list_following_black);
                break;
            case EMPTY_POSTS:
                // Posts reuse the chat icon and have no icon of their own.
                setTextAndImage(
                        loading ? R.string.str_generic_token_loading : R.string.str_act_no_posts_to_show,
                        R.drawable.ic_empty_list_chat_black);
                break;
            case EMPTY_ATTACHMENTS:
                setTextAndImage(
                    loading ? R.string.str_attachments_loading : R.string.str_attachments_no_attachements_shared,
                    R.drawable.ic_attachments_tab);
                break;
            case EMPTY_BOOKMARKS:
                setTextAndImage(
                    loading ? R.string.bookmarks_loading : R.string.bookmarks_no_bookmarks,
                    R.drawable.ic_tab_bookmarks);
                break;
        }
    }

    public void setText(@StringRes int content) {
        text.setText(content);
    }

    public void setText(String content) {
        text.setText(content);
    }

    /**
     * Calls show first, so setting content on a hidden placeholder also reveals it.
     */
    public void setTextAndImage(@StringRes int content, @DrawableRes int drawable) {
        show();
        setText(content);
        setImage(drawable);
    }

    /**
     * Same as the resource overload but takes literal text.
     */
    public void setTextAndImage(String content, @DrawableRes int drawable) {
        show();
        setText(content);
        setImage(drawable);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
