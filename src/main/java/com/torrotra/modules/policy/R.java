package com.torrotra.modules.policy;

public final class R {
}
