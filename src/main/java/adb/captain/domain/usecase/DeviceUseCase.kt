package adb.captain.domain.usecase

import adb.captain.domain.repository.AdbRepository
import adb.captain.domain.repository.CpuInfo
import adb.captain.domain.repository.MemoryInfo
import adb.captain.domain.repository.ProcessInfo
import javax.inject.Inject

// SKELETON: placeholder until its screen issue lands; replace this whole file.
class DeviceUseCase @Inject constructor(
    private val repository: AdbRepository,
) {
    suspend fun getCpuInfo(): CpuInfo = TODO()
    suspend fun getMemoryInfo(): MemoryInfo = TODO()
    suspend fun getTopProcesses(count: Int): List<ProcessInfo> = TODO()
    suspend fun getProcesses(): List<ProcessInfo> = TODO()
    suspend fun forceStop(packageName: String): String = TODO()
    suspend fun getWifiAdbEnabled(): Boolean = TODO()
    suspend fun getAnimationScale(): Float = TODO()
    suspend fun getDemoMode(): Boolean = TODO()
    suspend fun getDisplayDensity(): Int = TODO()
    suspend fun getDisplaySize(): String = TODO()
    suspend fun isMobileDataEnabled(): Boolean = TODO()
    suspend fun isNfcEnabled(): Boolean = TODO()
    suspend fun getNightMode(): Int = TODO()
    suspend fun getOemUnlock(): Boolean = TODO()
    suspend fun getShowTouches(): Boolean = TODO()
    suspend fun getUsbDebugging(): Boolean = TODO()
}
