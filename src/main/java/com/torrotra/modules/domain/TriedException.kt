/*
 * Defines a throwable that carries no message or cause of its own.
 */
package com.torrotra.modules.domain

class TriedException : Throwable()
