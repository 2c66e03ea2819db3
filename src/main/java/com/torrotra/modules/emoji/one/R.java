package com.torrotra.modules.emoji.one;

public final class R {
}
