package com.torrotra.modules.bombe;

public final class R {}
