package com.torrotra.android.conversations;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Callers must handle a null result for any position.
 */
public interface MessageProvider {

	/**
	 * Given an index in an adapter returns the mapped Message object.
	 */
	@Nullable
	Message getMessageAtPosition(int position);

}
