/*
 * Holds one Callback and runs it each time trigger is called.
 */
package com.solmetro.gd.ui2;

public class CallbackRunner {
  private Callback callback = null;

  public void setCallback(Callback cb) {
    callback = cb;
  }

  public void trigger() {
    callback.invoke();
  }
}
