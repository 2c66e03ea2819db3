/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.solmetro.gd.policy;

public abstract class Policy
{
}
