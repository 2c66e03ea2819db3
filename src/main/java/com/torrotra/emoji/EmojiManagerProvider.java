package com.torrotra.emoji;

import com.torrotra.modules.emoji.one.EmojiOneManagerProvider;

/**
 * Hands the app's {@link EmojiManager} to the emoji module at start (declared in the manifest).
 */
public class EmojiManagerProvider extends EmojiOneManagerProvider {

    public EmojiManagerProvider() {
        super(EmojiManager.getInstance());
    }
}
