package com.solmetro.gd.policy;

/**
 * Concrete subclass with no members, so Policy2 can be instantiated.
 */
public class DefaultPolicy2 extends Policy2
{
}
