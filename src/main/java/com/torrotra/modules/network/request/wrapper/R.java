package com.torrotra.modules.network.request.wrapper;

public final class R {
}
