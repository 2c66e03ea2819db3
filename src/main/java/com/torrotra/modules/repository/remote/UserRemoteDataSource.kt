package com.torrotra.modules.repository.remote

import com.torrotra.modules.network.domain.User
import com.torrotra.modules.repository.DataSource

/**
 * Users from the server, by remote user id.
 */
interface UserRemoteDataSource : DataSource<String, User>
