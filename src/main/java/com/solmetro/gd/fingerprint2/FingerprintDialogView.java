/*
 * Builds and updates the content view of the fingerprint dialog for an activity held weakly.
 * inflate loads the layout, resolves the status colors and drawable ids, then calls bindConfig to
 * fill in the title, message, status icon and buttons from a DialogConfig. After that, updateViews
 * and its wrappers switch the status icon between the default, OK and error looks, or hide it.
 * inflate must return true before any other method is called, since they all use rootView and the
 * views that bindConfig finds.
 */
package com.solmetro.gd.fingerprint2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetro.gd.resources.R;
import com.solmetro.gd.utils.GDLocalizer;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FingerprintDialogView {
    /**
     * Held weakly so the view does not keep the activity alive. inflate returns false once the
     * activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private TextView titleView;
    private TextView descriptionView;
    private RelativeLayout iconFrame;
    private FrameLayout iconBackground;
    private TextView iconTextView;
    private ImageView iconView;
    private Button secondaryButton;

    private View rootView;

    /**
     * These colors are resolved in inflate and stay zero until it succeeds.
     */
    private int errorColor;
    private int okColor;
    private int defaultStatusColor;

    // Background drawables of the status icon
    private int errorBackgroundRes;
    private int okBackgroundRes;
    private int defaultBackgroundRes;

    // Image drawables of the status icon
    private int errorIconRes;
    private int okIconRes;
    private int defaultIconRes;


    public FingerprintDialogView(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * rootView must come from a successful inflate, or the lookups fail.
     */
    public void bindConfig(DialogConfig config) {
        // Bind the views and set their values according to config
        titleView = (TextView) rootView.findViewById(R.id.fingerprint_title);
        titleView.setText(GDLocalizer.getLocalizedString(config.getTitle()));

        descriptionView = (TextView) rootView.findViewById(R.id.fingerprint_text);
        descriptionView.setText(GDLocalizer.getLocalizedString(config.getMessage()));

        iconFrame = (RelativeLayout) rootView.findViewById(R.id.fingerprint_icon_frame);
        iconBackground = (FrameLayout) rootView.findViewById(R.id.fingerprint_icon_background);
        iconView = (ImageView) rootView.findViewById(R.id.fingerprint_icon);
        iconTextView = (TextView) rootView.findViewById(R.id.fingerprint_icon_text);
        iconTextView.setText(GDLocalizer.getLocalizedString("Touch sensor"));

        // Initially hide the icon frame until one of the states is entered.
        if (config.getExtra() == null) {
            iconFrame.setVisibility(View.GONE);
        }

        Button primaryButton = (Button) rootView.findViewById(android.R.id.button1);
        secondaryButton = (Button) rootView.findViewById(android.R.id.button2);
        String buttonText = GDLocalizer.getLocalizedString(config.getButtonText());
        String cancelLabel = GDLocalizer.getLocalizedString(config.getCancelLabel());
        // With button text, both buttons show. For example, a button text of "Retry" and a cancel
        // label of "Use password" put "USE PASSWORD" on button1 with the positive listener and
        // "RETRY" on button2 with the negative listener. With null button text, button1 becomes
        // INVISIBLE, so it keeps its space, and button2 shows the cancel label with the positive
        // listener.
        if (buttonText != null) {
            primaryButton.setText(cancelLabel.toUpperCase(Locale.getDefault()));
            primaryButton.setOnClickListener(config.getPositiveListener());
            secondaryButton.setText(buttonText.toUpperCase(Locale.getDefault()));
            secondaryButton.setOnClickListener(config.getNegativeListener());
        } else {
            primaryButton.setVisibility(View.INVISIBLE);
            secondaryButton.setText(cancelLabel.toUpperCase(Locale.getDefault()));
            secondaryButton.setOnClickListener(config.getPositiveListener());
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setStatusText(String statusText) {
        // Shows the status icon in the OK state with the given text.
        updateViews(null, null, okBackgroundRes, okIconRes, statusText, okColor);
    }

    public void setTitleAndDescription(String title, String description) {
        // Updates title and description and hides the status icon.
        updateViews(title, description, errorBackgroundRes, errorIconRes, null, errorColor);
    }

    /**
     * A null string leaves its view unchanged. The description argument sets the title view and
     * status sets the description view. A non-null iconText shows the frame with the given
     * resources and color. A null iconText hides the frame and ignores the resource and color
     * arguments.
     */
    public void updateViews(String description,
                            String status,
                            int backgroundResource,
                            int imageResource,
                            String iconText,
                            int iconTextColor) {
        if (status != null) {
            descriptionView.setText(status);
        }
        if (description != null) {
            titleView.setText(description);
        }
        if (iconText != null) {
            iconFrame.setVisibility(View.VISIBLE);
            iconBackground.setBackgroundResource(backgroundResource);
            iconView.setImageResource(imageResource);
            iconTextView.setTextColor(iconTextColor);
            iconTextView.setText(iconText);
        } else {
            iconFrame.setVisibility(View.GONE);
        }
    }

    public boolean inflate(DialogConfig config) {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null) {
            return false;
        }
        @SuppressLint("InflateParams")
        View dialogContainer = activity.getLayoutInflater().inflate(R.layout.bbd_fingerprint_dialog_container, null, false);
        rootView = dialogContainer;

        // Set colors
        int textColor = activity.getResources().getColor(R.color.bbd_fingerprint_alert_button_text_color);
        int iconBackgroundColor = activity.getResources().getColor(R.color.bbd_light_grey);
        errorColor = activity.getResources().getColor(R.color.bbd_fingerprint_status_error);
        okColor = activity.getResources().getColor(R.color.bbd_fingerprint_status_ok);
        defaultStatusColor = activity.getResources().getColor(R.color.bbd_fingerprint_status_default);

        errorBackgroundRes = R.drawable.gd_fingerprint_background_error;
        okBackgroundRes = R.drawable.gd_fingerprint_background_ok;
        defaultBackgroundRes = R.drawable.gd_fingerprint_background_default;
        errorIconRes = R.drawable.gd_priority_high_white;
        okIconRes = R.drawable.gd_check_white;
        defaultIconRes = R.drawable.gd_fingerprint_white;


        bindConfig(config);
        return true;
    }

    public void showTouchSensor() {
        // Restores the default fingerprint icon and color with the "Touch sensor" prompt while the
        // title and message stay unchanged.
        updateViews(null, null, defaultBackgroundRes, defaultIconRes, GDLocalizer.getLocalizedString("Touch sensor"), defaultStatusColor);
        iconTextView.setText(GDLocalizer.getLocalizedString("Touch sensor"));
    }

    public void showError(String errorText) {
        // Puts the error icon and color on the status frame, with errorText as its label, and
        // shows the frame. A null errorText hides the frame instead.
        updateViews(null, null, errorBackgroundRes, errorIconRes, errorText, errorColor);
    }
}
