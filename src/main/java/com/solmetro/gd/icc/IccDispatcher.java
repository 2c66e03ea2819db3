/*
 * Two dispatch entry points, one taking a callback and one a command string.
 */
package com.solmetro.gd.icc;

public interface IccDispatcher {
   void dispatch(IccCallback callback) throws GeneralIccException;

   void dispatchCommand(String command) throws IccServiceException;
}
