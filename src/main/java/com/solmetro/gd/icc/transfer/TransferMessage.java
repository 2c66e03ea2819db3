/*
 * Pairs a payload with a map of string headers. The message type is computed from the payload each
 * time setPayload runs and is null until then.
 */
package com.solmetro.gd.icc.transfer;

import java.util.Collection;
import java.util.HashMap;

public class TransferMessage {
   private MessageType type;
   private MessageFields payload;
   private HashMap<String, String> headers = new HashMap<>();

   public TransferMessage() {
   }

   public MessageType getType() {
      return this.type;
   }

   public MessageFields getPayload() {
      return this.payload;
   }

   /**
    * Error is checked first. For example, errorCode 5 with a requestId gives EError, while
    * errorCode MIN_VALUE with a null requestId gives ERequest.
    */
   public void setPayload(MessageFields payload) {
      this.payload = payload;
      if (this.payload.errorCode.getValue() != Integer.MIN_VALUE) {
         this.type = MessageType.EError;
      } else if (payload.requestId.getValue() != null) {
         this.type = MessageType.EResponse;
      } else {
         this.type = MessageType.ERequest;
      }

   }

   public void putHeader(String name, String value) {
      this.headers.put(name, value);
   }

   public String getHeader(String name) {
      return this.headers.get(name);
   }

   public Collection<String> getHeaderValues() {
      return this.headers.values();
   }
}
