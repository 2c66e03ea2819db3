/*
 * Dialog click listener that also decides whether another handler matches it.
 */
package com.solmetro.gd.biometric;

import android.content.DialogInterface;

public abstract class DialogClickHandler implements DialogInterface.OnClickListener {

    public abstract boolean handle(DialogClickHandler another);
}
