package com.torrotra.modules.performance;

public final class R {
}
