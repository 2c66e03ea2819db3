/*
 * Rotation id constant equal to zero, visible package-wide at compile time.
 */
package com.torrotra.modules.domain

const val DEFAULT_ROTATION_ID: Long = 0
