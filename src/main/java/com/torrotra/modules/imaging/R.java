package com.torrotra.modules.imaging;

public final class R {
}
