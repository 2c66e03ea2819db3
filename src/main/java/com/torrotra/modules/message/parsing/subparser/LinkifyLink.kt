/*
 * Pairs a start and end index with display text and a url.
 */
package com.torrotra.modules.message.parsing.subparser

data class LinkifyLink(val start: Int, val end: Int, val displayText: String, val url: String)
