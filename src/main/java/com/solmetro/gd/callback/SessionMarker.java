/*
 * Declares an empty class with no fields or methods.
 */
package com.solmetro.gd.callback;

public class SessionMarker {
    
}
