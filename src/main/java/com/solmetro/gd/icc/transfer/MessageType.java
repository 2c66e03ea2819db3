package com.solmetro.gd.icc.transfer;

/**
 * TransferMessage.setPayload derives this from the payload fields, never from headers.
 */
public enum MessageType {
  ERequest, EResponse, EError
}
