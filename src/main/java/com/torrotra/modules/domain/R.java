package com.torrotra.modules.domain;

public final class R {
}
