/*
 * Generic mutable box for one value of any type, readable and replaceable.
 */
package com.solmetro.gd.icc;

public final class ValueHolder<T> {
   private T value;

   public ValueHolder(T value) {
      this.value = value;
   }

   public void setValue(T value) {
      this.value = value;
   }

   public T getValue() {
      return this.value;
   }
}
