/*
 * Abstract block that stores a heading and a message given at construction and returns them
 * unchanged; its constructor takes the handle before the screen type.
 */
package com.solmetro.gd.bbdui;

import com.solmetro.gd.ndkproxy.ui.UiScreen;

public abstract class MessageBlock extends BaseUIBlock {

	private String title;
	private String message;

	public MessageBlock(long handle, UiScreen uiType, String title, String message) {
		super(uiType, handle);
		this.title = title;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
	
	public String getHeading() {
		return title;
	}
}
