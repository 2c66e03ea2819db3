/*
 * Sends an updated user connection and applies the server's reply to the local connection store.
 * The kept connection decides the path in getApiPath, while processResponse reads the connection
 * returned under "data" and updates or removes it in DataServer by its type.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerRequestedConnectionConverter;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Collections;
import java.util.Map;

/**
 * Updates an existing user connection
 *
 */
public class UpdateUserConnectionsRequest extends DataRequest {

  /**
   * Kept so getApiPath can read its type and user id after construction.
   */
  public RequestedConnection requestedConnection;

  public UpdateUserConnectionsRequest(@NonNull RequestedConnection requestedConnection) {
    super(RequestType.UPDATE_USER_CONNECTIONS);
    this.requestedConnection = requestedConnection;

    addParameter("data", requestedConnection.toParametersMap());
  }

  @NonNull
  @Override
  public String getApiPath() {
    // Example: a pending outgoing connection goes to "userConnections"; any other type with user
    // id "42" goes to "userConnections/42".
    String apiPath = "userConnections";
    if (requestedConnection.getConnectionType() != RequestedConnection.Type.PendingOutgoing) {
      apiPath = apiPath + "/" + requestedConnection.getUserId();
    }
    return apiPath;
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response resp) {
    DataResponse dataResponse = super.processResponse(response, resp);
    Map<String, Object> data = (Map<String, Object>) response.get("data");
    RequestedConnection requestedConnection =  ServerRequestedConnectionConverter.convertFromJSON(data);

    DataServer dataServer = DataServer.instance();
    // switch on the position of the connection type in RequestedConnection.Type
    switch (requestedConnection.getConnectionType().ordinal()) {
      // Position 3 updates the stored connection, 4 deletes it, and any other position changes
      // nothing; the local variable holds the server's connection and shadows the field.
      case 3:
        dataServer.updateConnection(requestedConnection);
        break;
      case 4:
        dataServer.deleteConnections(Collections.singletonList(requestedConnection));
        break;
    }

    return dataResponse;
  }
}
