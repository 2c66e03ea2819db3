/*
 * Switches up to three EditText fields together between masked and plain text when an eye
 * ImageView is tapped. onClick and setPasswordVisible both go through toggleVisibility, which
 * notifies TransformListeners around each change. afterTextChanged dims empty fields and picks the
 * icon. A manual-override flag keeps a user choice from being undone by applyAutoVisibility.
 */
package com.solmetro.gd.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmetro.gd.resources.R;
import com.solmetro.gd.ui.base_ui.DrawableUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The class used to  handle password visibility.
 */
public class PasswordToggle implements TextWatcher, View.OnClickListener {
  private EditText firstEditText = null;
  private EditText secondEditText = null;
  private EditText extraEditText = null;
  private ImageView eyeIcon = null;
  private TransformListener primaryListener = null;
  private TransformListener secondaryListener = null;
  private TransformListener tertiaryListener = null;
  /**
   * getEditTexts and getListeners refill these sets from the current fields on every call, so
   * they can hold null.
   */
  private Set<EditText> editTexts = new HashSet<EditText>();
  private Set<TransformListener> listeners = new HashSet<TransformListener>();
  /**
   * True while the fields are masked with PasswordTransformationMethod and the icon offers to show
   * them. Both constructors start it true without applying any method.
   */
  private boolean passwordVisible = false;
  private Integer tintColor = null;
  private TextChangeListener textChangeListener = null;
  private Resources resources = null;
  /**
   * Set by setPasswordVisibleByUser so that applyAutoVisibility leaves the user's choice alone
   * until clearManualOverride resets it.
   */
  private boolean manualOverride;

  public PasswordToggle(EditText first, EditText second, ImageView eye, Resources res) {
    if (first == null || second == null || eye == null) {
      throw new NullPointerException("EditText or ImageView can't be null");
    }

    firstEditText = first;
    secondEditText = second;
    eyeIcon = eye;
    resources = res;
    // This object handles the icon's clicks itself; afterTextChanged only runs once it is also
    // added to the fields as a TextWatcher.
    eyeIcon.setOnClickListener(this);
    passwordVisible = true;
  }

  public PasswordToggle(EditText et, ImageView eye, Resources res) {
    if (et == null || eye == null) {
      throw new NullPointerException("EditText or ImageView can't be null");
    }

    firstEditText = et;
    eyeIcon = eye;
    resources = res;
    eyeIcon.setOnClickListener(this);
    passwordVisible = true;
  }

  private Set<EditText> getEditTexts() {
    // Because this is a HashSet, slots holding the same EditText collapse to one entry, and
    // iteration order is not first, second, extra. The same holds for the listener set.
    editTexts.clear();
    editTexts.add(firstEditText);
    editTexts.add(secondEditText);
    editTexts.add(extraEditText);

    return editTexts;
  }

  private boolean allFieldsEmpty() {
    for (EditText et : getEditTexts()) {
      if (et != null && !TextUtils.isEmpty(et.getText().toString())) return false;
    }

    return true;
  }

  private Set<TransformListener> getListeners() {
    listeners.clear();
    listeners.add(primaryListener);
    listeners.add(tertiaryListener);
    listeners.add(secondaryListener);

    return listeners;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void afterTextChanged(Editable s) {
    boolean allFieldsEmpty = true;
    for (EditText et : getEditTexts()) {
      if (et == null) continue;
      if (TextUtils.isEmpty(et.getText())) {
        TypedValue alpha = new TypedValue();
        resources.getValue(R.dimen.gd_text_transparent, alpha, true);
        // Empty fields get the gd_text_transparent alpha and non-empty ones get gd_text_opaque.
        // getValue with resolveRefs true follows references down to the float.
        et.setAlpha(alpha.getFloat());
      } else {
        allFieldsEmpty = false;
        TypedValue alpha = new TypedValue();
        resources.getValue(R.dimen.gd_text_opaque, alpha, true);
        et.setAlpha(alpha.getFloat());
      }
    }

    // The inactive eye shows while every field is empty; otherwise the show icon appears while
    // masked and the hide icon while plain.
    if (allFieldsEmpty) {
      updateIcon(R.drawable.gd_eye_show_inactive);
    } else {
      if (passwordVisible) {
        updateIcon(R.drawable.gd_eye_show_active);
      } else {
        updateIcon(R.drawable.gd_eye_hide_password);
      }
    }

    if (textChangeListener != null) {
      textChangeListener.onChanged();
    }
  }

  public void setPrimaryListener(TransformListener listener) {
    primaryListener = listener;
  }

  public void setSecondaryListener(TransformListener listener) {
    secondaryListener = listener;
  }

  public void onTextChanged(CharSequence c, int start, int before, int count) {}

  public void onClick(View v) {
    // Taps do nothing while every field is empty, so the flag cannot change under the inactive
    // icon.
    if (allFieldsEmpty()) return;

    // If masked, the fields switch to plain text with the hide icon; if plain, they are masked
    // again with the show icon. toggleVisibility then flips the flag.
    if (passwordVisible) {
      toggleVisibility(R.drawable.gd_eye_hide_password, HideReturnsTransformationMethod.getInstance());
    } else {
      toggleVisibility(R.drawable.gd_eye_show_active, PasswordTransformationMethod.getInstance());
    }
  }

  public void setExtraEditText(EditText et) {
    extraEditText = et;
  }

  public void applyAutoVisibility() {
    if (manualOverride) {
      return;
    }
    setPasswordVisible(true);
  }

  public void clearManualOverride() {
    manualOverride = false;
  }

  public void setTextChangeListener(TextChangeListener l) {
    textChangeListener = l;
  }

  private void setPasswordVisible(boolean visible) {
    boolean allFieldsEmpty = allFieldsEmpty();

    // Passing true masks the fields and passing false shows them, so the flag keeps meaning
    // masked, as in onClick. The inactive icon wins while all fields are empty.
    if (visible) {
      int resourceID = allFieldsEmpty ? R.drawable.gd_eye_show_inactive : R.drawable.gd_eye_show_active;
      toggleVisibility(resourceID, PasswordTransformationMethod.getInstance());
    } else {
      int resourceID = allFieldsEmpty ? R.drawable.gd_eye_show_inactive : R.drawable.gd_eye_hide_password;
      toggleVisibility(resourceID, HideReturnsTransformationMethod.getInstance());
    }

    // toggleVisibility has already flipped the flag; overwriting it here makes the result equal
    // visible whatever the previous state was.
    passwordVisible = visible;
  }

  public void setTintColor(Integer c) {
    this.tintColor = c;
  }

  public boolean isPasswordVisible() {
    return passwordVisible;
  }

  public void setTertiaryListener(TransformListener tertiaryListener) {
    this.tertiaryListener = tertiaryListener;
  }

  public void setPasswordVisibleByUser(boolean visible) {
    setPasswordVisible(visible);
    manualOverride = true;
  }

  private void toggleVisibility(int iconResourceID, TransformationMethod method) {
    // Every listener gets beforeToggle before any field changes, and afterToggle only after all
    // three fields are done.
    for (TransformListener l : getListeners()) {
      if (l != null) l.beforeToggle();
    }

    applyTransformation(firstEditText, method);
    applyTransformation(secondEditText, method);
    applyTransformation(extraEditText, method);

    for (TransformListener l : getListeners()) {
      if (l != null) l.afterToggle();
    }

    updateIcon(iconResourceID);

    // Toggle visibility mode.
    passwordVisible = !passwordVisible;
  }

  private void applyTransformation(EditText field, TransformationMethod method) {
    if (field == null) return;

    // setTransformationMethod can move the cursor, so the selection end is saved first and put
    // back afterwards. A value of -1 means the field has no selection.
    int cursorPosition = field.getSelectionEnd();

    field.setTransformationMethod(method);

    if (cursorPosition != -1) {
      field.setSelection(cursorPosition);
    }
  }

  private void updateIcon(int iconResourceID) {
    // A null theme loads the drawable without theme attributes. tintColor, when set, is applied
    // before the drawable is shown.
    Drawable icon = resources.getDrawable(iconResourceID, null);
    if (icon != null && tintColor != null) {
      DrawableUtils.applyTint(icon, tintColor);
    }

    eyeIcon.setImageDrawable(icon);
  }

  public interface TextChangeListener {
    void onChanged();
  }

  public interface TransformListener {
    void afterToggle();

    void beforeToggle();
  }
}
