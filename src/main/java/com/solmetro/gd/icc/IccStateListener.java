/*
 * Single callback that receives an IccManagerState object.
 */
package com.solmetro.gd.icc;

public interface IccStateListener {
   void onStateChanged(IccManagerState state);
}
