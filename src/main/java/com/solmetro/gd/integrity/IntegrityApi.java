/*
 * Empty marker interface implemented by IntegrityControl.
 */
package com.solmetro.gd.integrity;

public interface IntegrityApi 
{        
}
