/*
 * Gives the app one shared entry point for the clipboard and for drag-and-drop, forwarding every
 * call unchanged to the ClipboardDelegate instance. The delegate is fetched once, when the single
 * ClipboardManager is first built, so all callers reach the same delegate.
 */
package com.solmetro.gd.content;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.solmetro.gd.content_Impl.ClipboardDelegate;

public class ClipboardManager {
	private final ClipboardDelegate	delegate;
	private static ClipboardManager instance = null;
	
	private ClipboardManager() {
		this.delegate = ClipboardDelegate.getInstance();
	}
	
	/**
	 * Builds the instance only on the first call; later calls return that same object whatever
	 * Context they pass.
	 */
	public static ClipboardManager getInstance(Context context) {
		if (instance == null) {
			instance = new ClipboardManager();
		}
		return instance;
	}
	
	public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
		this.delegate.addPrimaryClipChangedListener(listener);
	}
	
	public static final int CLIPDATA_TEXT_SIZE_LIMIT = 102400;
	
	public ClipData getClipData(DragEvent event) {
		return this.delegate.getClipData(event);
	}
	
	public ClipData getPrimaryClip() {
		return this.delegate.getPrimaryClip();
	}
	
	public ClipDescription getPrimaryClipDescription() {
		return this.delegate.getPrimaryClipDescription();
	}
	
	public boolean hasPrimaryClip() {
		return this.delegate.hasPrimaryClip();
	}
	
	public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
		this.delegate.removePrimaryClipChangedListener(listener);
	}
	
	public void setPrimaryClip(ClipData data) {
		this.delegate.setPrimaryClip(data);
	}
	
	/**
	 * Passes no shadow builder and no local state, and sets View.DRAG_FLAG_GLOBAL so the drag may
	 * leave this window.
	 */
	public void startDragAndDrop(ClipData data, View view) {
		this.delegate.startDragAndDrop(data, view, null, null, View.DRAG_FLAG_GLOBAL);
	}
	
	/**
	 * Keeps the caller's builder and local state, but still forces the global flag.
	 */
	public void startDragAndDrop(ClipData data, View view,
			View.DragShadowBuilder builder, Object localState) {
		this.delegate.startDragAndDrop(data, view, builder, localState, View.DRAG_FLAG_GLOBAL);
	}
	
	/**
	 * Only this overload passes the caller's flags through, so leaving out DRAG_FLAG_GLOBAL here
	 * keeps the drag inside the app.
	 */
	public void startDragAndDrop(ClipData data, View view,
			View.DragShadowBuilder builder,
			Object localState, int flags) {
		this.delegate.startDragAndDrop(data, view, builder, localState, flags);
	}

}
