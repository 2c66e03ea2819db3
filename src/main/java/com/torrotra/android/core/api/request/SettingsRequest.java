/*
 * Reads the account settings and spreads the reply through the shared DataServer: the settings,
 * the user's own contact, the remote logging user id and the public room content key rotation id.
 * The base class processes the response first, and its result is returned unchanged.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerProfileConverter;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.network.http.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsRequest extends DataRequest {

    public SettingsRequest() {
        super(RequestType.SETTINGS_READ);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> response, @NonNull com.torrotra.android.network.http.Response resp) {
        DataResponse dataResponse = super.processResponse(response, resp);
        ContactSettings contactSettings = ServerProfileConverter.convertFromJSON(response);
        DataServer dataServer = DataServer.instance();
        // The user's own contact is wrapped in a one-element list because updateContacts takes a
        // list.
        List<Contact> contacts = new ArrayList();
        contacts.add(contactSettings.getContact());
        dataServer.updateSettings(contactSettings);
        dataServer.updateContacts(contacts, true);
        RemoteLogging.setUserIdentifier(contactSettings.getUserId());
        dataServer.setPublicRoomContentKeyRotationId(ServerProfileConverter.parsePublicContentKeyRotationId(response));
        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        // The query asks for the account without room participations and marks the client as
        // android.
        return "maestro/Account?hasRoomParticipations=false&clienttype=android";
    }
}
