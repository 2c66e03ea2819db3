/*
 * An RxJava OnSubscribe that emits no items, so each subscription runs a one-shot diagnostic on
 * the subscribing thread unless a scheduler is applied. It writes banner lines around an attempt
 * to connect to the stored URL. HTTPS connections are passed to
 * BaseSsoLoginWebViewClient.logHttpsConnection, and plain HTTP ones are logged with toString.
 */
package login.sso;

import com.torrotra.android.login.sso.BaseSsoLoginWebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import rx.Observable;
import rx.Subscriber;
import timber.log.Timber;

// Opens a connection to the URL and logs its details, then completes the subscriber.
public final class ConnectionLogger implements Observable.OnSubscribe<Void> {
  public final String url;

  public ConnectionLogger(String url) {
    this.url = url;
  }

  @Override
  public void call(Subscriber<? super Void> subscriber) {
    URLConnection connection = null;
    try {
      Timber.Tree tree = Timber.asTree();
      tree.i("logConnection: --------------------------------------------");
      tree.i("logConnection: Begin Logging for URL: %s", url);
      tree.i("logConnection: --------------------------------------------");
      // openConnection only builds the connection object; the network is first contacted by
      // connect() on the next line.
      connection = new URL(url).openConnection();
      connection.connect();
      // HttpsURLConnection is a subclass of HttpURLConnection, so it must be tested first, or
      // HTTPS connections would take the plain HTTP branch.
      if (connection instanceof HttpsURLConnection) {
        HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
        BaseSsoLoginWebViewClient.logHttpsConnection(httpsConnection);
        BaseSsoLoginWebViewClient.logHttpsConnection(httpsConnection);
      } else if (connection instanceof HttpURLConnection) {
        tree.i("logHttpConnection : %s", connection.toString());
      }
    } catch (MalformedURLException e) {
      // MalformedURLException and IOException are logged and swallowed, so those failures still
      // end in onCompleted rather than onError.
      Timber.i(e, "malformedUrl");
    } catch (IOException e) {
      Timber.i(e, "ioexception");
    } finally {
      // Because HttpsURLConnection extends HttpURLConnection, this single check disconnects both
      // HTTP and HTTPS connections, including those that failed after opening.
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
    }
    // A fresh tree is fetched here because the earlier one is scoped inside the try block.
    Timber.Tree tree = Timber.asTree();
    tree.i("logConnection: --------------------------------------------");
    tree.i("logConnection: Finish Logging for URL: %s", url);
    tree.i("logConnection: --------------------------------------------");
    subscriber.onCompleted();
  }
}
