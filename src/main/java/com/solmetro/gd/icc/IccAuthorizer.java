/*
 * One yes-or-no check over app, service, method, user, certificate and extra strings.
 */
package com.solmetro.gd.icc;

public interface IccAuthorizer {
   boolean authorize(String appId, String appVersion, String serviceId, String serviceVersion, String method, String userId, String certificate, String extra);
}
