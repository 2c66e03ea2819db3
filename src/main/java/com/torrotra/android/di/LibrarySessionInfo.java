/*
 * Supplies session values such as the user, the pod URL, anti-CSRF tokens and session keys to the
 * session module. Most values come from the app's DataServer, reached lazily through the
 * application's dependencies container, and each sits in a ContainerNonNull whose loader turns a
 * null from DataServer into an empty string. Accept-Language and the user agent come from the
 * Context instead. invalidate() calls invalidate on the DataServer container and on each container
 * derived from it.
 */
package com.torrotra.android.di;

import android.content.Context;

import androidx.annotation.NonNull;

import app.locale.util.AcceptLanguageContainer;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.utils.ContainerNonNull;
import com.torrotra.android.utils.NetworkUtils;
import com.torrotra.modules.session.info.SessionInfoInterface;

public class LibrarySessionInfo implements SessionInfoInterface {
    @NonNull
    public final ContainerNonNull<DataServer> dataServer;
    @NonNull
    public final ContainerNonNull<String> acceptLanguage;
    @NonNull
    public final ContainerNonNull<String> userAgent;
    @NonNull
    public final ContainerNonNull<String> userId = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String userId = dataServer.get().getUserId();
            return userId != null ? userId : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> endpointPrefix = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String endpointPrefix = dataServer.get().getEndpointPrefix();
            return endpointPrefix != null ? endpointPrefix : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> hostUrl = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String hostUrl = dataServer.get().getHostUrlString();
            return hostUrl != null ? hostUrl : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> sessionCookie = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String sessionCookie = dataServer.get().getSessionCookie();
            // Strips the skey= prefix, so a cookie of skey=abc gives abc; replace removes every
            // occurrence, not only a leading one.
            return sessionCookie != null ? sessionCookie.replace("skey=", "") : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> csrf = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String csrf = dataServer.get().getCsrf();
            return csrf != null ? csrf : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> keyManagerBaseUrl = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            // The key manager base URL is the DataServer's session relay endpoint.
            String keyManagerBaseUrl = dataServer.get().getSessionRelayEndPoint();
            return keyManagerBaseUrl != null ? keyManagerBaseUrl : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> keyManagerCsrf = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String keyManagerCsrf = dataServer.get().getKeyManagerCsrf();
            return keyManagerCsrf != null ? keyManagerCsrf : "";
        }
    };
    @NonNull
    public final ContainerNonNull<String> keyManagerSessionCookie = new ContainerNonNull.LazyLoader<String>() {
        @NonNull
        @Override
        public String load() {
            String keyManagerSessionCookie = dataServer.get().getKeyManagerSessionCookie();
            // Same stripping as the pod cookie, for kmsession=: kmsession=xyz gives xyz.
            return keyManagerSessionCookie != null ? keyManagerSessionCookie.replace("kmsession=", "") : "";
        }
    };

    public LibrarySessionInfo(@NonNull final Context context) {
        // DataServer is resolved through the application context cast to BaseApp, so the
        // application object must be a BaseApp when a value is first read.
        this.dataServer = new ContainerNonNull.LazyLoader<DataServer>() {
            @NonNull
            @Override
            public DataServer load() {
                return ((BaseApp) context.getApplicationContext()).getDependenciesContainer().getDataServer();
            }
        };

        this.acceptLanguage = new AcceptLanguageContainer(context);
        // The user agent is a lambda over the Context, not a LazyLoader, and invalidate() does not
        // touch it.
        this.userAgent = () -> NetworkUtils.getWebUserAgent(context);
    }

    @NonNull
    @Override
    public String getAcceptLanguage() {
        return this.acceptLanguage.get();
    }

    @NonNull
    @Override
    public String getCurrentUserId() {
        return this.userId.get();
    }

    @NonNull
    @Override
    public String getKeyManagerAntiCsrfToken() {
        return this.keyManagerCsrf.get();
    }

    @NonNull
    @Override
    public String getKeyManagerBaseUrl() {
        return this.keyManagerBaseUrl.get();
    }

    @NonNull
    @Override
    public String getKeyManagerSessionKey() {
        return this.keyManagerSessionCookie.get();
    }

    @NonNull
    @Override
    public String getMsalToken() {
        // Unlike the other getters, this one goes straight to DataServer with no empty-string
        // substitution, so its non-null return rests on what DataServer gives.
        return this.dataServer.get().getMsalToken();
    }

    @NonNull
    @Override
    public String getPodAntiCsrfToken() {
        return this.csrf.get();
    }

    @NonNull
    @Override
    public String getPodBaseUrl() {
        return this.hostUrl.get();
    }

    @NonNull
    @Override
    public String getPodName() {
        // The pod name is DataServer's endpoint prefix.
        return this.endpointPrefix.get();
    }

    @NonNull
    @Override
    public String getPodSessionKey() {
        return this.sessionCookie.get();
    }

    @NonNull
    @Override
    public String getUserAgent() {
        return this.userAgent.get();
    }

    @Override
    public void invalidate() {
        // Accept-Language and the user agent are not invalidated here, only the DataServer
        // container and the eight values derived from it.
        this.dataServer.invalidate();
        this.userId.invalidate();
        this.endpointPrefix.invalidate();
        this.hostUrl.invalidate();
        this.sessionCookie.invalidate();
        this.csrf.invalidate();
        this.keyManagerBaseUrl.invalidate();
        this.keyManagerSessionCookie.invalidate();
        this.keyManagerCsrf.invalidate();
    }
}
