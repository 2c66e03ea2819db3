/*
 * Loads the first available of four native libraries, then initialises native crypto with retries
 * and records success. initialize is synchronized and returns early once initialized is true; a
 * failed run throws and leaves it false, so the next call repeats the whole search. The enabled
 * flag is only stored and returned; initialize does not read it.
 */
package com.solmetro.gt.ndkproxy;

import com.solmetro.gd.util.StrictModeHelper;
import com.solmetro.gt.ndkproxy.util.GTLog;

public final class GTInit
{
  private static boolean enabled = true;

  private static boolean initialized = false;

  // Retries the native crypto initialisation up to five times, one second apart.
  private static boolean initWithRetry()
  {
    boolean success = false;
    int count = 0;
    // A sleep follows every failure, including the fifth, so a library that never links delays the
    // false result by about five seconds; exception types other than UnsatisfiedLinkError escape
    // the loop.
    while (count < 5 && !success)
    {
      try
      {
        initGTCrypto();
        success = true;
      }
      catch(UnsatisfiedLinkError er)
      {
        GTLog.logWithTag(13,"GTInit","GTInit.initialize initialisation deferred" +      "\n");
        try
        {
          Thread.sleep(1000);
        }
        catch (Exception ignore) {}
      }
      ++count;
    }
    return success;
  }

  public static boolean isEnabled()
  {
    return enabled;
  }

  public static synchronized boolean initialize()
  {
    if (initialized)
    {
      return initialized;
    }
    GTLog.logWithTag(16,"GTInit","GTInit.initialize, ver: 3" +      "\n");

    StrictModeHelper.getInstance().permitDiskReads();
    boolean loaded = false;
    try
    {
      System.loadLibrary("gdndk_test");
      GTLog.logSafely(16, "Loaded test version of gdndk library\n");
      loaded = true;
    }
    catch (Throwable ignore) {
    }

    // Each later library is tried only if every earlier one failed; a load failure of any kind is
    // swallowed.
    if (!loaded)
    {
      try
      {
        System.loadLibrary("gdndk");
        GTLog.logSafely(16, "Loaded gdndk library\n");
        loaded = true;
      }
      catch (Throwable ignore) {
      }
    }
    if (!loaded)
    {
      try
      {
        System.loadLibrary("gdwearndk");
        GTLog.logSafely(16, "Loaded gdwearndk library\n");
        // Only the gdwearndk path starts the native dispatcher and logger; if they fail, the
        // library still counts as loaded.
        try
        {
        startEventDispatcher();
        startSimpleLogger();
        }
        catch (Throwable ignore) {}
        loaded = true;
      }
      catch (Throwable ignore) {}
    }

    if (!loaded)
    {
      try
      {
        System.loadLibrary("gtgfendk");
        GTLog.logSafely(16, "Loaded gtgfendk library\n");
        loaded = true;
      }
      catch (Throwable ignore) {
      }
    }

    GTLog.logSafely(16, " GTInit Has loaded library" + loaded + "\n");

    // Runs whether or not a library loaded; the thread policy is restored before throwing so the
    // relaxed disk-read permission does not outlive this call.
    if (!initWithRetry())
    {
      StrictModeHelper.getInstance().restoreThreadPolicy();
      throw new RuntimeException("GT init failed");
    }

    initialized = true;

    GTLog.logSafely(16, "basic initialization complete\n");
    StrictModeHelper.getInstance().restoreThreadPolicy();

    return initialized;
  }

  private static native void initGTCrypto();
  private static native void startSimpleLogger();
  private static native void startEventDispatcher();

  public static void setEnabled(boolean status)
  {
    enabled = status;
  }
  public static Object ndkHandle;
}
