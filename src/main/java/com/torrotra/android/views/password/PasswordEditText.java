/*
 * Builds a password field with a show/hide toggle by inflating a key-code edit text and an image
 * button into a FrameLayout. initViews inflates the layout, casts the edit text and installs the
 * internal focus and click listeners. Text, watchers and the plain EditText are forwarded to or
 * taken from the inner field. A focus listener set on this view is stored and relayed from the
 * inner field rather than applied to the frame.
 */
package com.torrotra.android.views.password;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.views.tokenedittext.IKeyCodesEditText;

public class PasswordEditText extends FrameLayout {

	public IKeyCodesEditText mPasswordEt;
	public ImageButton mPasswordRevealIb;
	public OnFocusChangeListener focusListener;

	public PasswordEditText(Context context) {
		super(context);
		initViews();
	}

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	public final void initViews() {
		CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.password_edittext, this);

		// The cast assumes the view with id password_et implements IKeyCodesEditText, otherwise
		// initViews throws ClassCastException.
		mPasswordEt = (IKeyCodesEditText) findViewById(R.id.password_et);
		mPasswordRevealIb = findViewById(R.id.password_reveal);


		// Installed once and reads focusListener on each event, so a later
		// setOnFocusChangeListener takes effect without re-registering, and a null listener simply
		// drops events.
		mPasswordEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (focusListener != null) {
					focusListener.onFocusChange(v, hasFocus);
				}
			}
		});

		mPasswordRevealIb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int type = mPasswordEt.getInputType();
				int inputType;
				int backgroundResource;
				// The whole input type is compared exactly, so only text plus password counts as
				// hidden; any other value, such as visible password or a type with extra flags,
				// switches to text plus password.
				if (type == (InputType.TYPE_TEXT_VARIATION_PASSWORD |
					InputType.TYPE_CLASS_TEXT)) {
					inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
						InputType.TYPE_CLASS_TEXT;
					backgroundResource = R.drawable.ic_eye_show_black;
				}
				else {
					inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD |
						InputType.TYPE_CLASS_TEXT;
					backgroundResource = R.drawable.ic_eye_hide_black;
				}

				// The selection is read before setInputType and reapplied after it, so a cursor at
				// 4..4 or a highlighted range stays where the user left it.
				final int selectionStart = mPasswordEt.getSelectionStart();
				final int selectionEnd = mPasswordEt.getSelectionEnd();
				mPasswordEt.setInputType(inputType);
				mPasswordEt.setSelection(selectionStart, selectionEnd);

				mPasswordRevealIb.setBackgroundResource(backgroundResource);

			}
		});
	}

	public void addTextChangedListener(TextWatcher textWatcher) {
		mPasswordEt.addTextChangedListener(textWatcher);
	}

	public Editable getText() {
		return mPasswordEt.getText();
	}

	public void setText(CharSequence text) {
		mPasswordEt.setText(text);
	}

	public EditText getEditText() {
		return mPasswordEt.asEditText();
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
		this.focusListener = focusListener;
	}
}
