package com.torrotra.modules.network.interceptor;

public final class R {
}
