/*
 * Shows a six-section password strength bar with a title and a check icon. init inflates the
 * layout and collects the section views in order into strengthSections. setPasswordStrength then
 * recolours the sections and the title from a strength count between 0 and 6. At full strength
 * every section and the title take the full colour, and the check icon appears.
 */
package com.torrotra.android.views.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

import java.util.ArrayList;
import java.util.List;

public class PasswordRequirementsView extends LinearLayout {
	public TextView titleText;
	public ImageView checkIcon;

	public List<View> strengthSections;

	public PasswordRequirementsView(Context context) {
		super(context);
		init();
	}

	public PasswordRequirementsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PasswordRequirementsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public PasswordRequirementsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init() {
		CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.password_requirements, this, true);
		titleText = findViewById(R.id.password_requirements_title);
		checkIcon = findViewById(R.id.password_requirements_check);

		// Order matters: index i holds section i+1, and setPasswordStrength fills the bar from
		// index 0 upward.
		strengthSections = new ArrayList<>();
		strengthSections.add(findViewById(R.id.password_strength_section_1));
		strengthSections.add(findViewById(R.id.password_strength_section_2));
		strengthSections.add(findViewById(R.id.password_strength_section_3));
		strengthSections.add(findViewById(R.id.password_strength_section_4));
		strengthSections.add(findViewById(R.id.password_strength_section_5));
		strengthSections.add(findViewById(R.id.password_strength_section_6));
	}

	public void setPasswordStrength(@IntRange(from = 0, to = 6) int strength) {

		// Out-of-range values are ignored, leaving the previous colours and icon state untouched.
		if (strength < 0 || strength > 6) {
			return;
		}

		for (int i = 0; i < 6; i++) {
			View section = strengthSections.get(i);
			// Indexes at or above strength are empty; e.g. strength 4 fills indexes 0 to 3 and
			// leaves 4 and 5 empty, while strength 0 empties all six.
			if (strength <= i) {
				section.setBackgroundColor(ContextCompat.getColor(section.getContext(), R.color.password_strength_empty));
			}
			else {
				// Filled sections use the partial colour until all six are filled; only at 6 do
				// they switch to the full colour.
				if (strength < 6) {
					section.setBackgroundColor(ContextCompat.getColor(section.getContext(), R.color.password_strength_partial));
				}
				else {
					section.setBackgroundColor(ContextCompat.getColor(section.getContext(), R.color.password_strength_full));
				}
			}
		}

		if (strength == 6) {
			titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.password_strength_full));
			checkIcon.setVisibility(View.VISIBLE);
		}
		else {
			titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.title));
			// INVISIBLE rather than GONE keeps the icon's space reserved in the layout while it is
			// hidden.
			checkIcon.setVisibility(View.INVISIBLE);
		}
	}
}
