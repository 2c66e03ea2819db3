package com.solmetro.gd.icc.transfer;

/**
 * Message2.setPayload derives this from the payload fields, never from headers.
 */
public enum MessageType {
  ERequest, EResponse, EError
}
