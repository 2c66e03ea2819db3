/*
 * Produces a new DefaultHandle on each createHandle call.
 */
package com.solmetro.gd.dispatch;

public class HandleFactory {
   public Handle createHandle() {
      return new DefaultHandle();
   }
}
