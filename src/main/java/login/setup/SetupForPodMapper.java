/*
 * Converts a DataResponse into a SetupForPodResponse by reading one boolean flag, as an RxJava
 * Func1 that can be passed to map.
 */
package login.setup;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.setupForPod.SetupForPodManager;

import rx.functions.Func1;

public final class SetupForPodMapper implements Func1<DataResponse, SetupForPodManager.SetupForPodResponse> {
  /**
   * The mapper keeps no state, so this one shared instance can serve every call.
   */
  public static final SetupForPodMapper instance = new SetupForPodMapper();

  @Override
  public SetupForPodManager.SetupForPodResponse call(DataResponse dataResponse) {
    // A response without "upgrade_required" counts as false, so no upgrade is required.
    return new SetupForPodManager.SetupForPodResponse(
        dataResponse.getBoolean("upgrade_required", false)
    );
  }
}
