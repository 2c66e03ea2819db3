package com.torrotra.modules.logging.timber;

public final class R {
}
