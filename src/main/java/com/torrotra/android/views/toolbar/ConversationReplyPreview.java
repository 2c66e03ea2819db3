/*
 * Shows a preview of the message being replied to, with the sender name, the body drawn as rich
 * text, and an attachment count, above the composer. initViews inflates the layout and caches its
 * child views and a text paint; setMessage then fills them. show and hide slide the view in and
 * out over 500 ms by animating a negative bottom margin between the measured height and 0, and
 * hide ends by making the view GONE. The close button forwards clicks to a caller-supplied
 * listener.
 */
package com.torrotra.android.views.toolbar;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.ConversationViewUtils;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.SingleClickListener;

import org.apache.commons.lang.StringUtils;

public class ConversationReplyPreview extends LinearLayout {

    public TextView senderNameView;
    public ImageButton closeButton;
    public TextView bodyView;
    public TextView attachmentView;
    /**
     * Computed once in initViews and reused for every body rendering in setMessage.
     */
    public TextPaint textPaint;

    public ConversationReplyPreview(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ConversationReplyPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConversationReplyPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor; the layout is inflated into this view, so the findViewById
     * calls below resolve its children.
     */
    public final void initViews() {
        CustomLayoutInflaterFactory.from(getContext())
                                   .inflate(R.layout.conversation_reply_preview, this);
        senderNameView = findViewById(R.id.conversation_reply_sender_name);
        closeButton = findViewById(R.id.conversation_reply_close);
        bodyView = findViewById(R.id.conversation_reply_body);
        attachmentView = findViewById(R.id.conversation_reply_attachment);
        textPaint = ColorsUtil.getEntityTextPaint(getContext(), false);
    }

    public void hide() {
        // Cancels a running show or hide so that two animations do not write to the bottom margin
        // at once.
        clearAnimation();

        final LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        // The bounds exclude margins; for example, a width of 1080 with 16 px left and right
        // margins gives 1048 as the AT_MOST width.
        final int width = getWidth() - layoutParams.leftMargin - layoutParams.rightMargin;
        final int height = getHeight() - layoutParams.topMargin - layoutParams.bottomMargin;

        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        final int targetHeight = getMeasuredHeight();

        Animation overlayProfileAnimation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // interpolatedTime goes from 0 to 1, so with a targetHeight of 200 the margin at
                // 0.5 is -100, which shrinks the space the view occupies by that amount.
                layoutParams.bottomMargin =
                        -(int) (targetHeight * interpolatedTime);
                // Changing layout params alone does not reposition anything, so a new layout pass
                // is requested on every frame.
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        overlayProfileAnimation.setDuration(500);
        overlayProfileAnimation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_decelerate_interpolator));
        overlayProfileAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // The margin is reset once the view is GONE, so the next show starts from a normal
                // layout state.
                layoutParams.bottomMargin = 0;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(overlayProfileAnimation);

    }

    public void setMessage(@NonNull Message message) {
        setSenderName(message);
        Quote quote = MessageUtil.getQuote(message);
        String body = message.body;

        // A non-empty body is drawn as rich text together with the quote, a null body shows the
        // decryption-error disclaimer, and an empty string hides the body view.
        if (StringUtils.isNotEmpty(body)) {
            ConversationViewUtils.displayMessageInRte(getContext(), bodyView, textPaint, null, null, message, quote);
        }else {
            if (body == null) {
                ConversationViewUtils.showDecryptMessageErrorDisclaimer(getContext(), bodyView);
            }
            else
            {
                bodyView.setVisibility(GONE);
            }
        }

        // The attachment line appears only when there are attachments and no quote; for example,
        // three attachments yield the plural string formatted with 3.
        if (CollectionUtils.isNotEmpty(message.attachments) && quote == null) {
            int size = message.attachments.size();
            attachmentView.setText(getResources().getQuantityString(R.plurals.attachments, size, size));
            ViewUtils.setVisibility(attachmentView, true);
        } else {
            ViewUtils.setVisibility(attachmentView, false);
        }
    }

    public void setOnCloseListener(@NonNull View.OnClickListener onCloseListener) {
        // The caller's listener is wrapped in a SingleClickListener, whose onClicked forwards the
        // clicked view.
        closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onClicked(@NonNull View v) {
                onCloseListener.onClick(v);
            }
        });
    }

    private void setSenderName(@NonNull Message message) {
        senderNameView.setText(message.prettyName);
    }

    public void show() {
        clearAnimation();

        // The view is measured at the exact root width with an unspecified height to obtain its
        // natural height, since it may be GONE and unmeasured before showing.
        measure(View.MeasureSpec.makeMeasureSpec(getRootView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = getMeasuredHeight();

        Animation overlayProfileAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // The margin runs from -targetHeight to 0; for example, with 200 at 0.25 it is
                // -(200 - 50) = -150, and at 1 it is 0.
                layoutParams.bottomMargin =
                        -(targetHeight - (int) (targetHeight * interpolatedTime));
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        overlayProfileAnimation.setDuration(500);
        overlayProfileAnimation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_decelerate_interpolator));
        overlayProfileAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                // The margin is set to fully collapsed before the view becomes VISIBLE, so the
                // first frame does not flash at full height.
                layoutParams.bottomMargin = -targetHeight;
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(overlayProfileAnimation);
    }
}
