/*
 * Callback receiving boolean active and connected state changes from its caller.
 */
package com.solmetro.gd.dispatch;

public interface StatusListener {
   void setActive(boolean active);
   void setConnected(boolean connected);

}
