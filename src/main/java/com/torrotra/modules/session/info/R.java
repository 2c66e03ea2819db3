package com.torrotra.modules.session.info;

public final class R {
}
