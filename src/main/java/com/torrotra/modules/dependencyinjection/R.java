package com.torrotra.modules.dependencyinjection;

public final class R {
}
