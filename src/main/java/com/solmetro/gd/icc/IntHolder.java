/*
 * Mutable box for one int; IccCallback.onValues receives two of them.
 */
package com.solmetro.gd.icc;

public final class IntHolder {
   private int value;

   public IntHolder(int value) {
      this.value = value;
   }

   public void setValue(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }
}
