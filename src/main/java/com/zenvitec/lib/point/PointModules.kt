/*
 * Wires the point feature from a base URL and token: the service API, then the remote data source,
 * the repository and the use case. Providers call each other directly instead of taking Dagger
 * parameters, so each call builds a new chain.
 */
package com.zenvitec.lib.point

import com.zenvitec.lib.point.data.repository.PointRepositoryImpl
import com.zenvitec.lib.point.data.source.PointDataSource
import com.zenvitec.lib.point.data.source.PointRemoteDataSource
import com.zenvitec.lib.point.domain.PointUseCase
import com.zenvitec.lib.point.domain.repository.PointRepository
import com.zenvitec.point.api.PointServiceApi
import dagger.Module
import dagger.Provides

@Module
internal open class PointModules(
    private val baseUrl: String,
    private val authToken: String
) {
    @Provides
    fun providesPointDataSource(): PointDataSource {
        // When constructed, the data source adds the encoding and bearer-token headers to this new
        // API client.
        return PointRemoteDataSource(providesPointServiceApi(), authToken)
    }

    @Provides
    fun providesPointRepository(): PointRepository {
        return PointRepositoryImpl(providesPointDataSource())
    }

    @Provides
    fun providesPointServiceApi(): PointServiceApi {
        return PointServiceApi().also { it.apiClient.setBasePath(baseUrl) }
    }

    @Provides
    fun providesPointUseCase(): PointUseCase {
        return PointUseCase(providesPointRepository())
    }
}
