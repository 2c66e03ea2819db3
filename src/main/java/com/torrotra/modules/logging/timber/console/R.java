package com.torrotra.modules.logging.timber.console;

public final class R {
}
