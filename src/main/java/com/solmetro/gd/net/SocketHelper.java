/*
 * Static helpers that read GDSocket internals (the secure flag, host verification, the socket
 * implementation) and reset connectivity through a stored Marker.
 */
package com.solmetro.gd.net;

import com.solmetro.gd.dec.Marker;
import com.solmetro.gd.core.SdkContext;
import com.solmetro.gd.ndkproxy.GDConnectivityManagerNative;
import com.solmetro.gd.ndkproxy.net.JavaNetSocketImpl;
import com.solmetro.gd.ndkproxy.push.PushFactory;

public final class SocketHelper {
  /**
   * Must be set through setConnection before resetConnection runs, because that method casts it to
   * SdkContext.
   */
  private static Marker connection;

  public static boolean isSocketSecure(GDSocket socket) {
    return socket.isSecure;
  }

  public static void setConnection(Marker marker) {
    connection = marker;
  }

  public static boolean checkSocketHost(GDSocket socket, String host) throws GDSocketException {
    return socket.verifyHost(host);
  }

  public static boolean resetConnection() {
    // An already shut down context returns false and skips the reset. Otherwise it shuts the
    // context down, has the push connection check its status, and returns the native reset result.
    if (((SdkContext)connection).isShutdown()) {
      return false;
    }
    ((SdkContext)connection).shutdown();
    PushFactory.getPushConnection().checkStatus();
    return GDConnectivityManagerNative.performResetConnectivity();
  }

  public static JavaNetSocketImpl getSocketImpl(GDSocket socket) {
    return socket.getImpl();
  }
}
