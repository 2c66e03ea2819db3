/*
 * Builds a DELETE request on the entity-enclosing base, so it can carry a body like POST and PUT.
 */
package com.torrotra.android.messaging.good.http;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

public class GoodHttpDelete extends HttpEntityEnclosingRequestBase {

  public GoodHttpDelete(final String url) {
    super();
    setURI(URI.create(url));
  }

  @Override
  public String getMethod() {
    return "DELETE";
  }
}
