/*
 * Builds and hands out the app's shared service objects on demand: each holder's load() constructs
 * one object and pulls its own inputs through the synchronized getters. Asking for a high-level
 * object, such as the view-model factory or the PubNub handler dependencies, therefore pulls in
 * the chain beneath it: use cases, repository, local and remote data sources, the database with
 * its passphrase provider, and network. All getters lock this container, and loaders call them
 * again on the same thread. invalidate() clears every holder plus the session info that two
 * loaders read. The constructor must finish before any load() runs, since several loaders read
 * app.
 */
package com.torrotra.android;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.viewmodel.ViewModelFactory;
import com.torrotra.android.search.ContactSearchManager;
import com.torrotra.android.utils.ContainerNonNull;
import com.torrotra.android.utils.image.AvatarManager;
import com.torrotra.modules.database.di.DatabaseDependencies;
import com.torrotra.modules.database.di.DatabaseDependenciesImpl;
import com.torrotra.modules.database.encrypted.DatabasePassphraseProvider;
import com.torrotra.modules.database.encrypted.DatabasePassphraseProviderImpl;
import com.torrotra.modules.database.encrypted.SupportSQLiteOpenHelperFactory;
import com.torrotra.modules.network.di.NetworkDependencies;
import com.torrotra.modules.network.di.NetworkDependenciesImpl;
import com.torrotra.modules.pubnub.di.PubNubHandlerDependencies;
import com.torrotra.modules.pubnub.di.PubNubHandlerDependenciesImpl;
import com.torrotra.modules.repository.di.LocalDataSourceDependencies;
import com.torrotra.modules.repository.di.LocalDataSourceDependenciesImpl;
import com.torrotra.modules.repository.di.RemoteDataSourceDependencies;
import com.torrotra.modules.repository.di.RemoteDataSourceDependenciesImpl;
import com.torrotra.modules.repository.di.RepositoryDependencies;
import com.torrotra.modules.repository.di.RepositoryDependenciesImpl;
import com.torrotra.modules.session.info.SessionInfo;
import com.torrotra.modules.usecase.di.UseCaseDependencies;
import com.torrotra.modules.usecase.di.UseCaseDependenciesImpl;

public class DependenciesContainer {

    /**
     * Passed to the database, passphrase and repository loaders; it is still null while the holder
     * fields below are being initialized, because field initializers run before the constructor
     * body assigns it.
     */
    @NonNull
    public final BaseApp app;

    /**
     * Its load goes through getRemoteDataManager() and getLocalDataManager(), so the first data
     * server built also brings up both data managers.
     */
    @NonNull
    public final ContainerNonNull<DataServer> dataServerHolder =
            new ContainerNonNull.LazyLoader<DataServer>() {
                @Override
                @NonNull
                public DataServer load() {
                    return new DataServer(getRemoteDataManager(), getLocalDataManager());
                }
            };

    @NonNull
    public final ContainerNonNull<RemoteDataManager> remoteDataManagerHolder =
            new ContainerNonNull.LazyLoader<RemoteDataManager>() {
                @Override
                @NonNull
                public RemoteDataManager load() {
                    return new RemoteDataManager();
                }
            };

    @NonNull
    public final ContainerNonNull<LocalDataManager> localDataManagerHolder =
            new ContainerNonNull.LazyLoader<LocalDataManager>() {
                @Override
                @NonNull
                public LocalDataManager load() {
                    return new LocalDataManager();
                }
            };

    public final ContainerNonNull<AvatarManager> avatarManagerHolder =
            new ContainerNonNull.LazyLoader<AvatarManager>() {
                @Override
                @NonNull
                public AvatarManager load() {
                    return new AvatarManager();
                }
            };

    /**
     * Its load touches the data server (and so both data managers), the local data manager, the
     * contact search manager and the whole use-case chain down to the database and network
     * objects.
     */
    @NonNull
    public final ContainerNonNull<ViewModelFactory> viewModelFactoryHolder =
            new ContainerNonNull.LazyLoader<ViewModelFactory>() {
                @Override
                @NonNull
                public ViewModelFactory load() {
                    return new ViewModelFactory(
                            getDataServer(),
                            getLocalDataManager(),
                            getContactSearchManager(),
                            getUseCaseDependencies()
                    );
                }
            };

    @NonNull
    public final ContainerNonNull<ContactSearchManager> contactSearchManagerHolder =
            new ContainerNonNull.LazyLoader<ContactSearchManager>() {
                @Override
                @NonNull
                public ContactSearchManager load() {
                    return new ContactSearchManager();
                }
            };

    @NonNull
    public final ContainerNonNull<DatabaseDependencies> databaseDependenciesHolder =
            new ContainerNonNull.LazyLoader<DatabaseDependencies>() {
                @Override
                @NonNull
                public DatabaseDependencies load() {
                    // Reads the passphrase holder directly rather than through
                    // getDatabasePassphraseProvider(). This compiles and works even though that
                    // field is declared further down, because load() only runs after every field
                    // has been assigned.
                    return new DatabaseDependenciesImpl(app, new SupportSQLiteOpenHelperFactory(databasePassphraseProviderHolder.get()));
                }
            };

    @NonNull
    public final ContainerNonNull<DatabasePassphraseProvider> databasePassphraseProviderHolder =
            new ContainerNonNull.LazyLoader<DatabasePassphraseProvider>() {
                @Override
                @NonNull
                public DatabasePassphraseProvider load() {
                    return new DatabasePassphraseProviderImpl(app);
                }
            };

    @NonNull
    public final ContainerNonNull<NetworkDependencies> networkDependenciesHolder =
            new ContainerNonNull.LazyLoader<NetworkDependencies>() {
                @Override
                @NonNull
                public NetworkDependencies load() {
                    return new NetworkDependenciesImpl();
                }
            };

    @NonNull
    public final ContainerNonNull<LocalDataSourceDependencies> localDataSourceDependenciesHolder =
            new ContainerNonNull.LazyLoader<LocalDataSourceDependencies>() {
                @Override
                @NonNull
                public LocalDataSourceDependencies load() {
                    // Depends only on the database dependencies, and through them on the
                    // passphrase provider.
                    return new LocalDataSourceDependenciesImpl(
                            getDatabaseDependencies());
                }
            };

    @NonNull
    public final ContainerNonNull<RemoteDataSourceDependencies> remoteDataSourceDependenciesHolder =
            new ContainerNonNull.LazyLoader<RemoteDataSourceDependencies>() {
                @Override
                @NonNull
                public RemoteDataSourceDependencies load() {
                    // The user id, pod base URL and key manager base URL passed on are whatever
                    // SessionInfo holds at the moment load() runs; invalidate() resets SessionInfo
                    // together with this holder.
                    SessionInfo instance = SessionInfo.INSTANCE;
                    return new RemoteDataSourceDependenciesImpl(
                            instance.getCurrentUserId(),
                            instance.getPodBaseUrl(),
                            instance.getKeyManagerBaseUrl(),
                            getNetworkDependencies());
                }
            };

    @NonNull
    public final ContainerNonNull<RepositoryDependencies> repositoryDependenciesHolder =
            new ContainerNonNull.LazyLoader<RepositoryDependencies>() {
                @Override
                @NonNull
                public RepositoryDependencies load() {
                    SessionInfo instance = SessionInfo.INSTANCE;
                    // Uses the same session values as the remote data source, plus both data
                    // sources. Network dependencies come both directly and through the remote data
                    // source, and both paths go through the same getNetworkDependencies() holder.
                    return new RepositoryDependenciesImpl(
                            app,
                            instance.getCurrentUserId(),
                            instance.getPodBaseUrl(),
                            getLocalDataSourceDependencies(),
                            getRemoteDataSourceDependencies(),
                            getDatabaseDependencies(),
                            getNetworkDependencies());
                }
            };

    @NonNull
    public final ContainerNonNull<UseCaseDependencies> useCaseDependenciesHolder =
            new ContainerNonNull.LazyLoader<UseCaseDependencies>() {
                @Override
                @NonNull
                public UseCaseDependencies load() {
                    return new UseCaseDependenciesImpl(
                            getRepositoryDependencies());
                }
            };

    @NonNull
    public final ContainerNonNull<PubNubHandlerDependencies> pubNubDependenciesHolder =
            new ContainerNonNull.LazyLoader<PubNubHandlerDependencies>() {
                @Override
                @NonNull
                public PubNubHandlerDependencies load() {
                    // Reaches the repository, data sources, database and network only through the
                    // use-case dependencies.
                    return new PubNubHandlerDependenciesImpl(
                            getUseCaseDependencies());
                }
            };

    /**
     * Only stores app; no load() in this class is called from construction.
     */
    public DependenciesContainer(@NonNull BaseApp app) {
        this.app = app;
    }

    /**
     * Every getter synchronizes on this container, so two threads first asking for objects at once
     * are serialized. A loader that calls another getter re-enters the same lock on its own
     * thread, which Java monitors allow, so nested builds such as view-model factory, then use
     * cases, then repository cannot deadlock on it.
     */
    @NonNull
    public synchronized ContactSearchManager getContactSearchManager() {
        return contactSearchManagerHolder.get();
    }

    @NonNull
    public synchronized RemoteDataManager getRemoteDataManager() {
        return remoteDataManagerHolder.get();
    }

    @NonNull
    public synchronized DataServer getDataServer() {
        return dataServerHolder.get();
    }

    @NonNull
    public synchronized LocalDataManager getLocalDataManager() {
        return localDataManagerHolder.get();
    }

    @NonNull
    public synchronized ViewModelFactory getViewModelFactory() {
        return viewModelFactoryHolder.get();
    }

    @NonNull
    public synchronized DatabaseDependencies getDatabaseDependencies() {
        return databaseDependenciesHolder.get();
    }

    @NonNull
    public synchronized DatabasePassphraseProvider getDatabasePassphraseProvider() {
        return databasePassphraseProviderHolder.get();
    }

    @NonNull
    public synchronized NetworkDependencies getNetworkDependencies() {
        return networkDependenciesHolder.get();
    }

    @NonNull
    public synchronized RemoteDataSourceDependencies getRemoteDataSourceDependencies() {
        return remoteDataSourceDependenciesHolder.get();
    }

    @NonNull
    public synchronized LocalDataSourceDependencies getLocalDataSourceDependencies() {
        return localDataSourceDependenciesHolder.get();
    }

    @NonNull
    public synchronized RepositoryDependencies getRepositoryDependencies() {
        return repositoryDependenciesHolder.get();
    }

    @NonNull
    public synchronized UseCaseDependencies getUseCaseDependencies() {
        return useCaseDependenciesHolder.get();
    }

    @NonNull
    public synchronized PubNubHandlerDependencies getPubNubDependencies() {
        return pubNubDependenciesHolder.get();
    }

    @NonNull
    public synchronized AvatarManager getAvatarManager() {
        return avatarManagerHolder.get();
    }

    /**
     * Runs under the same lock as the getters and lists all 14 holder fields of this class. A new
     * holder needs a line here too, or it is left out of the reset.
     */
    public synchronized void invalidate() {
        dataServerHolder.invalidate();
        remoteDataManagerHolder.invalidate();
        localDataManagerHolder.invalidate();
        avatarManagerHolder.invalidate();
        viewModelFactoryHolder.invalidate();
        contactSearchManagerHolder.invalidate();
        databaseDependenciesHolder.invalidate();
        databasePassphraseProviderHolder.invalidate();
        networkDependenciesHolder.invalidate();
        localDataSourceDependenciesHolder.invalidate();
        remoteDataSourceDependenciesHolder.invalidate();
        repositoryDependenciesHolder.invalidate();
        useCaseDependenciesHolder.invalidate();
        pubNubDependenciesHolder.invalidate();
        // Also resets the session singleton whose values the remote-data-source and repository
        // loaders read.
        SessionInfo.INSTANCE.invalidate();
    }
}
