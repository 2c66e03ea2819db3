package com.torrotra.modules.network.converter

/**
 * The URL-safe form of a remote id for use in a URL path: '=' padding is dropped, '+' becomes '-'
 * and '/' becomes '_'.
 */
fun String.toSafeRemoteId(): String = replace("=", "").replace("+", "-").replace("/", "_")
