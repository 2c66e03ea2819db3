/*
 * Merges every Cookie header of an outgoing request into one header. Each value is split on "; "
 * into name=value pairs, surrounding quotes are stripped, and the first value seen for each name
 * is kept. The old headers are then removed and replaced by a single header built with
 * cookieJoiner. A request with zero or one Cookie header is left untouched.
 */
package com.torrotra.android.messaging.good.http;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;
import com.google.common.base.Joiner;

import java.util.HashMap;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class GoodCookieHeaderJoinerInterceptor implements HttpRequestInterceptor {
  /**
   * Joins the pairs as name=value separated by "; ", the same separator used for splitting.
   */
  public static final Joiner.MapJoiner cookieJoiner = Joiner.on("; ").withKeyValueSeparator("=");

  @Override
  public void process(HttpRequest request, HttpContext context) {
    // HashMap keeps no order, so the merged header may list cookies in a different order than they
    // arrived.
    HashMap<String,String> cookies = new HashMap();

    Header[] headers = request.getHeaders("Cookie");

    if (headers.length <= 1) {
      return;
    }

    for (Header header : headers) {
      String cookiesString = header.getValue();

      if(cookiesString == null) {
        continue;
      }

      String[] cookieArray = cookiesString.split("; ");

      for (String cookie : cookieArray) {
        int seperator = cookie.indexOf('=');

        // A fragment with no "=" is logged and dropped, so it is missing from the merged header.
        if (seperator < 0) {
          Timber.e("[Error parsing cookies] invalid cookie string: %s", new Object[] { cookie });
          continue;
        }

        String key = cookie.substring(0, seperator).trim();
        String value = cookie.substring(seperator + 1).trim();

        //strip surrounding quotes
        if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
          value = value.substring(1, value.length() - 1);
        }

        // The first value wins. For example, headers "a=1" and "a=2" produce a=1, and the clash is
        // logged; an identical repeat is silently merged.
        if(cookies.containsKey(key) == false) {
          cookies.put(key, value);
        } else if(StringUtils.equals(cookies.get(key), value) == false) { //already present and values are unequal
          Timber.e("[Error parsing cookies] Two different values for cookie name: " + key, new Object[0]);
        }
      }
    }

    request.removeHeaders("Cookie");

    String joined = cookieJoiner.join(cookies);

    request.addHeader(new BasicHeader("Cookie", joined));
  }
}
