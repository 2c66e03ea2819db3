/*
 * OkHttp authenticator that answers an authentication challenge by retrying the request with Basic
 * credentials, which it looks up by host from the client's credentials provider. It gives up by
 * returning null.
 */
package net.misarex.auth;

import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.okhttp.OkHttpClient;

import java.util.Objects;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public final class CredentialsAuthenticator implements Authenticator {
    public final OkHttpClient client;

    public CredentialsAuthenticator(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public final Request authenticate(Route route, Response response) {
        OkHttpClient okHttpClient = this.client;
        Objects.requireNonNull(okHttpClient);
        // A 407 proxy challenge uses Proxy-Authorization; any other code, such as 401, uses
        // Authorization.
        String headerName = response.code() == 407 ? "Proxy-Authorization" : "Authorization";
        String header = response.request().header(headerName);
        // Basic credentials were already sent and rejected, give up
        if (header != null && header.startsWith("Basic")) {
            return null;
        }
        Client.SymphonyCredentialsProvider symphonyCredentialsProvider = okHttpClient.credentialsProvider;
        // Without a provider, or without credentials for the request's host, there is nothing to
        // retry with, so null ends the attempt.
        Client.SymphonyCredentialsProvider.Credentials credentials = symphonyCredentialsProvider != null ? symphonyCredentialsProvider.getCredentials(response.request().url().host()) : null;
        if (credentials == null) {
            return null;
        }
        // The retry copies the original request and sets the header, which replaces any earlier
        // value under that name.
        return response.request().newBuilder().header(headerName, Credentials.basic(credentials.getUsername(), credentials.getPassword())).build();
    }
}
