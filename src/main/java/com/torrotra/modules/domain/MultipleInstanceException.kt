/*
 * Thrown when a single-row entity is given any id other than its fixed one.
 */
package com.torrotra.modules.domain

class MultipleInstanceException : Exception("Only a single value can persisted for this class")
