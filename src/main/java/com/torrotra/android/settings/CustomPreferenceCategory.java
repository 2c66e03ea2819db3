/*
 * Styles preference category headers: after the base binding it looks up the title view, gives it
 * the Body2 text appearance and colors it with the app accent color. Without a title view the
 * default styling is left untouched.
 */
package com.torrotra.android.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.torrotra.android.R;

/**
 * The preference category whose header title is styled with the accent color
 */

public class CustomPreferenceCategory extends PreferenceCategory {

  /**
   * There is no Context-only constructor, so the category is meant to be inflated from XML, which
   * uses this two-argument form.
   */
  public CustomPreferenceCategory(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomPreferenceCategory(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomPreferenceCategory(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr,
                                  int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    TextView titleView = holder.itemView.findViewById(android.R.id.title);
    // A layout without an android.R.id.title view is left unstyled instead of failing.
    if (titleView != null) {
      // style title as accent color
      TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Body2);
      // The color is set after the text appearance so that the appearance's own text color cannot
      // replace the accent.
      int color = ContextCompat.getColor(getContext(), R.color.colorAccent);
      titleView.setTextColor(color);
    }
  }
}
