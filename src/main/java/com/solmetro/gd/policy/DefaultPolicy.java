package com.solmetro.gd.policy;

/**
 * Concrete subclass with no members, so Policy can be instantiated.
 */
public class DefaultPolicy extends Policy
{
}
