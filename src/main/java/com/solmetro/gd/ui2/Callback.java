/*
 * Defines a single no-argument action that CallbackRunner.trigger runs.
 */
package com.solmetro.gd.ui2;

public interface Callback {
  void invoke();
}
