/*
 * Tied to SERVICES_GENERAL with no mechanism detail, so its message reads "Generic error".
 */
package com.solmetro.gd.icc;

public final class GeneralIccException extends IccServiceException {
   public GeneralIccException() {
      super(ServiceErrorCode.SERVICES_GENERAL);
   }
}
