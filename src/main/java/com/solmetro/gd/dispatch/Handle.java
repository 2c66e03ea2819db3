package com.solmetro.gd.dispatch;

/**
 * Marker interface for handles.<br>
 * createHandle() in HandleFactory creates new instances.
 */
public interface Handle {

}
