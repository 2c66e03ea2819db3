package com.torrotra.android.views.toolbar;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.toolbar.input.EmojiBackspaceListener;
import app.toolbar.input.EmojiInsertListener;
import app.toolbar.input.EmojiPanelHideAnimator;
import app.toolbar.input.EmojiPanelShowAnimator;
import app.toolbar.input.EmojiToggleClickListener;
import app.toolbar.input.FocusHideKeyboardListener;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.utils.SoftKeyboardUtil;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.composer.ITextComposer;
import com.torrotra.emoji.EmojiView;

import java.lang.ref.WeakReference;

/**
 * Swaps the composer's input between the soft keyboard and an emoji panel that is sized to the
 * last measured keyboard height. Call setParentActivity first, because the soft input mode changes
 * need the activity.
 */
public class EmojiKeyboardHelper {

    public WeakReference<Activity> activityRef;

    @NonNull
    public final EmojiView emojiView;
    @NonNull
    public final ITextComposer textComposer;
    @NonNull
    public final ImageView toggleButton;

    // True while the emoji panel is shown instead of the soft keyboard
    public boolean emojiKeyboardShowing = false;

    /**
     * The panel starts hidden with emojiKeyboardShowing false. Its height comes from the saved
     * keyboard size until a new height is measured.
     */
    public EmojiKeyboardHelper(@NonNull EmojiView emojiView,
            @NonNull ITextComposer textComposer,
            @NonNull ImageView toggleButton) {
        this.emojiView = emojiView;
        this.textComposer = textComposer;
        this.toggleButton = toggleButton;

        // Hide the Emoji Panel NOW
        emojiView.setVisibility( View.GONE );

        //when emoji is selected, insert it on the composer
        emojiView.setOnEmojiClickListener( new EmojiInsertListener( this ) );

        //when the backspace button is pressed on the emoji panel
        emojiView.setOnEmojiBackspaceClickListener( new EmojiBackspaceListener( this ) );

        //size the panel with the last known soft keyboard height
        emojiView.setMaxHeight( UserSettings.get().getDeviceSoftKeyboardSize() );

        //react to focus changes of the textComposer
        textComposer.setOnFocusChangeListener( new FocusHideKeyboardListener( this ) );

        //register toggle button listener
        toggleButton.setOnClickListener( new EmojiToggleClickListener( this ) );

    }

    /**
     * Applies the soft input mode to the parent activity's window, if the activity is still available.
     */
    public final void setSoftInputMode( int softInputMode ) {
        Activity activity = null;
        // activityRef stays null until setParentActivity runs, so calls made earlier leave the
        // window mode unchanged.
        if( activityRef != null ) {
            activity = activityRef.get();
        }
        if( activity != null ) {
            activity.getWindow().setSoftInputMode( softInputMode );
        }
    }

    /**
     * Hide the emoji keyboard panel
     */
    public void hideEmojiKeyboard() {
        //do not resize the Activity for the soft keyboard
        setSoftInputMode( SOFT_INPUT_ADJUST_NOTHING );
        toggleButton.setImageResource( R.drawable.emoji_category_people );
        // Posted with delay 0, so the panel is hidden after the current event finishes rather than
        // during it.
        emojiView.postDelayed( new EmojiPanelHideAnimator( this ), 0 );
    }

    /**
     * Test, if the emojiKeyboardShowing field is true (Visible)
     *
     * @return true, if the emojiKeyboardShowing field is true (Visible)
     */
    public boolean isShowingEmojiKeyboard() {
        return this.emojiKeyboardShowing;
    }

    /**
     * Call to the emoji view to persist the recent list.
     */
    public void persistRecentEmoji() {
        emojiView.persistRecent();
    }

    /**
     * Show emoji button if enabled, hide if disabled.
     *
     * @param enabled Enabled flag
     */
    public void setEmojiKeyboardEnabled( boolean enabled ) {
        // The toggle's visibility and enabled state both follow this one flag.
        setInputEnabledEnabled( enabled );
        ViewUtils.setVisibility( toggleButton, enabled );
    }

    public void setInputEnabledEnabled( boolean inputEnabledEnabled ) {
        this.toggleButton.setEnabled( inputEnabledEnabled );
        // Disabling also hides the panel, so it cannot stay open while the toggle is unusable.
        if( !inputEnabledEnabled ) {
            // If disabled, hide the keyboard
            hideEmojiKeyboard();
        }
    }

    /**
     * Set the parent activity for this Helper
     * Will set the WeakReference to the Activity
     * Then set other details
     */
    public void setParentActivity( Activity activity ) {
        // Must be set before setSoftInputMode, which does nothing while activityRef is null or
        // cleared.
        this.activityRef = new WeakReference<>( activity );
        // Allow resizing of Activity responding to Soft Keyboard
        setSoftInputMode( SOFT_INPUT_ADJUST_RESIZE );
        // Each call adds another listener, and each one removes itself only after it sees a
        // keyboard-sized height.
        activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener( new KeyboardSizeGlobalLayoutListener( activity, emojiView ) );
    }

    /**
     * Show the emoji keyboard panel and hide the soft keyboard.
     */
    public void showEmojiKeyboard() {
        //allow resizing of the Activity
        setSoftInputMode( SOFT_INPUT_ADJUST_RESIZE );
        toggleButton.setImageResource( R.drawable.ic_keyboard );
        SoftKeyboardUtil.hideSoftKeyboard( textComposer );
        //posted so the panel is shown after the soft keyboard hide request
        emojiView.postDelayed( new EmojiPanelShowAnimator( this ), 0 );
    }

    /**
     * Switch show the keyboard or the soft keyboard based on the current state.
     */
    public void toggleBetweenEmojiAndSoftKeyboard() {
        if( emojiKeyboardShowing ) {
            SoftKeyboardUtil.showSoftKeyboard( textComposer );
            hideEmojiKeyboard();
        } else {
            showEmojiKeyboard();
        }
    }

    /**
     * A {@link ViewTreeObserver.OnGlobalLayoutListener} that listens for changes in keyboard layout
     * When the soft keyboard is visible, re-calculate the emoji panel's desired height.
     * Once obtained, the listener will remove itself
     */
    public static class KeyboardSizeGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        // smallest height, in dp, accepted as a soft keyboard
        private static final float MIN_VALUE_TO_CHECK_KEYBOARD_SIZE = 150;
        // largest height, in dp, accepted as a soft keyboard
        private static final float MAX_VALUE_TO_CHECK_KEYBOARD_SIZE = 400;
        /**
         * Weak references, so this listener, held by the decor view's tree observer, does not by
         * itself keep the activity or panel alive.
         */
        public WeakReference<Activity> mActivityRef;
        public WeakReference<EmojiView> mEmojiViewRef;

        public KeyboardSizeGlobalLayoutListener( Activity activity, EmojiView emojiView ) {
            this.mActivityRef = new WeakReference<>( activity );
            this.mEmojiViewRef = new WeakReference<>( emojiView );
        }

        /**
         * Runs on each layout pass of the window until it is removed. It does nothing once the
         * activity has been collected.
         */
        @Override
        public void onGlobalLayout() {
            final Activity activity = this.mActivityRef.get();
            if( activity != null ) {
                Rect r = new Rect();
                //r will be populated with the coordinates of the area that is still visible.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame( r );

                Point size = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize( size );
                // Display height minus the bottom of the visible frame. For example, a 1920 px
                // display whose visible frame ends at 1100 gives 820 px covered by the keyboard.
                // The value is 0 while no keyboard is shown.
                final int keyboardHeight = size.y - r.bottom;
                // Despite its name this holds the same pixel value. The dp bounds below are
                // converted to pixels before comparing.
                final float keyboardHeightInDp = keyboardHeight;

                // Only a height between 150 and 400 dp counts as a keyboard. Small insets, or a
                // height of 0 while the keyboard is hidden, are never stored as the keyboard size.
                final boolean isKeyboardShowing = ( keyboardHeightInDp >= ViewUtils.convertDpToPixel(
                        MIN_VALUE_TO_CHECK_KEYBOARD_SIZE ) )
                        && ( keyboardHeightInDp <= ViewUtils.convertDpToPixel( MAX_VALUE_TO_CHECK_KEYBOARD_SIZE ) );

                // Until a plausible height is seen, every layout pass measures again. The first
                // match is saved, applied to the panel, and the listener then removes itself.
                if( isKeyboardShowing ) {
                    //Hack: save the open keyboard size in the future instances of the app
                    UserSettings.get().edit().updateDeviceSoftKeyboardSize( keyboardHeight ).apply();
                    // Set our permanent value to match
                    final EmojiView emojiView = this.mEmojiViewRef.get();
                    if( emojiView != null ) {
                        emojiView.setMaxHeight( keyboardHeight );
                    }
                    // Only do this action Once
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener( this );
                }
            }
        }
    }
}
