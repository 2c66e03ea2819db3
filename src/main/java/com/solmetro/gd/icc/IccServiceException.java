/*
 * Unchecked exception that carries a ServiceErrorCode plus an optional mechanism level and text.
 * getMessage turns the code into a fixed English message, and toString prefixes that with
 * "GT_ICCException: ".
 */
package com.solmetro.gd.icc;

public class IccServiceException extends IccBaseException {
   private ServiceErrorCode code;
   /**
    * Zero means no mechanism detail; the one-argument constructor keeps it at zero, so getMessage
    * ignores mechanismInfo.
    */
   private int mechanismLevel = 0;
   private String mechanismInfo = null;

   public IccServiceException(ServiceErrorCode code) {
      this.code = code;
   }

   public String getMessage() {
      // For example, SERVICES_NOT_ALLOWED with level 2 and info "x" gives "This service is not
      // allowed (Mechanism level: x)"; the level itself is never printed.
      return this.mechanismLevel == 0 ? this.code.getDescription() : this.code.getDescription() + " (Mechanism level: " + this.mechanismInfo + ")";
   }

   public String toString() {
      return (new StringBuilder("GT_ICCException: ")).append(this.getMessage()).toString();
   }

   public ServiceErrorCode getCode() {
      return this.code;
   }

   public IccServiceException(ServiceErrorCode code, int mechanismLevel, String mechanismInfo) {
      this.code = code;
      this.mechanismLevel = mechanismLevel;
      this.mechanismInfo = mechanismInfo;
   }

   public static enum ServiceErrorCode {
      SERVICES_GENERAL(1),
      SERVICES_APP_NOT_FOUND(2),
      SERVICES_NOT_ALLOWED(3),
      SERVICES_INVALID_PARAMS(4),
      SERVICES_METHOD_NOT_FOUND(5),
      SERVICES_SERVICE_NOT_FOUND(6),
      SERVICES_SERVICE_VERSION_NOT_FOUND(7),
      SERVICES_CERTIFICATE_NOT_FOUND(8),
      SERVICES_METHOD_DISABLED(9),
      SERVICES_VERSION_DISABLED(10),
      SERVICES_SERVICE_DISABLED(11),
      SERVICES_ENTERPRISE_USER_NOT_MATCH(12),
      SERVICES_IN_USE(13),
      SERVICES_NULL_CONNECTION(14),
      SERVICES_SENDING_APP_IN_BACKGROUND(15);

      /**
       * Indexed by code minus one, so the entries must follow codes 1 to 15 in order, and a new
       * constant needs a message here.
       */
      private static String[] messages = new String[]{"Generic error", "Requested application not found", "This service is not allowed", "Parameters are not correct", "Method not found", "Requested service not found", "Name of unsupported type provided", "Certificate not found, is a signing request in progress ?", "Method disabled", "Version disabled", "Service disabled", "Enterprise user number does not match", "Service in use", "Connection is NULL", "Sending application in background"};
      private final int code;

      private ServiceErrorCode(int code) {
         this.code = code;
      }

      public String getDescription() {
         // For example, SERVICES_APP_NOT_FOUND has code 2 and reads messages[1], "Requested
         // application not found".
         return messages[this.code - 1];
      }

      public int getCode() {
         return this.code;
      }
   }
}
