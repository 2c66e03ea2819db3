/*
 * Inflates a profanity alert layout into this RelativeLayout and exposes its wrapper and subheader
 * to other code. It can hide the header according to a styled attribute. Showing is posted as a
 * ProfanityViolationMessageTask carrying the level and stream, while hiding sets the wrapper to
 * GONE. Clicks on the close icon go to a ProfanityViolationHideListener built with this view.
 */
package com.torrotra.android.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.layout.actions.ProfanityViolationHideListener;
import app.ui.layout.actions.ProfanityViolationMessageTask;

import com.torrotra.android.R;

public class ProfanityViolationView extends RelativeLayout {

	public RelativeLayout wrapper;
	public TextView subheader;

	public ProfanityViolationView(Context context) {
		super(context);
		// Passing null skips attribute reading, so with this constructor the header keeps whatever
		// visibility the layout gives it.
		initViews(null);
	}

	public ProfanityViolationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public ProfanityViolationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(attrs);
	}

	public ProfanityViolationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(attrs);
	}

	public final void initViews(@Nullable AttributeSet attrs) {
		final View view = RelativeLayout.inflate(getContext(), R.layout.rsc_util_profanity_alert, this);

		final ImageView closeIcon = view.findViewById(R.id.close_icon);
		final TextView header = view.findViewById(R.id.header);
		subheader = view.findViewById(R.id.subheader);
		wrapper = view.findViewById(R.id.wrapper);

		if (attrs != null) {
			final TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ProfanityViolationView, 0, 0);

			try {
				// Defaults to false, so an XML use that omits hasHeader hides the header; only
				// code construction with null attrs leaves it alone.
				boolean hasHeader = ta.getBoolean(R.styleable.ProfanityViolationView_hasHeader, false);
				if (!hasHeader) {
					header.setVisibility(GONE);
				}
			}
			finally {
				// Recycled in finally so the TypedArray is released even if reading an attribute
				// throws.
				ta.recycle();
			}
		}

		closeIcon.setOnClickListener(new ProfanityViolationHideListener(this));
	}

	public void hide() {
		// Only the inner wrapper is hidden; this view itself keeps its own visibility.
		wrapper.setVisibility(View.GONE);
	}

	public void show(String stream, int level) {
		// Posting through a Handler on the main looper lets show be called from any thread, but
		// the task runs later, not before show returns.
		new Handler(getContext().getMainLooper()).post(new ProfanityViolationMessageTask(this, level, stream));
	}
}
