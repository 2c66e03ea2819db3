/*
 * Gets or deletes user connections depending on a flag fixed at construction. In get mode the
 * response's "data"."resources" list is converted, connections at type positions 1 to 3 are
 * returned under REQUESTED_CONNECTIONS and every other one is removed from the DataServer store;
 * in delete mode only the base processing runs.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerRequestedConnectionConverter;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Get the list of user connections.
 *
 */

public class UserConnectionsRequest extends DataRequest {

  /**
   * Key of the returned connection list in the DataResponse; the key is absent in delete mode.
   */
  public static final String REQUESTED_CONNECTIONS = "requested_connections";

  public boolean deleteMode;

  /**
   * @param ids ids of the user connections
   * @param deleteMode {@code true} to delete the connections instead of getting them
   */
  public UserConnectionsRequest(@Nullable List<String> ids, boolean deleteMode) {
    // The flag picks the request type and is also kept so processResponse knows whether a
    // connection list is expected.
    super(deleteMode ? RequestType.DELETE_USER_CONNECTIONS : RequestType.GET_USER_CONNECTIONS);

    this.deleteMode = deleteMode;

    if (ids != null) {
      // Example: ids "7" and "9" become "7,9"; a null list sends no ids parameter at all.
      addParameter("ids", StringUtils.join(ids, ","));
    }
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response resp) {
    DataResponse dataResponse = super.processResponse(response, resp);
    DataServer dataServer = DataServer.instance();
    if (!deleteMode) {
      final List<Map<String, Object>> data = (List<Map<String, Object>>) ((Map<String, Object>) response.get("data")).get("resources");
      List<RequestedConnection> requestedConnections = new ArrayList<>();
      // An empty resources list skips conversion and deletion, and an empty list is still
      // returned.
      if (!data.isEmpty()) {
        List<RequestedConnection> discntConnections = new ArrayList<>();
        for (Map<String, Object> connectionMap : data) {
          RequestedConnection connection = ServerRequestedConnectionConverter.convertFromJSON(connectionMap);
          // switch on the position of the connection type in RequestedConnection.Type
          switch (connection.getConnectionType().ordinal()) {
            case 1:
            case 2:
            case 3:
              requestedConnections.add(connection);
              break;
            default:
              discntConnections.add(connection);
              break;
          }
        }
        // Called even when no connection fell outside positions 1 to 3, in which case the list
        // passed is empty.
        dataServer.deleteConnections(discntConnections);
      }

      dataResponse.put(REQUESTED_CONNECTIONS, requestedConnections);
    }

    return dataResponse;
  }

  @NonNull
  @Override
  public String getApiPath() {
    return "userConnections";
  }
}
