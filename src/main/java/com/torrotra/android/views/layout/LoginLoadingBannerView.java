package com.torrotra.android.views.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ui.layout.actions.LoginLoadingBannerClickListener;
import app.ui.layout.actions.LoginLoadingBannerTask;

import com.torrotra.android.R;
import com.torrotra.android.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Banner that slides down from the top to show login progress text and slides back up to hide.
 */
public class LoginLoadingBannerView extends RelativeLayout {

	public TextView loadingText;

	public RelativeLayout container;

	/**
	 * Static, so one step counter is shared by every banner instance. It holds the index last
	 * shown from the loading string array.
	 */
	public static final AtomicInteger loadingStep = new AtomicInteger(0);

	public LoginLoadingBannerView(Context context) {
		super(context);
		initViews();
	}

	public LoginLoadingBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoginLoadingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public LoginLoadingBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	public final void initViews() {
		final View view = RelativeLayout.inflate(getContext(), R.layout.view_loading_banner, this);

		container = view.findViewById(R.id.loading_banner_container);

		loadingText = view.findViewById(R.id.loading_banner_text_view);
		final View closeButton = view.findViewById(R.id.loading_banner_button);

		closeButton.setOnClickListener(new LoginLoadingBannerClickListener(this));
	}

	private void setText(@Nullable CharSequence content) {
		loadingText.setText(content);
	}

	private void setText(@StringRes int stringRes) {
		loadingText.setText(stringRes);
	}

	/**
	 * Shows the string at position step of the array. An empty array or a negative step shows the
	 * default loading string instead.
	 */
	public final void showRotatingText(@ArrayRes int arrayRes, int step) {
		final String[] strings = getContext().getResources().getStringArray(arrayRes);
		int index = step;

		if (strings.length == 0 || index < 0) {
			// If no loading strings exist, fall back to the default string.
			setText(R.string.str_act_sso_loading);
		}
		else {
			if (index >= strings.length) {
				index = index % strings.length; // rotate around if running out of strings.
			}

			setText(strings[index]);
		}
	}

	public final void showLoading() {
		setText(R.string.str_act_sso_loading);
		slideInAndShow(container, true);
	}

	/**
	 * Shows the first rotating string with animation and resets the counter. The next following
	 * call then shows index 1.
	 */
	public final void showAuthenticating() {
		showRotatingText(R.array.str_array_act_sso_loading, 0);
		slideInAndShow(container, true);
		loadingStep.set(0);
	}

	/**
	 * Advances to the next rotating string without animation, e.g. step 2 becomes 3. It then posts
	 * a task that runs after 2500 ms.
	 */
	public final void showAuthenticatingFollowing() {
		final int currentStep = loadingStep.get();
		final int nextStep = currentStep + 1;

		showRotatingText(R.array.str_array_act_sso_loading, nextStep);
		loadingStep.set(nextStep);

		slideInAndShow(container, false);

		postDelayed(new LoginLoadingBannerTask(this), 2500);

	}

	/**
	 * The slide-out waits 1000 ms and lasts 500 ms, so the banner is gone about 1500 ms after this
	 * call.
	 */
	public final void hide() {
		slideOutAndHide(container, true);
	}

	/**
	 * Slide in the loading banner to top of the screen. Show the banner immediately
	 * if <code>animated</code> is false, otherwise, show the banner with animation of
	 * 500 duration.
	 *
	 * @param banner   Loading banner to be shown
	 * @param animated A boolean represents if animation is enabled
	 */
	public static void slideInAndShow(@NonNull final View banner, boolean animated) {
		banner.animate()
			.setStartDelay(0)
			.setDuration(animated ? 500 : 0)
			.translationY(ViewUtils.convertDpToPixel(0))
			.setInterpolator(new DecelerateInterpolator())
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);

					// Puts the banner 100dp above its place before making it visible, so it slides
					// down into view. With zero duration it appears at once.
					banner.setY(-ViewUtils.convertDpToPixel(100));
					banner.setVisibility(View.VISIBLE);
				}
			});
	}

	/**
	 * Slide out the loading banner to top of the screen and hide it. The slide-out
	 * takes 500; it starts after a delay of 1000 if <code>animated</code> is true,
	 * otherwise immediately.
	 *
	 * @param banner   Loading banner to be hidden
	 * @param animated A boolean represents if the slide-out is delayed
	 */
	public static void slideOutAndHide(@NonNull final View banner, boolean animated) {
		banner.animate()
			.setStartDelay(animated ? 1000 : 0)
			.setDuration(500)
			.translationY(-ViewUtils.convertDpToPixel(100))
			.setInterpolator(new DecelerateInterpolator())
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					// Moves the banner back to its resting position once it is gone. A later
					// slide-in then starts from a known place.
					banner.setY(ViewUtils.convertDpToPixel(0));
					banner.setVisibility(View.GONE);
				}
			});
	}
}
