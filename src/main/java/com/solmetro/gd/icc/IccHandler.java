/*
 * Single handler method that takes an IccRequest and may throw GeneralIccException.
 */
package com.solmetro.gd.icc;

public interface IccHandler {
   void handle(IccRequest request) throws GeneralIccException;
}
