/*
 * Tells Hilt, in the application-wide singleton component, which class answers each of the four
 * repository interfaces, so use cases ask only for the interface. Each @Binds method has no body:
 * Dagger builds the parameter's type itself and hands it out as the return type.
 */
package adb.captain.di

import adb.captain.data.local.SettingsManager
import adb.captain.data.repository.AdbRepositoryImpl
import adb.captain.data.repository.HistoryRepositoryImpl
import adb.captain.data.repository.RemoteAdbRepositoryImpl
import adb.captain.domain.repository.AdbRepository
import adb.captain.domain.repository.HistoryRepository
import adb.captain.domain.repository.RemoteAdbRepository
import adb.captain.domain.repository.SettingsRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    abstract fun bindAdbRepository(impl: AdbRepositoryImpl): AdbRepository

    @Binds
    abstract fun bindRemoteAdbRepository(impl: RemoteAdbRepositoryImpl): RemoteAdbRepository

    /**
     * Settings are served by SettingsManager from the local data package, not by a class in the
     * repository package.
     */
    @Binds
    abstract fun bindSettingsRepository(impl: SettingsManager): SettingsRepository

    @Binds
    abstract fun bindHistoryRepository(impl: HistoryRepositoryImpl): HistoryRepository
}
