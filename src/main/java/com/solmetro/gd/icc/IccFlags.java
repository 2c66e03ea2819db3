/*
 * Holds four mutable status flags. All start false except ready, which starts true, and isBusy and
 * getBusy return the same field. Nothing is synchronized, so threads sharing one instance must
 * coordinate access themselves.
 */
package com.solmetro.gd.icc;

public class IccFlags {
   private boolean busy = false;
   private boolean pending = false;
   private boolean closed = false;
   private boolean ready = true;

   public boolean isBusy() {
      return this.busy;
   }

   public boolean getPending() {
      return this.pending;
   }

   public boolean getBusy() {
      return this.busy;
   }

   public boolean getClosed() {
      return this.closed;
   }

   public boolean getReady() {
      return this.ready;
   }

   public void setReady(boolean ready) {
      this.ready = ready;
   }

   public void setBusy(boolean busy) {
      this.busy = busy;
   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   public void setClosed(boolean closed) {
      this.closed = closed;
   }
}
