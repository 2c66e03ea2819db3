package com.torrotra.modules.network;

public final class R {
}
