/*
 * Gives the base provider LibrarySessionInfo::new as its factory for session info.
 */
package com.torrotra.android.di;

import com.torrotra.modules.session.info.SessionInfoProvider;

public class LibrarySessionInfoProvider extends SessionInfoProvider {
    public LibrarySessionInfoProvider() {
        super(LibrarySessionInfo::new);
    }
}
