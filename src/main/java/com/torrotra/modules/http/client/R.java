package com.torrotra.modules.http.client;

public final class R {
}
