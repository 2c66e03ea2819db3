/*
 * Adapts the app's generic Request/Response HTTP interface onto GDHttpClient, an Apache
 * HttpClient-style client. performSyncRequest drives each call in order. It checks that the
 * application is authorized, then builds the URL and an Apache request with body and headers. It
 * records that request under its tag in activeRequests, executes it on a client that createClient
 * builds for that call, and returns a GoodHttpResponse whose body is already read. activeRequests
 * is the state shared with cancelRequests and cancelAllRequests, which abort recorded requests
 * from other threads. UserInputCredentialsProvider answers authentication challenges by asking the
 * SymphonyCredentialsProvider and storing what it gets.
 */
package com.torrotra.android.messaging.good.http;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import com.solmetro.gd.apachehttp.auth.Kerberos5Credentials;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.net.GDHttpClient;
import com.torrotra.android.BaseApp;
import com.torrotra.android.messaging.good.Application;
import com.torrotra.android.messaging.good.GoodAppPolicy;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Request;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.network.http.okhttp.OkHttpClient;
import com.torrotra.android.performance.network.FirebaseHttpMonitoring;
import com.torrotra.android.performance.network.HttpMonitoring;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.RxUtils;

import app.http.sync.SyncRequestSubscriber;

import okio.Buffer;

import timber.log.Timber;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang.StringUtils;

public class GoodHttpClient implements Client {

  /**
   * Added to every client from createClient after the wrapped interceptors, so on each outgoing
   * request it runs after them.
   */
  @NonNull
  public final GoodCookieHeaderJoinerInterceptor cookieHeaderJoiner = new GoodCookieHeaderJoinerInterceptor();
  /**
   * Maps each request tag to the Apache requests currently in flight under it. performSyncRequest
   * adds and removes entries, and the cancel methods abort them. A tag stays as a key after its
   * requests finish, holding an empty collection.
   */
  @NonNull
  public final Map<String, Collection<HttpRequestBase>> activeRequests = new ConcurrentHashMap<>();

  /**
   * Each one is wrapped in a GoodHttpInterceptor by createClient; null means no interceptors.
   */
  @Nullable
  public final Interceptor[] interceptors;

  /**
   * When false, createClient installs a redirect handler that refuses every redirect, so 3xx
   * responses reach the caller unchanged.
   */
  public final boolean followRedirects;

  /**
   * When non-null, each client gets a UserInputCredentialsProvider that asks this provider for
   * missing credentials.
   */
  @Nullable
  public final SymphonyCredentialsProvider credentialsProvider;

  public GoodHttpClient(@Nullable final Interceptor[] interceptors, final boolean followRedirects,
      @Nullable final SymphonyCredentialsProvider credentialsProvider) {
    this.interceptors = interceptors;
    this.followRedirects = followRedirects;
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * Turns every key and value into a string with toString and form-encodes the pairs in the map's
   * iteration order. For example {q: 5, t: "a b"} becomes q=5&t=a+b.
   */
  @NonNull
  public static HttpEntity formEncodedEntity(@NonNull final Request.FormEncodedBody body)
      throws UnsupportedEncodingException {
    final List<BasicNameValuePair> nameValuePairs = new ArrayList<>();

    for (final Object o : body.getParameters().entrySet()) {
      // The parameters map is raw, so each entry is cast before use.
      final Map.Entry<Object, Object> p = (Map.Entry<Object, Object>) o;
      nameValuePairs.add(new BasicNameValuePair(p.getKey().toString(), p.getValue().toString()));
    }

    return new UrlEncodedFormEntity(nameValuePairs);
  }

  /**
   * Serialises the multipart body fully into memory through OkHttp's encoder, then wraps the bytes
   * so upload progress is reported as the entity is written out. Returns null when serialising
   * fails; performSyncRequest turns that into an IOException.
   */
  @Nullable
  public static HttpEntity multipartEntity(@NonNull final Request.MultipartBody body) {
    final RequestBody requestBody = OkHttpClient.convertMultipartBody(body, false);
    final Buffer output = new Buffer();
    try {
      //noinspection ConstantConditions
      requestBody.writeTo(output);
    } catch (final IOException e) {
      Timber.e(e, "Error writing multipart body");
      // A null return tells the caller that the body could not be written.
      return null;
    }

    final AbstractHttpEntity entity = new ByteArrayEntity(output.readByteArray());
    // Copies the content type from the OkHttp body, keeping any boundary parameter it carries, so
    // the receiver can split the parts.
    final MediaType contentType = requestBody.contentType();
    if (contentType != null) {
      entity.setContentType(contentType.toString());
    }

    // Progress is reported while the Apache client writes these buffered bytes to the connection,
    // not while they are encoded above.
    return new GoodProgressEntityWrapper(entity, body.getProgressListener());
  }

  /**
   * Replaces every '|' with %7C, because java.net.URI rejects a raw pipe, and the Apache request
   * constructors parse the URL with it. For example a?x=1|2 becomes a?x=1%7C2; every other
   * character is left as it is.
   */
  @VisibleForTesting
  @NonNull
  public static String escapeUrl(@NonNull final String url) {
    return url.replace("|", "%7C");
  }

  /**
   * Groups headers by lower-cased name and keeps their values in arrival order. For example
   * Set-Cookie: a and set-cookie: b give {set-cookie: [a, b]}, so callers must look names up in
   * lower case.
   */
  @NonNull
  public static Map<String, List<String>> headerArrayToMultiMap(@NonNull final Header[] headers) {
    final Map<String, List<String>> multiMap = new HashMap<>();
    for (final Header header : headers) {
      List<String> headerValues = multiMap.get(header.getName().toLowerCase());
      if (headerValues == null) {
        headerValues = new ArrayList<>();
        multiMap.put(header.getName().toLowerCase(), headerValues);
      }

      headerValues.add(header.getValue());
    }
    return multiMap;
  }

  /**
   * Flattens the multimap back into one header per value, in the map's key order. A name whose
   * list CollectionUtils.isNotEmpty rejects yields no header.
   */
  @NonNull
  public static Header[] headerMultiMapToArray(@NonNull final Map<String, List<String>> multiMap) {
    final List<Header> headers = new ArrayList<>();
    for (final String headerName : multiMap.keySet()) {
      final List<String> headerValues = multiMap.get(headerName);
      if (CollectionUtils.isNotEmpty(headerValues)) {
        for (final String headerValue : headerValues) {
          headers.add(new BasicHeader(headerName, headerValue));
        }
      }
    }

    return headers.toArray(new Header[0]);
  }

  /**
   * Aborts each request and removes it through the iterator, which leaves the collection empty.
   * The collections stored in activeRequests are concurrent deques, so this can run while other
   * threads add or remove entries.
   */
  public static void abortRequests(@Nullable final Collection<HttpRequestBase> requests) {
    if (CollectionUtils.isEmpty(requests)) {
      return;
    }

    for (final Iterator<HttpRequestBase> iter = requests.iterator(); iter.hasNext(); ) {
      final HttpRequestBase request = iter.next();
      request.abort();
      iter.remove();
    }
  }

  /**
   * Parses the URL and reports whether GoodAppPolicy.isUriInDomains places it within the current
   * policy's bypass-proxy domains.
   */
  @Override public boolean bypassRequestInterceptionForUrl(@NonNull final String stringUrl) {
    final Uri uri = Uri.parse(stringUrl);
    return GoodAppPolicy.isUriInDomains(uri, GoodAppPolicy.currentPolicy.advancedAllows().bypassProxyDomains());
  }

  /**
   * Aborts the requests of every tag; the tags themselves stay in the map.
   */
  @Override public void cancelAllRequests() {
    for (final Collection<HttpRequestBase> requests : this.activeRequests.values()) {
      abortRequests(requests);
    }
  }

  /**
   * An unknown tag gives null, which abortRequests accepts.
   */
  @Override public void cancelRequests(@NonNull final String tag) {
    abortRequests(this.activeRequests.get(tag));
  }

  @Override
  public void clearCookies() {
    GDHttpClient httpClient = new GDHttpClient();
    httpClient.getCookieStore().clear();
  }

  /**
   * Builds a client for one request with a 60-second socket read timeout and, when configured,
   * redirect refusal. It also adds the wrapped interceptors and cookie joiner, credential
   * prompting when a provider is set, and a proxy when the current policy maps the request URI to
   * one. performSyncRequest creates one per call and shuts its connection manager down afterwards.
   */
  @NonNull
  public final GDHttpClient createClient(@NonNull final Uri requestUri) {
    final GDHttpClient httpClient = new GDHttpClient();

    final BasicHttpParams params = new BasicHttpParams();
    // SO_TIMEOUT in milliseconds: a read that waits 60000 ms for data throws
    // SocketTimeoutException, which performSyncRequest retries once.
    HttpConnectionParams.setSoTimeout(params, 60000);

    if (!this.followRedirects) {
      httpClient.setRedirectHandler(new RedirectHandler() {
        @Override
        public URI getLocationURI(final HttpResponse httpResponse, final HttpContext httpContext) {
          return null;
        }

        @Override
        public boolean isRedirectRequested(final HttpResponse httpResponse,
            final HttpContext httpContext) {
          return false;
        }
      });
    }

    // Replaces the client's parameters with the object holding the timeout; the proxy set below is
    // written into this same object through getParams.
    httpClient.setParams(params);
    if (this.interceptors != null) {
      for (final Interceptor interceptor : this.interceptors) {
        // The same wrapper is appended to the request chain and inserted at the front of the
        // response chain. Because each one goes to index 0, responses see the interceptors in
        // reverse order: for [A, B], requests run A then B and responses run B then A.
        final GoodHttpInterceptor interceptorWrapper = new GoodHttpInterceptor(interceptor);
        httpClient.addRequestInterceptor(interceptorWrapper);
        httpClient.addResponseInterceptor(interceptorWrapper, 0);
      }
    }

    httpClient.addRequestInterceptor(this.cookieHeaderJoiner);

    if (this.credentialsProvider != null) {
      // Its getCredentials reads the outer credentialsProvider field.
      httpClient.setCredentialsProvider(new UserInputCredentialsProvider());
    }

    // The proxy is chosen per request URI from the current policy; null means a direct connection.
    final GoodAppPolicy.ProxyConfiguration proxyConfig = GoodAppPolicy.currentPolicy.customProxySettings()
        .getProxyConfiguration(requestUri);
    if (proxyConfig != null) {

      // Only the log line depends on the network-debugging allowance; the proxy is applied either
      // way.
      if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
        Timber.i("[Networking] -- proxying request [%s] with proxy [%s:%d]",
            requestUri, proxyConfig.getProxyHostName(), proxyConfig.getProxyPort());
      }

      final HttpHost proxy = new HttpHost(proxyConfig.getProxyHostName(), proxyConfig.getProxyPort());
      // The default-proxy route parameter sends every request on this client through the given
      // proxy host and port.
      httpClient.getParams().setParameter("http.route.default-proxy", proxy);
    }

    return httpClient;
  }

  /**
   * Returns true when the server offers both a Negotiate and an NTLM challenge, in which case the
   * request is retried without Negotiate.
   */
  public final boolean isNegotiateOnlyChallenge(@NonNull final HttpResponse response, @NonNull final GDHttpClient httpClient) {
    try {
      // Builds a context holding the client's auth schemes, cookie specs, cookie store and
      // credentials provider. This lets the target authentication handler check and parse the
      // response's challenges outside a normal execute call. The challenge map is keyed by
      // lower-case scheme name. A malformed challenge counts as no match, so no retry follows.
      final AuthenticationHandler authHandler = httpClient.getTargetAuthenticationHandler();

      final HttpContext context = new BasicHttpContext();
      context.setAttribute("http.authscheme-registry", httpClient.getAuthSchemes());
      context.setAttribute("http.cookiespec-registry", httpClient.getCookieSpecs());
      context.setAttribute("http.cookie-store", httpClient.getCookieStore());
      context.setAttribute("http.auth.credentials-provider", httpClient.getCredentialsProvider());
      if (authHandler.isAuthenticationRequested(response, context)) {
        final Map<String, Header> challenges = authHandler.getChallenges(response, context);
        if (challenges.containsKey("negotiate") && challenges.containsKey("ntlm")) {
          return true;
        }
      }
    } catch (final MalformedChallengeException e) {
      /* noop */
    }
    return false;
  }

  @Override
  public void performAsyncRequest(@NonNull final Request request, @NonNull Callback callback) {
    // Subscribes at once to an observable that RxUtils builds from a SyncRequestSubscriber holding
    // this client, the request and the callback; the subscription is not kept.
    RxUtils.makeObservable(new SyncRequestSubscriber(this, request, callback)).subscribe();
  }

  @Override
  @NonNull
  public Response performSyncRequest(@NonNull final Request clientRequest) throws IOException {

    if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
      Timber.i("[Networking] -- sending request [%s] %s",
          clientRequest.getUrl(), clientRequest.getMethod());
    }

    // Checked before any network work: while the application is unauthorized, every request fails
    // with an IOException.
    if (!((Application)BaseApp.getContext()).isAuthorized()) {
      Timber.e("[Networking] Application is not authorized");
      throw new IOException("Application is not authorized");
    }

    // Generate URL with query parameters
    Uri.Builder builder = clientRequest.getUrl().buildUpon();
    if (clientRequest.getQueryParameters() != null) {
      for (final String key : clientRequest.getQueryParameters().keySet()) {
        builder.appendQueryParameter(key, clientRequest.getQueryParameters().get(key));
      }
    }

    // Escaping runs after the query is encoded, so it changes only pipes the encoder left, such as
    // ones in the path.
    final String requestUrl = escapeUrl(builder.build().toString());

    // Convert request into native Good request
    HttpRequestBase goodRequest = null;
    // Only GET, POST, PUT and DELETE map to a request. Any other method is logged and leaves
    // goodRequest null, which ends in the IOException thrown below.
    switch (clientRequest.getMethod()) {
      case "GET":
        goodRequest = new HttpGet(requestUrl);
        break;
      case "POST":
        goodRequest = new HttpPost(requestUrl);
        break;
      case "PUT":
        goodRequest = new HttpPut(requestUrl);
        break;
      case "DELETE":
        // Uses a DELETE type that can carry an entity, so DELETE bodies are sent like POST and PUT
        // ones.
        goodRequest = new GoodHttpDelete(requestUrl);
        break;
      default:
        Timber.e("Unsupported HTTP method: %s", clientRequest.getMethod());
    }

    if (goodRequest != null) {

      // add body if necessary
      if (goodRequest instanceof HttpEntityEnclosingRequestBase) {
        // Only POST, PUT and DELETE reach this branch, so a GET's body is never attached. A null
        // or unrecognised body leaves goodBody null, and the request goes out without an entity.
        HttpEntity goodBody = null;
        // Every failure here, including the IOException thrown for an unwritable multipart body,
        // is wrapped into one IOException with its cause.
        try {
          if (clientRequest.getBody() != null) {
            if (clientRequest.getBody() instanceof Request.FormEncodedBody) {
              goodBody = GoodHttpClient.formEncodedEntity((Request.FormEncodedBody) clientRequest.getBody());
            } else if (clientRequest.getBody() instanceof Request.JsonBody) {
              final Request.JsonBody json = (Request.JsonBody) clientRequest.getBody();
              final AbstractHttpEntity jsonEntity = new StringEntity(json.getJson(), "UTF-8");
              jsonEntity.setContentType("application/json; charset=utf-8");
              goodBody = jsonEntity;
            } else if (clientRequest.getBody() instanceof Request.MultipartBody) {
              goodBody = GoodHttpClient.multipartEntity((Request.MultipartBody) clientRequest.getBody());
              if (goodBody == null) {
                throw new IOException("Error writing multipart body");
              }
            } else if (clientRequest.getBody() instanceof Request.PlainTextBody) {
              final Request.PlainTextBody plainText = (Request.PlainTextBody) clientRequest.getBody();
              final AbstractHttpEntity plainTextEntity = new StringEntity(plainText.getBody(), "UTF-8");
              plainTextEntity.setContentType("text/plain; charset=utf-8");
              goodBody = plainTextEntity;
            } else if (clientRequest.getBody() instanceof Request.RawBody) {
              final Request.RawBody rawBody = (Request.RawBody) clientRequest.getBody();
              // Uses StringEntity's default charset, unlike the JSON and plain-text cases, which
              // set UTF-8; the content type comes from the body as given.
              final AbstractHttpEntity rawEntity = new StringEntity(rawBody.getBody());
              rawEntity.setContentType(rawBody.getContentType().toString());
              goodBody = rawEntity;
            } else {
              Timber.e("Error unknown body type: %s", clientRequest.getBody().getClass().toString());
            }
          }

          if (goodBody != null) {
            Timber.i(goodBody.toString());
          }
        } catch (final Exception e) {
          Timber.e(e, "Error converting request body");
          throw new IOException("Error converting request body", e);
        }

        ((HttpEntityEnclosingRequestBase) goodRequest).setEntity(goodBody);
      }

      // add headers if necessary
      if (clientRequest.getHeaders() != null) {
        // setHeaders replaces any headers already on the request with one header per value from
        // the request's multimap.
        goodRequest.setHeaders(GoodHttpClient.headerMultiMapToArray(clientRequest.getHeaders()));
      }
    }

    if (goodRequest == null) {
      throw new IOException("Could not convert request");
    }

    // add request to active request list
    final String requestTag = clientRequest.getTag();
    // The get-then-put pair must be atomic. Without the lock, two first requests for one tag could
    // each create a deque, one put would drop the other's request, and cancelRequests would then
    // miss it.
    synchronized (this.activeRequests) {
      Collection<HttpRequestBase> requests = this.activeRequests.get(requestTag);
      if (requests == null) {
        requests = new ConcurrentLinkedDeque<>();
      }

      requests.add(goodRequest);
      this.activeRequests.put(requestTag, requests);
    }

    // Monitoring starts only after conversion, so conversion failures are not recorded; the outer
    // finally stops it after execution succeeds or fails.
    HttpMonitoring httpMonitoring = new FirebaseHttpMonitoring(clientRequest.getUrl().toString(),
        clientRequest.getMethod());
    httpMonitoring.start();
    httpMonitoring.setRequest(clientRequest);

    Response response;
    try {
      // execute the request
      GDHttpClient goodClient = null;
      try {
        // Creates a client for this call only; the finally below shuts it down.
        goodClient = createClient(clientRequest.getUrl());
        HttpResponse goodResponse;

        try {
          // Only one timeout is absorbed: if the retry below also times out, that
          // SocketTimeoutException propagates to the caller as an IOException.
          goodResponse = goodClient.execute(goodRequest);
        } catch (final SocketTimeoutException e) {
          // Only the logging depends on network debugging; the retry always happens.
          if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.e(e, "[Networking] -- timeout error while executing request [%s] %s",
                clientRequest.getUrl(), clientRequest.getMethod());
            Timber.i("[Networking] -- retrying to send request [%s] %s",
                clientRequest.getUrl(), clientRequest.getMethod());
          }

          // retry request once
          goodResponse = goodClient.execute(goodRequest);
        }

        // When the server offers both Negotiate and NTLM, Negotiate is removed from this client's
        // scheme registry and the request is sent again, so another offered scheme is used. The
        // client belongs to this call alone, so the change affects no other request.
        if (isNegotiateOnlyChallenge(goodResponse, goodClient)) {
          goodClient.getAuthSchemes().unregister("negotiate");
          goodResponse = goodClient.execute(goodRequest);
        }

        // convert to client response
        response = new GoodHttpResponse(goodRequest, goodResponse);

        // touch the body to cache it
        response.getBody();

        // The body was read just above because the finally shuts down the connection manager,
        // after which the entity's stream can no longer be read; callers get the buffered bytes.
        httpMonitoring.setResponse(response);

      } catch (final GDNotAuthorizedError e) {
        // Callers see only IOException: an authorization error from the client library is wrapped
        // here.
        throw new IOException("Failed to perform request due to lack of authorization", e);
      } catch (final IllegalStateException e) {
        // A response body that fails to read partway (GoodHttpResponse.getBody) fails the request.
        throw new IOException("Failed to read response", e);
      } finally {
        // remove this request from the active request list
        Collection<HttpRequestBase> activeReqForTag = this.activeRequests.get(clientRequest.getTag());
        // Removes just this request; the tag stays in the map even when its collection becomes
        // empty.
        if (activeReqForTag != null) {
          activeReqForTag.remove(goodRequest);
        }

        if (goodClient != null) {
          // Releases the connections of this per-call client whether the call succeeded or failed.
          goodClient.getConnectionManager().shutdown();
        }
      }
    } finally {
      httpMonitoring.stop();
    }
    return response;
  }

  /**
   * CredentialsProvider that asks the {@link SymphonyCredentialsProvider} for missing credentials
   */
  public class UserInputCredentialsProvider extends BasicCredentialsProvider {

    /**
     * Synchronized, so the lookup, the prompt and the store for a scope happen as one step on this
     * provider.
     */
    @Override
    public synchronized Credentials getCredentials(AuthScope scope) {
      Timber.i("[Networking] -- Get credentials from auth scope: %s", scope);
      // Finds credentials already stored for this scope, such as ones saved by an earlier prompt;
      // they are returned as they are, possibly null, whenever no prompt happens.
      Credentials credentials = super.getCredentials(scope);
      // if null credentials -> have to ask user ..
      // if not null its own its fine ...
      boolean neededCredential;
      if (scope.getScheme() == null || scope.getScheme().equalsIgnoreCase("negotiate")) {
        // no scheme or negotiate authentication -> nothing to ask
        neededCredential = false;
      } else if ((credentials == null || (credentials.getUserPrincipal() == null) || StringUtils.isEmpty(credentials.getUserPrincipal().getName()))) {
        // credentials null or credentials.username not present -> need to ask the user
        neededCredential = true;
      } else {
        // We have a partly defined credentials .. we do nothing ...
        neededCredential = false;
      }

      if (neededCredential) {
        Timber.i("[Networking] -- Ask for credentials");

        SymphonyCredentialsProvider.Credentials symCred = null;
        if (GoodHttpClient.this.credentialsProvider != null) {
          // The prompt is keyed only by the scope's host, not by its port, realm or scheme.
          symCred = GoodHttpClient.this.credentialsProvider.getCredentials(scope.getHost());
        }

        Timber.i("[Networking] -- Got credentials");

        // With no answer or no username, nothing is stored and the value found above, possibly
        // null, is returned.
        if (symCred != null && symCred.getUsername() != null) {
          switch (scope.getScheme().toLowerCase()) {
            case "negotiate":
              Timber.i("[Networking] -- Get Kerberos credentials");
              credentials = new Kerberos5Credentials(symCred.getUsername(), symCred.getPassword(), scope.getHost());
              break;
            case "ntlm":
              Timber.i("[Networking] -- Get NTLM credentials");
              String loginName = symCred.getUsername();
              String domain = "";
              // Splits the username at its first '/': CORP/alice gives domain CORP and login
              // alice, A/B/c gives domain A and login B/c, and alice gives an empty domain. The
              // workstation is passed empty.
              int indexDomain = symCred.getUsername().indexOf("/");
              if (indexDomain >= 0) {
                domain = symCred.getUsername().substring(0, indexDomain);
                loginName = symCred.getUsername().substring(indexDomain + 1);
              }

              credentials = new NTCredentials(loginName, symCred.getPassword(), "", domain);
              break;
            default:
              Timber.i("[Networking] -- Get username/password credentials");
              credentials = new UsernamePasswordCredentials(symCred.getUsername(), symCred.getPassword());
              break;
          }
          // Storing the new credentials under this scope means later lookups find a username and
          // skip the prompt.
          setCredentials(scope, credentials);
        }
      }
      return credentials;
    }
  }
}
