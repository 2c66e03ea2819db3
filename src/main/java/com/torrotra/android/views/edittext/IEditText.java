package com.torrotra.android.views.edittext;

/**
 * An EditText whose overridable methods go through {@link EditTextInjection}: the widget's own
 * methods plus the overridden ones.
 */
public interface IEditText extends IEditTextFinalMethods, IEditTextOverrides {
}
