/*
 * Empty class with no members or behaviour.
 */
package com.solmetro.gd.utils;

public class SdkReserved {

}
