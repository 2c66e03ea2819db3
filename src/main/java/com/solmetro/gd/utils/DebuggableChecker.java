/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in the application info of the
 * context from ContextHolder.
 */
package com.solmetro.gd.utils;

import android.content.pm.ApplicationInfo;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.mfan.MfanSession;

import java.util.Objects;

public class DebuggableChecker {
	public boolean isDebuggable(){
		// Throws NullPointerException when there is no current MfanSession.
		Objects.requireNonNull(MfanSession.getCurrent());
		return (ContextHolder.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
