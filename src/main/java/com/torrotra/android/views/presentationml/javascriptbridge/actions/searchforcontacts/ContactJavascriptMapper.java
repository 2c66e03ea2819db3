/*
 * Turns each contact into a JSON object with five keys and collects the objects in list order into
 * one array. An empty list yields an empty array.
 */
package com.torrotra.android.views.presentationml.javascriptbridge.actions.searchforcontacts;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Contact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Contacts as the renderer page's people picker reads them.
 */
public final class ContactJavascriptMapper {

    private ContactJavascriptMapper() {
    }

    @NonNull
    public static JSONArray map(@NonNull List<Contact> contacts) throws JSONException {
        JSONArray array = new JSONArray();
        for (Contact contact : contacts) {
            JSONObject json = new JSONObject();
            // JSONObject.put removes a key whose value is null, so a contact without, say, an
            // email simply lacks that key in its object.
            json.put("id", contact.getUserId());
            json.put("prettyName", contact.getPrettyName());
            json.put("email", contact.getEmail());
            json.put("company", contact.getCompanyName());
            json.put("imageUrl", contact.getImageUrl50());
            array.put(json);
        }
        return array;
    }
}
