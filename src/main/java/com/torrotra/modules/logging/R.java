package com.torrotra.modules.logging;

public final class R {
}
